/*
 * SearchView that collapses back to its icon when the user touches elsewhere on screen.
 * Query-focus changes decide what it hands to GlobalTouchInterceptor: itself on gaining focus,
 * null on losing it. While registered, any touch passed to onTouch iconifies the view.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;

import com.lorvozo.templateappglobal.navigation.GlobalTouchInterceptor;

/**
 * Search view with intelligence to dismiss the iconified view when you interact with the rest of the screen
 */
public class DismissibleSearchView extends SearchView implements View.OnFocusChangeListener, View.OnTouchListener {

   public DismissibleSearchView(Context context) {
      super(context);
      setup();
   }

   public DismissibleSearchView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setup();
   }

   private void setup() {
      setOnQueryTextFocusChangeListener(this);
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (!hasFocus) {
         GlobalTouchInterceptor.addTouchListener(null);
      } else {
         GlobalTouchInterceptor.addTouchListener(this);
      }
   }

   /**
    * Returning true marks the touch as consumed.
    */
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      setIconified(true);
      return true;
   }
}

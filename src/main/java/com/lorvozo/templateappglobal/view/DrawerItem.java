package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.navigation.Section;

public class DrawerItem extends TextViewWithFont {

   private Context context;

   public DrawerItem(Context context) {
      super(context);
      initContext(context);
   }

   public DrawerItem(Context context, AttributeSet attrs) {
      super(context, attrs);
      initContext(context);
   }

   public DrawerItem(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initContext(context);
   }

   /**
    * The activated state shows id2 and every other state shows id1. The empty state set must be
    * added last because StateListDrawable uses the first matching entry.
    */
   private Drawable loadStateDrawable(int id1, int id2) {
      Resources res = context.getResources();
      Drawable d1 = res.getDrawable(id1);
      Drawable d2 = res.getDrawable(id2);
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[]{android.R.attr.state_activated}, d2);
      stateListDrawable.addState(new int[]{}, d1);
      return stateListDrawable;
   }


   public void initContext(Context context) {
      this.context = context;
      // Fixed 200 px padding on every side, not scaled for screen density.
      setPadding(200, 200, 200, 200);
   }

   /**
    * The background depends on the item's text, so it is built on attach, after the text has been
    * set, rather than in the constructor.
    */
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      final String title = getText().toString();
      final Section section = Section.fromTitle(context, title);
      this.setBackgroundDrawable(
            loadStateDrawable(R.drawable.drawer_divider, section.getDividerRes()));
   }
}

/*
 * Drawer text item whose background is picked from the Section that matches its own text. On
 * attach it reads the current text, resolves the Section, and sets a state-list background: the
 * section's divider when activated, the generic drawer divider otherwise. The text must already be
 * set when the view is attached, because it is read only at that point.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.navigation.Section;

public class DrawerItem extends TextViewWithFont {

   /**
    * Kept from construction so resources can be loaded later, in onAttachedToWindow.
    */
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
    * The activated state shows activatedRes and every other state shows defaultRes. The empty
    * state set must be added last because StateListDrawable uses the first matching entry.
    */
   private Drawable loadStateDrawable(int defaultRes, int activatedRes) {
      Resources res = context.getResources();
      Drawable defaultDrawable = res.getDrawable(defaultRes);
      Drawable activatedDrawable = res.getDrawable(activatedRes);
      StateListDrawable stateListDrawable = new StateListDrawable();
      stateListDrawable.addState(new int[]{android.R.attr.state_activated}, activatedDrawable);
      stateListDrawable.addState(new int[]{}, defaultDrawable);
      return stateListDrawable;
   }


   /**
    * Called by every constructor. It stores the context and sets a fixed padding of 200 px on each
    * side.
    */
   public void initContext(Context context) {
      this.context = context;
      setPadding(200, 200, 200, 200);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Looked up again on each attach, so changing the text after attaching has no effect until
      // the next attach.
      final String title = getText().toString();
      final Section section = Section.fromTitle(context, title);
      this.setBackgroundDrawable(
            loadStateDrawable(R.drawable.drawer_divider, section.getDividerRes()));
   }
}

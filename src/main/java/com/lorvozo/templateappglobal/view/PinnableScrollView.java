/*
 * ScrollView that shows a pinned view only while an anchor child is scrolled above the visible
 * area. Every draw checks the anchor's position against the current scroll before drawing, and
 * sets the pinned view to VISIBLE or GONE.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PinnableScrollView extends ScrollView {

   private View pinnedView;
   private View anchorView;
   /**
    * Anchor bounds in this view's content coordinates, computed on the first draw after an anchor
    * is set and cached. Later moves or resizes of the anchor are not picked up.
    */
   private Rect childRect;

   public PinnableScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public PinnableScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PinnableScrollView(Context context) {
      super(context);
   }

   /**
    * anchor is the view whose position is tracked; pinned is shown only once the anchor has
    * scrolled above the visible area.
    */
   public void setPinnedView(View anchor, View pinned) {
      anchorView = anchor;
      pinnedView = pinned;
   }

   @Override
   public void draw(Canvas canvas) {
      // setPinnedView must supply both views, since pinnedView is used whenever anchorView is set.
      if (anchorView != null) {
         if (childRect == null) {
            childRect = new Rect();
            anchorView.getDrawingRect(childRect);
            int xoff = (int) anchorView.getX();
            int yoff = (int) anchorView.getY();
            childRect.offsetTo(xoff, yoff);
         }
         // determine offset relative to our current scroll location
         final int dy = computeScrollDeltaToGetChildRectOnScreen(childRect);
         final boolean scrolledPastChild = dy < 0;
         pinnedView.setVisibility(scrolledPastChild ? View.VISIBLE : View.GONE);
      }
      super.draw(canvas);
   }
}

/*
 * Image view that keeps the height the superclass measured and sets the width so the drawable's
 * aspect ratio fills the space between the top and bottom padding. Without a drawable, the
 * superclass result stands.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalFitImageView extends HugeImageView {

    public HorizontalFitImageView(Context context) {
        super(context);
    }

    public HorizontalFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() != null) {
            int dWidth = getDrawable().getIntrinsicWidth();
            // Non-positive intrinsic sizes, which drawables report when they have no natural size,
            // are treated as 1 so the ratio never divides by zero.
            if (dWidth <= 0) dWidth = 1;
            int dHeight = getDrawable().getIntrinsicHeight();
            if (dHeight <= 0) dHeight = 1;
            int pLeft = getPaddingLeft();
            int pRight = getPaddingRight();
            int pTop = getPaddingTop();
            int pBottom = getPaddingBottom();
            int sHeight = getMeasuredHeight();

            // For example, a 400 x 200 drawable with measured height 310 and 5 px top and bottom
            // padding gives 2.0 * 300 = 600. Left and right padding are then added to that width.
            int adjustViewWidth = (int) ((((float) dWidth) / dHeight) * (float) (sHeight - pTop - pBottom));
            setMeasuredDimension(adjustViewWidth + pLeft + pRight, sHeight);

        }
    }
}

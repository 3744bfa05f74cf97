/*
 * Image view that, with scaleType FIT_XY and exactly one of layout_width or layout_height set to
 * 0, derives the zero side from the drawable's aspect ratio. It applies an optional scale and caps
 * to the result and writes the size back into its layout params. After a successful pass both
 * params are nonzero, so the next pass turns customMeasure off and the view then measures like its
 * superclass. fixedSize keeps the first params seen, so reset can restore them and run the
 * computation again. setCustomScale triggers reset when the scale changes.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lorvozo.core.model.ScreenSize;
import com.lorvozo.core.AppLogger;

/**
 * Extended ImageView.
 * Depending on layout_width and layout_height of view the image can be stretched ot the given width or height.
 */

public class ImageViewEx extends HugeImageView {
    /**
     * True until a measure pass finds nothing to derive; reset sets it back to true.
     */
    private Boolean customMeasure = true;
    /**
     * The layout_width and layout_height from the first custom pass, before onMeasure overwrites
     * them; null until then.
     */
    private ScreenSize fixedSize = null;
    /**
     * Caps learned from AT_MOST measure specs and cleared by reset. While null, clampHeight and
     * clampWidth ignore them.
     */
    private Integer maxHeight = null;
    private Integer maxWidth = null;
    private ScreenSize maxSize = null;
    /**
     * Multiplier for the known side or sides during custom measuring; 1 means no scaling.
     */
    private float customScale = 1;

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        // Restoring the original params brings back the 0 side, so the next onMeasure derives it
        // again instead of reusing the last computed size.
        this.customMeasure = true;
        if (this.fixedSize != null) {
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = this.fixedSize.getWidth();
            params.height = this.fixedSize.getHeight();
            this.setLayoutParams(params);
        }
        this.maxHeight = null;
        this.maxWidth = null;

        // The redraw and relayout are posted, so they run on the view's thread after the current
        // work finishes.
        this.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                requestLayout();
            }
        });
    }

    public ScreenSize getIntrinsicSize() {
        // Requires a drawable to be set, since getDrawable is used without a check.
        Drawable imageDrawable = this.getDrawable();
        int currentImageWidth = Math.round(imageDrawable.getIntrinsicWidth());
        int currentImageHeight = Math.round(imageDrawable.getIntrinsicHeight());
        return new ScreenSize(currentImageWidth, currentImageHeight);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    private int clampHeight(int height) {
        // Returns the smaller of the value and each known cap. For example, 900 with maxHeight 600
        // gives 600.
        if (this.maxHeight != null) {
            height = Math.min(height, this.maxHeight);
        }
        if (maxSize != null) {
            height = Math.min(height, maxSize.getHeight());
        }
        return height;
    }

    private int clampWidth(int width) {
        if (this.maxWidth != null) {
            width = Math.min(width, this.maxWidth);
        }
        if (maxSize != null) {
            width = Math.min(width, maxSize.getWidth());
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.customMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Captured only once, so later passes cannot replace the original params with computed
        // ones.
        if (this.fixedSize == null) {
            this.fixedSize = new ScreenSize(layoutParams.width, layoutParams.height);
        }
        // With both sides set, or after a pass has written them back, there is nothing left to
        // derive.
        if (layoutParams.height != 0 && layoutParams.width != 0) {
            this.customMeasure = false;
        }
        if (this.getScaleType() != ScaleType.FIT_XY) {
            this.customMeasure = false;
            AppLogger.logError("imageViewEx", "ImageViewEx is used as regular ImageView as you do not specify android:scaleType=\"fitXY\"");
        }
        if (layoutParams.height == 0 && layoutParams.width == 0) {
            this.customMeasure = false;
            AppLogger.logError("imageViewEx", "ImageViewEx is used as regular ImageView as both dimension are scalable set android:layout_width or height to something != 0");
        }
        if (!this.customMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            Drawable imageDrawable = this.getDrawable();
            if (imageDrawable == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int receivedWidth = MeasureSpec.getSize(widthMeasureSpec);
            int receivedHeight = MeasureSpec.getSize(heightMeasureSpec);
            int receivedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int receivedHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int currentImageWidth = Math.round(imageDrawable.getIntrinsicWidth());
            int currentImageHeight = Math.round(imageDrawable.getIntrinsicHeight());

            //define proportions
            int newWidth = 0;
            // Explicit sizes, including 0, are used as given. WRAP_CONTENT takes the intrinsic
            // size, and MATCH_PARENT or FILL_PARENT takes the spec size.
            if (layoutParams.width >= 0) {
                newWidth = layoutParams.width;
            }
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                newWidth = currentImageWidth;
            }
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                newWidth = receivedWidth;
            }
            if (layoutParams.width == ViewGroup.LayoutParams.FILL_PARENT) {
                newWidth = receivedWidth;
            }
            int newHeight = 0;
            if (layoutParams.height >= 0) {
                newHeight = layoutParams.height;
            }
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                newHeight = currentImageHeight;
            }
            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                newHeight = receivedHeight;
            }
            if (layoutParams.height == ViewGroup.LayoutParams.FILL_PARENT) {
                newHeight = receivedHeight;
            }
            //use default methods for exceptions
            if (currentImageHeight * currentImageWidth == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            // When the parent fixes both sides exactly, there is nothing to derive.
            if (receivedWidth * receivedHeight != 0) {
                if (receivedHeightMode == MeasureSpec.EXACTLY && receivedWidthMode == MeasureSpec.EXACTLY) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            }
            //update proportions if received new
            if (receivedHeightMode == MeasureSpec.AT_MOST) {
                this.maxHeight = receivedHeight;
            }
            if (receivedWidthMode == MeasureSpec.AT_MOST) {
                this.maxWidth = receivedWidth;
            }
            // An exact, nonzero size from the parent overrides the layout param for that side.
            if (receivedHeightMode == MeasureSpec.EXACTLY && receivedHeight != 0) {
                newHeight = receivedHeight;
            }
            if (receivedWidthMode == MeasureSpec.EXACTLY && receivedWidth != 0) {
                newWidth = receivedWidth;
            }
            //scale proportions if needed
            if (this.customScale != 1 && newHeight != 0) {
                newHeight = (int) ((newHeight) * this.customScale);
                newHeight = this.clampHeight(newHeight);
            }
            if (this.customScale != 1 && newWidth != 0) {
                newWidth = (int) ((newWidth) * this.customScale);
                newWidth = this.clampWidth(newWidth);
            }
            //calculate form aspect ratio
            if (newHeight == 0) {
                newHeight = newWidth * currentImageHeight / currentImageWidth;
                newHeight = this.clampHeight(newHeight);
                newWidth = newHeight * currentImageWidth / currentImageHeight;
            }
            // The mirror case derives width from height, caps it, then recomputes height.
            if (newWidth == 0) {
                newWidth = newHeight * currentImageWidth / currentImageHeight;
                newWidth = this.clampWidth(newWidth);
                newHeight = newWidth * currentImageHeight / currentImageWidth;
            }
            //save and apply
            layoutParams.height = newHeight;
            layoutParams.width = newWidth;
            this.setLayoutParams(layoutParams);
            this.setMeasuredDimension(newWidth, newHeight);
        }
    }

    /**
     * Setting the same scale again does nothing; a new scale resets the view so the size is
     * computed again.
     */
    public void setCustomScale(float scale) {
        if (this.customScale != scale) {
            this.customScale = scale;
            this.reset();
        }
    }
}

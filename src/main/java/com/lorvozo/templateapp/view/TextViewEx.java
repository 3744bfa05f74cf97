/*
 * Extends TextView with a custom typeface loaded from an asset named in XML, and a square measure
 * mode that grows the shorter side to match the longer.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.R;

public class TextViewEx extends TextView {

    private Boolean squareEnabled = false;

    public TextViewEx(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the custom attributes; a view built with the one-argument
     * constructor keeps the default typeface.
     */
    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.Styleables.TextViewEx);
        // getIndexCount counts only attributes actually set, so unset ones are never visited.
        int num = styledAttrs.getIndexCount();

        for (int i = 0; i < num; i++) {

            int idx = styledAttrs.getIndex(i);

            if (idx == R.Styleables.TextViewEx_typeface_asset) {
                String assetName = styledAttrs.getString(idx);
                try {
                    // set the custom typeface
                    Typeface tf = Typefaces.getTypeface(context, assetName);
                    setTypeface(tf);
                } catch (Exception exc) {
                    AppLogger.logError("TextViewEx", "Invalid asset font:" + assetName);
                    // A bad font name stops the processing of any remaining attributes.
                    break;
                }
            } else if (idx == R.Styleables.TextViewEx_galaxy_s3_font_size_name) {
            }
        }

        // Returns the TypedArray for reuse, so it must not be read after this.
        styledAttrs.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (squareEnabled) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A measured 40 by 100 becomes 100 by 100.
            int max = height > width ? height : width;
            setMeasuredDimension(max, max);
        }
    }
}

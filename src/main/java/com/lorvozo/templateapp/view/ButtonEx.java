/*
 * Button whose typeface can come from an asset font named by the TextViewEx styleable's
 * typeface_asset attribute. Only the two-argument constructor, used when inflating from XML, reads
 * attributes; the one-argument constructor keeps the default typeface. Measuring is left to
 * Button.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.R;

public class ButtonEx extends Button {

    public ButtonEx(Context context) {
        super(context);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.Styleables.TextViewEx);

        // getIndexCount counts only the attributes actually set in XML, so unset ones are never
        // visited.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if (attr == R.Styleables.TextViewEx_typeface_asset) {
                String typefaceAssetPath = a.getString(attr);
                Typeface typeface;
                // If the font cannot be loaded, the error is logged and the loop stops, leaving
                // the default typeface in place.
                try {
                    typeface = Typefaces.getTypeface(context, typefaceAssetPath);
                } catch (Exception e) {
                    AppLogger.logError("ButtonEx", "Invalid asset font:" + typefaceAssetPath);
                    break;
                }
                this.setTypeface(typeface);
            }
        }
        // A TypedArray from obtainStyledAttributes must be recycled after use; it is not read
        // again after this call.
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}

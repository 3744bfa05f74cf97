/*
 * EditText whose typeface can come from an asset font named by the TextViewEx styleable's
 * typeface_asset attribute. Attributes are read only in the two-argument constructor used for XML
 * inflation; the one-argument constructor keeps the default typeface. Measuring is left to
 * EditText.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.R;

public class EditTextEx extends EditText {

    public EditTextEx(Context context) {
        super(context);
    }

    public EditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.Styleables.TextViewEx);

        final int N = a.getIndexCount();
        // Visits only the attributes actually set in XML. A font that fails to load is logged and
        // ends the loop, keeping the default typeface.
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if (attr == R.Styleables.TextViewEx_typeface_asset) {
                String typefaceAssetPath = a.getString(attr);
                Typeface typeface;
                try {
                    typeface = Typefaces.getTypeface(context, typefaceAssetPath);
                } catch (Exception e) {
                    AppLogger.logError("EditTextEx", "Invalid asset font:" + typefaceAssetPath);
                    break;
                }
                this.setTypeface(typeface);
            } else if (attr == R.Styleables.TextViewEx_galaxy_s3_font_size_name) {
            }
        }
        // The TypedArray must be recycled once the attributes are read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

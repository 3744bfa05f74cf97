/*
 * Gives AdContainer the ad_box layout from each of its three constructors, so the box is built the
 * same way however the framework creates it.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.R;

public class AdBox extends AdContainer {

    public AdBox(Context context) {
        super(context, R.layout.ad_box);
    }

    public AdBox(Context context, AttributeSet attrs) {
        super(context, R.layout.ad_box, attrs);
    }

    public AdBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.ad_box, attrs, defStyle);
    }
}

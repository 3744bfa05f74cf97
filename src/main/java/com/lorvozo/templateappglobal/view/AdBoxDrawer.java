/*
 * Builds the same ad_box layout as AdBox through AdContainer, then calls loadAd with "nav" at the
 * end of every constructor. An ad request therefore starts as soon as the view is created, before
 * it is attached or measured.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvozo.templateappglobal.R;

public class AdBoxDrawer extends AdContainer {

    public AdBoxDrawer(Context context) {
        super(context, R.layout.ad_box);
        loadAd("nav");
    }

    public AdBoxDrawer(Context context, AttributeSet attrs) {
        super(context, R.layout.ad_box, attrs);
        loadAd("nav");
    }

    public AdBoxDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.ad_box, attrs, defStyle);
        loadAd("nav");
    }
}

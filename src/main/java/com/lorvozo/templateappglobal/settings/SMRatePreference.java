/*
 * Settings row that opens the app's store listing through AppUtils when tapped, using the context
 * it was created with.
 */
package com.lorvozo.templateappglobal.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lorvozo.templateapp.util.AppUtils;

public class SMRatePreference extends Preference {

    private Context context;

    public SMRatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onClick() {
        AppUtils.openPlayStore(context);
    }
}

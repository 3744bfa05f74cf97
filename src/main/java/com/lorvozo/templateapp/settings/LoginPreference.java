/*
 * A preference row that, when tapped, closes the screen hosting it and opens the login activity.
 */
package com.lorvozo.templateapp.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.LoginActivity;
import com.lorvozo.templateapp.activity.R;

public class LoginPreference extends Preference {

    /**
     * Kept so onClick can finish the host; it must be an Activity, or the cast in onClick fails.
     */
    private Context context;

    public LoginPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setKey("needLoginString");
        setTitle(R.Strings.settings_network_need_login);
    }


    @Override
    public void onClick() {
        AppLogger.logDebug("SMSettingsLoginPreference", "onClick" );


        ((Activity)context).finish();
        // The host is finished first and login is then started from the same context, so backing
        // out of login does not return to the finished settings screen.
        context.startActivity(new Intent(context, LoginActivity.class));

    }
}

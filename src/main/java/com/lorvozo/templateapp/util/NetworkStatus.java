/*
 * Classifies the current connection against the stored network switches, returning the first state
 * that matches in a fixed priority.
 */
package com.lorvozo.templateapp.util;

import android.content.Context;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.ConnectivityHelper;
import com.lorvozo.templateapp.settings.SettingsActivity;

public class NetworkStatus {
    public enum ConnectionState {
        NO, NO_CONNECTION, WARNING, ERROR_WIFI, ERROR_MOBILE
    }

    public static ConnectionState getConnectionState() {
        Context context = AppContext.getInstance();

        ConnectivityHelper helper = ConnectivityHelper.getInstance(context);
        ConnectionState state = ConnectionState.NO;
        // Order matters: no link at all wins, then mobile with wifi-only on gives ERROR_WIFI, then
        // mobile with the alert on gives WARNING, otherwise NO. Example: wifi and mobile both up
        // with nothing stored gives ERROR_WIFI, since both switches default to true.
        if (!helper.isMobileConnected() && !helper.isWifiConnected()) {
            state = ConnectionState.NO_CONNECTION;
        } else if (helper.isMobileConnected() && SettingsActivity.isWifiOnly(context)) {
            state = ConnectionState.ERROR_WIFI;
        } else if (helper.isMobileConnected() && SettingsActivity.isCellularAlertEnabled(context)) {
            state = ConnectionState.WARNING;
        }
        return state;
    }

}

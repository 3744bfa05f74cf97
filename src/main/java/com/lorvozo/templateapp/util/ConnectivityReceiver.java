/*
 * Receives broadcasts and, after logging the mobile network state, forwards each one to the single
 * listener supplied at construction.
 */
package com.lorvozo.templateapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.ConnectivityHelper;

public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    /**
     * Must be non-null, since onReceive calls it unconditionally for every broadcast.
     */
    private ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String val = intent.getStringExtra( "reason");

        ConnectivityHelper helper = ConnectivityHelper.getInstance(context);
        AppLogger.logDebug("asdf", "OnReceive " + helper.getMobileNetworkState());

        // The intent's contents do not change the outcome: every broadcast leads to exactly one
        // onConnectivityChanged call.
        listener.onConnectivityChanged();
    }

}

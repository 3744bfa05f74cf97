/*
 * Forwards the local status broadcasts to a single listener. Each broadcast's STATUS extra goes to
 * onStatusChanged. Final outcomes also read the authorization flag from the current AuthInterface
 * and pass it to onAuthChanged.
 */
package com.lorvozo.smadobepass.lib.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvozo.core.app.AppContext;

/**
 * Receives the auth status broadcasts (core Utility.broadcastAuthStatus) between start and stop
 * and passes them to its listener.
 */
public class AuthSession {

	public interface AuthListener {
		/** Every status: 1 reset, 2/3 authorized, 4 restrictions loaded, 5/6/7 not authorized. */
		void onStatusChanged(int status);

		/** After a final outcome (every status but 4), with the current authorized flag. */
		void onAuthChanged(boolean authorized);
	}

	private Context context;
	private AuthListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as 0, which reaches onStatusChanged but not
			// onAuthChanged.
			int status = intent.getIntExtra("com.lorvozo.smadobepass.lib.STATUS", 0);
			listener.onStatusChanged(status);
			if (status == 2 || status == 3 || status == 1 || status == 5 || status == 6 || status == 7) {
				// The flag is read from the AuthInterface rather than derived from the status, so
				// it has to be updated before the broadcast is sent; status 4 and unknown values
				// skip this step.
				listener.onAuthChanged(AppContext.getInstance().getAuthInterface().isAuthorized());
			}
		}
	};

	public AuthSession(Context context, AuthListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void start() {
		IntentFilter filter = new IntentFilter("com.lorvozo.smadobepass.lib.BROADCAST");
		// The broadcast carries the default category, which the filter must list to match
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
	}

	public void stop() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}
}

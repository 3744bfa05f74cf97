package com.lorvozo.templateapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateapp.util.ErrorDialogs;

/**
 * Base fragment activity which traces analytics, watches connectivity changes and forwards permission results
 *
 */
public abstract class ConnectivityFragmentActivity extends FragmentActivity {
	/**
	 * Null when the restart path skipped setup; onDestroy checks this before unregistering.
	 */
	private BroadcastReceiver connectivityReceiver;
	private boolean configured = false;
	/**
	 * Set by the receiver and not cleared in this class, so after the first broadcast every resume
	 * without network shows the error.
	 */
	private boolean connectivityChanged = false;

	protected void onConnectivityCreated(Bundle savedInstanceState) { }
	protected void onConnectivityDestroyed() { }
	protected void onConnectivityRestarted() { }
	protected void onConnectivityStarted() { }
	protected void onConnectivityStopped() { }

	protected void startConnectivityTracking() { OmnitureTrackingHelper.resumeLifecycle(this); }
	protected void stopConnectivityTracking() { OmnitureTrackingHelper.pauseLifecycle(); }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Skip the setup when the application is being restarted
		if (!AppUtils.checkAppRestart(this))
		{
			// Configure the application if required
			// The activity is only set up when the configuration succeeds
			configured = AppContext.getInstance().lockOrientation(this);

			// Notify configuration
			if (configured)
			{
				// Only the created hook is gated; the receiver below is registered even when
				// configuration fails.
				onConnectivityCreated(savedInstanceState);
			}

			// Broadcast receiver to listen for connectivity changes
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

			// The receiver only sets a flag; the error is shown in onResume, when the activity is
			// in front.
			connectivityReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Use this to set a flag that will be checked in the onResume().
					connectivityChanged = true;
				}
			};
			// Registered for the activity's whole lifetime, including while stopped; it is
			// unregistered only in onDestroy.
			registerReceiver(connectivityReceiver, intentFilter);

			// Make sure the media volume is used
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (configured)
		{
			onConnectivityDestroyed();
		}

		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		if (configured)
		{
			stopConnectivityTracking();
		}
	}

	/**
	 * {@inheritDoc}
    */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// Results go to AppUtils only; super is not called.
		AppUtils.onPermissionResult(requestCode,permissions,grantResults);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();

		if (configured)
		{
			onConnectivityRestarted();
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	protected void onResume()
	{
		super.onResume();

	    // Let the application context check the resumed activity
        AppContext.getInstance().setCurrentActivity(this);

		// Check if there was a connectivity change and show an error if there is no network connectivity
		if (connectivityChanged && !Utility.isNetworkAvailable(this)) {
			// Shown only on resume, not at the moment connectivity drops.
			ErrorDialogs.showInternetRequired(this);
		}

		if (configured)
		{
			startConnectivityTracking();
		}
	}

    /**
     * {@inheritDoc}
     */
    @Override
	protected void onStart()
	{
		super.onStart();

		if (configured)
		{
			onConnectivityStarted();
		}
    }

    /**
     * {@inheritDoc}
     */
	@Override
	protected void onStop() {
		super.onStop();

		if (configured) {
			onConnectivityStopped();
		}
	}
}

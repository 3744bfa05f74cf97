/*
 * Hosts the player and control-bar fragments and reacts to network changes during playback.
 * onCreate sets up the window and registers a connectivity receiver that calls
 * onConnectivityChanged. Both that callback and onResume run checkNetworkStatus, which reads the
 * connection state, pauses playback through the control bar and shows a single reused dialog whose
 * buttons resume playback or finish the activity. Every finish() first asks the player fragment to
 * return its playback result. Volume keys go to the control bar and ad clicks go to the player
 * fragment.
 */
package com.lorvozo.smadobeprimetime;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.adobe.mediacore.Version;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.dialog.ErrorDialogFactory;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateapp.util.ConnectivityReceiver;
import com.lorvozo.templateapp.util.NetworkStatus;

/**
 * 
 * Activity hosting the player fragment.
 * 
 */
public class PlayerActivity extends FragmentActivity implements PlayerAdFragment.AdClickListener, ConnectivityReceiver.ConnectivityListener {

	private final String tag = "PlayerActivity";
	/**
	 * Stays false until the first onConnectivityChanged. Until then checkNetworkStatus does nothing, and that
	 * first call only arms later checks.
	 */
	private boolean playerReady = false;
	private ConnectivityReceiver connectivityReceiver;
	/**
	 * Before a case builds a new dialog it dismisses the old one, so the old one is not left
	 * showing behind the new one.
	 */
	Dialog errorDialog = null;
	/**
	 * Compared with each new state to decide whether the kept dialog can be shown again or must be
	 * rebuilt.
	 */
	NetworkStatus.ConnectionState lastNetworkState = NetworkStatus.ConnectionState.NO;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		AppLogger.logInfo("PlayerActivity#onCreate", "Player activity created.");
		
		super.onCreate(savedInstanceState);

		// On an app restart onCreate stops here and leaves connectivityReceiver null; onDestroy
		// checks for that before unregistering.
		if (AppUtils.checkAppRestart(this)) {
			return;
		}

		// We need to request the window feature before setting the ContentView
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setupContentView();
		// Makes the hardware volume keys adjust the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setupWindow(getIntent());
		AppContext
			.getInstance()
			.setCurrentActivity(this);
		
		final IntentFilter connectivityFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new ConnectivityReceiver(this);
		// Registered here and unregistered in onDestroy; the receiver calls back
		// onConnectivityChanged.
		registerReceiver(connectivityReceiver, connectivityFilter);
		playerReady = false;

		// log out the primetime lib version and apk version
		AppLogger.logInfoAlways(tag, "Primetime Player API Version Description:"
				+ Version.getDescription() +
				" App version: "
				+ AppContext.getInstance().getVersionName()
				+ "-" + AppContext.getInstance().getVersionCode());
	}

	protected void setupContentView() {
		setContentView(R.Layouts.activity_player);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.Menus.actionbar_player, menu);
		return true;
	}

	protected void setupWindow(Intent intent) {
		// Show the up button in the action bar
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {

				// Acts only when the fullscreen flag is cleared, and only if the fragment exists
				// and isResumed() is true.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					AppLogger.logDebug(tag, "onSystemUiVisibilityChange visible");

					final BasePlayerFragment playerFragment =  getPlayerFragment();
					if (playerFragment != null && playerFragment.isResumed()) {
						playerFragment.handleTouchRatio(0.5f);
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		final BasePlayerFragment playerFragment =  getPlayerFragment();
		if (playerFragment != null) {
			// Runs before super.finish(), so the up button, the dialog buttons and any other
			// finish() call all return the playback result first.
			playerFragment.returnPlaybackResult();
		}
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so later getIntent() calls see the new one.
		setIntent(intent);
		setupWindow(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret;

		switch (item.getItemId()) {
		case android.R.id.home:
			ret = true;
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	/**
	 * Handles keydown events. Volume key presses are passed on to the control bar.
	 * 
	 * @param keyCode the keycode of the event
	 * @param event the event object
	 * @return true if the event has been consumed, false otherwise
	 */
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	final PlayerControlBar playerControlBar =  (PlayerControlBar) getSupportFragmentManager()
				.findFragmentById(R.Ids.playerCtrlBarFragment);
		// The control bar handles the key, but the event still goes to super, and super's result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			playerControlBar.handleVolumeKey(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	


	/**
	 * Called when ad chrome view has been clicked.
	 * 
	 * @see PlayerAdFragment
	 */
	@Override
	public void onAdClick() {
		final BasePlayerFragment playerFragment =  getPlayerFragment();
		if (playerFragment != null) {
			playerFragment.clickPlayerView();
		}
	}

	@Override
	protected void onResume() {
		AppLogger.logDebug("PlayerActivityasdf", "onResume");
		// Checks the network on every resume, but only after onConnectivityChanged has armed the
		// check.
		checkNetworkStatus();
		super.onResume();
		OmnitureTrackingHelper.resumeLifecycle(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		OmnitureTrackingHelper.pauseLifecycle();
	}

	protected BasePlayerFragment getPlayerFragment() {
		return (BasePlayerFragment) getSupportFragmentManager().findFragmentById(R.Ids.playerFragment);
	}

	@Override
	protected void onDestroy() {
		if(connectivityReceiver != null)
		{
			unregisterReceiver(connectivityReceiver);
		}
		playerReady = false;
		super.onDestroy();
	}

	@Override
	public void onConnectivityChanged() {
		// checkNetworkStatus runs before the flag is set, so the first call shows no dialog.
		checkNetworkStatus();		
		playerReady = true;
	}

	/**
	 * Checks and alerts user on the current network status.
	 */
	private void checkNetworkStatus() {
		if (playerReady) {
			try {
				final PlayerControlBar playerControlBar =  (PlayerControlBar) getSupportFragmentManager().findFragmentById(R.Ids.playerCtrlBarFragment);
				final NetworkStatus.ConnectionState state = NetworkStatus.getConnectionState();
				
				switch (state){
				
					case NO:
						// Dismisses the dialog without pausing or resuming playback and keeps the
						// dismissed object, so a later check in another state replaces it.
						if (errorDialog != null)  {
				            errorDialog.dismiss();
				        }
						
						lastNetworkState = state;
						break;
						
					case WARNING: {
						final DialogInterface.OnClickListener dialogContinueListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								playerControlBar.resumePlayback();
							}
						};

						final DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PlayerActivity.this.finish();
							}
						};

						// Playback is paused before the dialog appears; only the continue button
						// resumes it.
						playerControlBar.pausePlayback();

						// A new dialog is built only when none exists or the state changed. For
						// example WARNING, then NO, then WARNING: NO dismisses the first dialog
						// and records NO, so the second WARNING differs from it and builds a fresh
						// dialog.
						if (errorDialog == null || state != lastNetworkState) {

							if (errorDialog != null)  {
								errorDialog.dismiss();
							}

							// show warning dialog
							errorDialog = ErrorDialogFactory.createErrorDialog(this,
									R.Strings.error_wifi_service_title,
									R.Strings.video_error_cellular_data_warning,
									R.Strings.warning_continue, dialogContinueListener,
									R.Strings.cancel, dialogCancelListener);

						}
						// Shown even when the state is unchanged, so a repeated WARNING brings the
						// kept dialog back instead of pausing silently.
						errorDialog.show();
						lastNetworkState = state;
						break;
					}

					case NO_CONNECTION: {
						// no connection dialog
						final DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PlayerActivity.this.finish();
							}
						};

						playerControlBar.pausePlayback();

						if (errorDialog == null || state != lastNetworkState) {
							if (errorDialog != null)  {
								errorDialog.dismiss();
							}

							// The OK listener finishes the activity; -1 and null stand where
							// WARNING passes its cancel label and listener.
							errorDialog = ErrorDialogFactory.createErrorDialog(this,
									R.Strings.error_wifi_service_title,
									R.Strings.message_internet_required,
									R.Strings.OK, dialogOKListener, -1, null);

                            
                            
						}
						
					    errorDialog.show();

						lastNetworkState = state;
						break;
					}
					
					case ERROR_MOBILE:	{
						// error dialog
						final DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PlayerActivity.this.finish();
							}
						};
						
						playerControlBar.pausePlayback();
						
						if (errorDialog == null || state != lastNetworkState) {

							if (errorDialog != null)  {
								errorDialog.dismiss();
							}

							// Same flow as NO_CONNECTION with a different title and message; OK
							// finishes the activity.
							errorDialog = ErrorDialogFactory.createErrorDialog(this,
									R.Strings.video_error_cellular_data_alert_title,
									R.Strings.video_error_cellular_data_not_allowed,
									R.Strings.OK, dialogOKListener, -1, null);
							
							
						}
						errorDialog.show();

						lastNetworkState = state;
						break;
					}
					
					case ERROR_WIFI: {
						// error dialog
						final DialogInterface.OnClickListener dialogOKListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								PlayerActivity.this.finish();
							}
						};
						playerControlBar.pausePlayback();

						if (errorDialog == null || state != lastNetworkState) {
							if (errorDialog != null)  {
								errorDialog.dismiss();
							}

							errorDialog = ErrorDialogFactory.createErrorDialog(this,
									R.Strings.error_wifi_service_title,
									R.Strings.error_wifi_service_message,
									R.Strings.OK, dialogOKListener, -1, null);
							
							
						}
						errorDialog.show();
						
						lastNetworkState = state;
						break;
					}

				}

			} catch (Exception e) {
				// An exception thrown anywhere in the check is printed and swallowed; if it comes
				// before a case ends, lastNetworkState keeps its previous value.
				e.printStackTrace();
			}
		}
	}

}

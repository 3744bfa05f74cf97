package com.lorvozo.templateapp.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.LocationHandler;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.util.AppUtils;

/**
 * Base activity object which traces analytics and forwards permission results
 *
 */
public abstract class BaseActivity extends Activity {
    /**
     * Stays false when the app is restarting or configure fails; every hook and tracking call is
     * then skipped for this instance.
     */
    private boolean configured = false;

    protected void onConfigured(Bundle savedInstanceState) { }
    protected void onDestroyed() { }
    protected void onRestarted() { }
    protected void onStarted() { }
    protected void onStopped() { }

    protected void startTracking() { OmnitureTrackingHelper.resumeLifecycle(this); }
    /**
     * Pausing ends tracking by starting a new session.
     */
    protected void stopTracking() { OmnitureTrackingHelper.pauseLifecycle(); }
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Play services and volume setup are also skipped on the restart path.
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
				// savedInstanceState is null on a first launch.
				onConfigured(savedInstanceState);
			}

			// Let the location handler check the play services
			LocationHandler.getInstance().checkPlayServices(this);

			// Make sure the media volume is used
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy()
    {
    	// Subclass cleanup runs after super.onDestroy.
    	super.onDestroy();

    	if (configured)
    	{
    		onDestroyed();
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
        	stopTracking();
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
        	onRestarted();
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

		// setCurrentActivity above runs even when not configured; only tracking is gated.
		if (configured)
		{
			startTracking();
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
			onStarted();
		}
    }   

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        if (configured)
        {
            onStopped();
        }
    }
}

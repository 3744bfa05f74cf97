/*
 * Base class for analytics trackers: dozens of event hooks with empty bodies that subclasses
 * override, plus shared helpers built on the ADMS_Measurement library. isConfigured reads the
 * tracking server from the app config. configureAnalytics uses that same config, with a Context,
 * to set up the shared measurement instance. trackMediaView later sends hits through that shared
 * instance, fetched without a Context, and buildMediaId turns an episode into a text id for
 * subclasses to report.
 */
package com.lorvozo.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;

import java.util.List;

/**
 * Abstract base class for all trackers; defines the analytics command contract
 * and provides default sub-class implementations.
 */
public abstract class AbstractTracker {
	// ================================================================================
	// Constants
	// ================================================================================

	protected static final String LOG_TAG = "Track";

	// ================================================================================
	// Communications
	// ================================================================================

	// @formatter:off
    public void onLoginAttempt( boolean value, String data, boolean asParam ) {}
    /**
     * Every hook here has an empty body, so calling any of them on a tracker that does not
     * override it does nothing.
     */
    public void onNetworkStatus( boolean wifiOnly, boolean cellularWarning ) {}
    public void onAffiliatePick( String label ) {}
    public void onOption( String id, boolean value ) {}
    public void onToggle( String id, boolean value ) {}
    public void onShowPick( String id ) {}
    public void onMenuItem( String id ) {}
    public void onRotatorClick( String id ) {}
    public void onSearchTerm( String id ) {}
    public void onMediaReset( final EpisodeSummary info ) {}
    public void onMediaRelease( final EpisodeSummary info ) {}
    public void onMediaPlay( final EpisodeSummary info ) {}
    public void onPlayPosition( final EpisodeSummary info, double position ) {}
    public void onMediaRate( final EpisodeSummary info, int rate ) {}
    public void onFinalPosition( final EpisodeSummary info, double position ) {}
    public void onPausePosition( final EpisodeSummary info, double position ) {}
    public void onBitrates( final EpisodeSummary info, List<Integer> rates ) {}
    public void onVideoStart( final EpisodeSummary info, double from, double to ) {}
    public void onVideoSegment( final EpisodeSummary info, int segment ) {}
    public void onMediaPrepare( final EpisodeSummary info ) {}
    public void onStartPosition( final EpisodeSummary info, double position ) {}
    public void onMediaPause( final EpisodeSummary info ) {}
    public void onInfoShown( final EpisodeSummary info ) {}
    public void onRegisterNow() {}
    public void onForgotPassword() {}
    public void onFindAccountNumber() {}
    public void onBrowseWithoutLogin() {}
    public void onLoginResponse() {}
    public void onCustomerCentreLogin() {}
    public void onShawDirectLogin() {}
    public void onShawEmailLogin() {}
    public void onSettingsScreen() {}
    public void onSettingsPage() {}
    public void onLoginPage() {}
    public void onFaqPage() {}
    public void onAboutPage() {}
    public void onFeedbackPage() {}
    public void onInternetRequired() {}
    public void onUpdatePrompt() {}
    public void onSectionChange() {}
    public void onPlayerTimeout() {}

    public void onResumeLifecycle(Activity activity) {}
    public void onLoginScreen() {}
    public void onRelease() {}
    public void onLoginFailure() {}
    public void onMainPage() {}
    public void onMenuBarCollapsed() {}
    public void onServerDied() {}
    public void onMenuBarExpanded() {}
    public void onLiveButton() {}
    public void onPinVerified() {}
    public void onPauseLifecycle() {}
    // @formatter:on

	// ================================================================================
	// State
	// ================================================================================

	public boolean isConfigured() {
		// True only when the configured tracking server is neither null nor empty;
		// TextUtils.isEmpty treats null as empty.
		return !TextUtils.isEmpty(AppContext.getInstance().getConfig().getOmnitureTrackingServer());
	}

	// ================================================================================
	// Implementation
	// ================================================================================

	protected String buildMediaId(EpisodeSummary info) {
		// Returns an empty string for null info. Live items use the title alone. Others join
		// series, season, title and episode, each followed by a semicolon, e.g. "Show;2;Pilot;1;".
		// A null part prints as "null".
		String id = "";

		if (null != info) {
			if (info.isLive()) {
				id = info.getTitle();
			} else {
				String series = info.getSeriesTitle();
				String title = info.getTitle();
				String season = info.getSeasonNumber();
				String episode = info.getEpisodeNumber();
				id = String.format("%s;%s;%s;%s;", series, season, title, episode);
			}
		}
		return id;
	}

	public void configureAnalytics(Context context)
	{
		AppContext ctx = AppContext.getInstance();
		String server = ctx.getConfig().getOmnitureTrackingServer();
		String rsid = ctx.getConfig().getOmnitureSuite();
		AppLogger.logDebug(LOG_TAG, "configureAppMeasurement Omniture Server:" + server + " rsid:" + rsid);
		// The shared instance gets the report suite and server from the config, debug logging
		// follows the config flag, and hits go over SSL with offline tracking off.
		ADMS_Measurement api = ADMS_Measurement.sharedInstance( context );
		api.configureMeasurement( rsid, server );
		api.setDebugLogging( ctx.getConfig().isOmnitureDebugMode() );
		api.setOfflineHitLimit( 1000 );
		api.setOfflineTrackingEnabled( false );
		api.setSSL( true );
	}

	public void trackMediaView( final EpisodeSummary info, String event )
	{
		ADMS_Measurement api = ADMS_Measurement.sharedInstance();

		// Builds "<device model>:<event>", the value sent in eVar 36 together with event27.
		String mediaView = String.format(
			"%s:%s",
			Utility.getEncodedDeviceModel(),
			event
		);
		// Values over 255 characters are split across several hits so that each hit stays within
		// 255.
		if ( null != mediaView && mediaView.length() > 255 )
		{
			// Split long values into at most five prefixed segments
			String segmentId = Integer.toString( mediaView.hashCode() );
			final int MAX_SEGMENTS = 5;
			// Each segment leaves room for the hash id and "[n]:", which is 4 characters while the
			// index is a single digit. For a 9-character id, 255 - 9 - 4 = 242, so a 600-character
			// value goes out as three hits of 242, 242 and 116 characters, indexed 0 to 2, each at
			// most 255 long; any text past five segments is not sent.
			final int MAX_SEGMENT_LENGTH = 255 - segmentId.length() - (MAX_SEGMENTS < 10 ? 4 : 5);
			int idx = 0;
			int count = -1;
			// count starts at -1 so the pre-increment yields indexes 0 to 4; the loop also ends
			// once every character has been sent.
			while (++count < MAX_SEGMENTS && idx < mediaView.length())
			{
				int endIndex = Math.min( idx + MAX_SEGMENT_LENGTH, mediaView.length() );
				String segment = mediaView.substring( idx, endIndex );
				String value = String.format( "%s[%d]:%s", segmentId, count, segment );
				api.setEvar( 36, value );
				api.setEvents( "event27" );
				api.track();
				idx += segment.length();
			}
		}
		else
		{
			api.setEvar( 36, mediaView );
			api.setEvents( "event27" );
			api.track();
		}
		
		// Clears the event and eVar 36 on the shared instance after sending, so they are not left
		// set for its next use.
		api.setEvents( null );
		api.setEvar( 36, null );
	}
}

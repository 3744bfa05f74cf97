/*
 * Player screen that may have to complete an authorization before playback. onAttach starts an
 * AuthSession and, on phones that need authorization, locks portrait. handleLaunchIntent stores
 * the SMIL URL and either requests playback at once or calls startAuthorization, which sets the
 * authorizing flag. onAuthChanged then either requests the stored source and switches to
 * landscape, or finishes the activity. Around playback, it adds video analytics metadata to ad
 * requests, attaches an analytics provider when the player is created, starts a PlayerTracker when
 * the player is ready, and stops both in savePlaybackPosition. While authorizing, onPause and
 * onResume keep the player idle and its controls disabled.
 */
package com.lorvozo.templateappglobal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.metadata.DefaultMetadataKeys;
import com.adobe.mediacore.metadata.MetadataNode;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.adobe.mediacore.videoanalytics.VideoAnalyticsMetadata;
import com.adobe.mediacore.videoanalytics.VideoAnalyticsProvider;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.UserManager;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.Utility;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.smadobeprimetime.BasePlayerFragment;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.navigation.PlayerTracker;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.util.ArrayList;

public class PlayerFragment extends BasePlayerFragment implements AuthSession.AuthListener {

    private String smilUrl;
    private Activity activity;
    PlayerTracker playerTracker;
    /**
     * Non-null only from a successful attachAnalyticsProvider until savePlaybackPosition detaches
     * it.
     */
    VideoAnalyticsProvider analyticsProvider;

    @Override
    protected void onPlayerReady(String smil, String seriesId, EpisodeSummary episodeInfo, long resumePosition, ArrayList<TimelineMarker> upcomingMarkers, MediaPlayer mediaPlayer) {
        playerTracker = new PlayerTracker();
        // For live streams, "0" is passed in place of the series id.
        playerTracker.startTracking(smil, live ? "0" : seriesId, episodeInfo, resumePosition, upcomingMarkers, mediaPlayer);
    }

    @Override
    protected void addAdRequestMetadata(MetadataNode adRequestMetadata, String seriesId,
                                        EpisodeSummary episodeInfo) {
        VideoAnalyticsMetadata adobeData = new VideoAnalyticsMetadata();

        SharedConfig config = AppContext.getInstance().getConfig();
        String trackingServer = config.getOmnitureHeartBeatServer();
        String publisherName = config.getOmniturePublisherName();
        adobeData.setTrackingServer(trackingServer);
        adobeData.setPublisher(publisherName);
        adobeData.setPlayerName(config.getOmnitureVideoPlayerName());

        // The video name and the series id are each set only when they are non-empty, so empty
        // values leave those metadata fields unset.
        String videoName = AppUtils.formatStreamInfo(episodeInfo);
        if (!TextUtils.isEmpty(videoName)) {
            adobeData.setVideoName(videoName);
        }

        if (!TextUtils.isEmpty(seriesId)) {
            adobeData.setVideoId(seriesId);
        }

        String appName = Utility.getAppName();
        adobeData.setChannel(appName);
        adobeData.setUseSSL(false);
        adobeData.debugLogging = false;
        adobeData.quietMode = false;
        adobeData.setEnableChapterTracking(true);

        adRequestMetadata.setNode(DefaultMetadataKeys.VIDEO_ANALYTICS_METADATA_KEY.getValue(),
                adobeData);
    }

      /**
       * Attaches a new analytics provider to the player. Nothing happens
       * without a configured publisher name, and analyticsProvider then stays null.
       */
      private void attachAnalyticsProvider(final MediaPlayer mediaPlayer) {

        SharedConfig config = AppContext.getInstance().getConfig();
        String publisherName = config.getOmniturePublisherName();

        if (!TextUtils.isEmpty(publisherName)) {
    		analyticsProvider = new VideoAnalyticsProvider(getActivity());
    	    analyticsProvider.attachMediaPlayer(mediaPlayer);
        }
    }

    @Override
    protected void savePlaybackPosition(long position, boolean isLive)
    {
        if(playerTracker != null)
            playerTracker.stopTracking();

        if(analyticsProvider != null) {
            analyticsProvider.detachMediaPlayer();
            // Cleared after detaching, so a second call skips the detach and
            // attachAnalyticsProvider can install a fresh provider.
            analyticsProvider = null;
        }
    }

	
    @Override
    protected void onPlayerCreated(MediaPlayer mediaPlayer)
    {
        attachAnalyticsProvider( mediaPlayer);
    }

    private void setAuthManager() {
        // The session receives the activity stored in onAttach and this fragment as its listener.
        // It is started here and stopped in onDetach.
        authManager = new AuthSession(activity, this);
        authManager.start();
    }

    AuthSession authManager;
    /**
     * True from startAuthorization until onAuthChanged grants access. It is read by onAuthChanged,
     * onResume and onPause.
     */
    boolean authorizing = false;
    protected TextView authorizingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;

        // Phones use portrait while authorization is still needed
        if (!AppContext.getInstance().getAuthInterface().isAuthorized() && !AppContext.getInstance().isTablet()) {

            // The same intent extra that handleLaunchIntent reads to decide whether to authorize
            // first.
            boolean needsActivationFlow = this.activity.getIntent().getBooleanExtra("adobeAuthzNeeded", false);
            if (needsActivationFlow) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Runs after this.activity is assigned, because the session is built with that activity.
        setAuthManager();
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public synchronized void onAuthChanged(boolean hasAccess) {

        // The authorizing text is hidden whatever the outcome.
        if (authorizingView != null) {
            authorizingView.setVisibility(View.GONE);
        }

        // Playback goes ahead only when access is granted, a platform token is present and an
        // authorization started by startAuthorization is pending. Every other callback, including
        // a grant that arrives with no authorization pending, finishes the activity if one is
        // still attached.
        if (hasAccess && !TextUtils.isEmpty(UserManager.getInstance().getPlatformToken()) && authorizing) {
            if (!AppContext.getInstance().isTablet()) {
                // Phones leave the portrait lock set in onAttach and follow the sensor in
                // landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // Cleared before the source is requested, so later onResume calls no longer force the
            // idle state.
            authorizing = false;
            requestPlaybackSource(smilUrl);
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows the authorizing text rather than a dialog, marks authorization as pending, and starts
     * authorization with the configured requestor id. onAuthChanged acts on the flag
     * set here.
     */
    private void startAuthorization() {
        // The view comes from the activity layout, so that layout must contain the
        // player_authorizing id.
        authorizingView = (TextView) getActivity().findViewById(AppResources.IdRes.player_authorizing);
        authorizingView.setVisibility(View.VISIBLE);
        String adobePassId = AppContext.getInstance().getConfig().getAdobePassRequestorId();
        authorizing = true;
        UserManager.getInstance().setPlatform("");
        AppContext.getInstance().getAuthInterface().requestAuthorization(adobePassId);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The session comes from onAttach. activity is cleared so the finish branch in
        // onAuthChanged, which checks for null, no longer acts on it.
        authManager.stop();

        activity = null;

    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
        // Kept so onAuthChanged can request the same source after authorization.
        smilUrl = intent.getStringExtra("SmilURL");
        // When the extra is absent it defaults to false, and playback is requested straight away.
        boolean isGeoRequired = intent.getBooleanExtra("adobeAuthzNeeded", false);
        if (isGeoRequired) {
            startAuthorization();
        } else {
            super.requestPlaybackSource(smilUrl);
        }
    }

    @Override
    public void onResume() {
        // While authorizing, or once after onPause() ran during authorization, the state is forced to
        // IDLE before super.onResume(). resumeAfterAuth is used up here.
        if (authorizing || resumeAfterAuth) {
            // keep the player idle while authorization is pending
            playerState = MediaPlayer.PlayerState.IDLE;
            resumeAfterAuth = false;
        }
        super.onResume();
        if (authorizing) {
            // Runs after super.onResume(), so the controls stay disabled for as long as
            // authorization is pending.
            controlBar.setControlsEnabled(false);
        }
    }

    /**
     * Set by onPause() when it runs during authorization, and read and cleared by onResume().
     */
    boolean resumeAfterAuth = false;
    @Override
    public void onPause() {
        super.onPause();
        if (authorizing) {
            // Only a pause that happens during authorization sets the flag, and onResume clears it
            // again.
            resumeAfterAuth = true;
        }
    }
}

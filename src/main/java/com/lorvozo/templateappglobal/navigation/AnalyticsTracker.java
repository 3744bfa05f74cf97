/*
 * Turns app navigation, login, network and video events into analytics calls. Events go to the
 * Adobe Mobile Analytics library as an action or a page state, and several are also sent through
 * KruxHelper. Each send path funnels through addAuthContext, which adds a login-status entry and,
 * for signed-in users, up to four user values to the event map. The static resources field is
 * shared state: configureAnalytics sets it, isConfigured checks it, and addAuthContext and the
 * resource-string lookups read it, so configureAnalytics must run before those events. Many
 * listener callbacks are empty and send nothing.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurementDelegate;
import com.adobe.adms.mediameasurement.ADMS_MediaState;
import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.UserManager;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.KruxHelper;
import com.lorvozo.templateappglobal.AppResources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsTracker extends AbstractTracker implements ADMS_MediaMeasurementDelegate {
    /**
     * Shared across instances and null until configureAnalytics stores the context's resources;
     * isConfigured reports whether that has happened.
     */
    private static Resources resources = null;

    /**
     * Sends one key/value pair as a KruxHelper page view, with auth details in a separate new map
     * rather than merged into the pair.
     */
    private void trackAction(String context, String key, String value) {
        Map<String, Object> dictionary = new HashMap<>();
        dictionary.put(key, value);
        KruxHelper.trackPageView(context, dictionary, addAuthContext(null));
    }

    /**
     * Null or empty values are skipped. Otherwise the pair goes to Analytics as an action named
     * context, or as a page state named state when state is non-empty. For example,
     * onShowPick("Drama") tracks state "shows/Drama" with showPick=Drama.
     */
    private void trackActionIfPresent(String context, String key, String value, String state, boolean page) {
        if(!TextUtils.isEmpty(value)) {
            HashMap<String, Object> dictionary = new HashMap<>();
            dictionary.put(key, value);
            trackActionWithName(context, dictionary, state, page);
        }
    }

    private void trackActionWithMap(String context, Map<String, Object> data) {
        KruxHelper.trackEvent(context, data);
    }

    private void trackActionWithName(String context, Map<String, Object> params, String state, boolean page) {
        trackActionOrState(false, context, params, state, page);
    }

    private void trackStateWithMap(String context, Map<String, Object> params, boolean page) {
        trackPageState(false, context, params, page);
    }

    private void addPageContext(Map<String, Object> context) {
    }

    /**
     * The only caller passes false for forState, so the action branch always sends. addAuthContext
     * may return the caller's own map, so params can hold auth keys after this returns.
     */
    private void trackActionOrState(boolean forState, String context, Map<String, Object> params, String state, boolean page) {
        // A non-empty state is tracked as a page state instead of an action.
        if(!TextUtils.isEmpty(state)) { trackPageState(forState, state, params, page); return ; }

        Map<String, Object> details = addAuthContext(params);

        if(!forState) { Analytics.trackAction(context, details); }
        if(page) { addPageContext(details); }
    }

    /**
     * Both callers pass false for forAction, so the state is always sent through
     * Analytics.trackState with the auth details.
     */
    private void trackPageState(boolean forAction, String state, Map<String, Object> params, boolean page) {
        Map<String, Object> details = addAuthContext(params);
        if(!forAction) { Analytics.trackState(state, details); }
        details.put("pageName", state);
        if(page) { addPageContext(details); }
    }

    /**
     * A non-null params gets the new keys in place and the same map is returned, so the caller's
     * map gains them; a null params gets a new map. The status text comes from string resources,
     * which needs configureAnalytics to have run. A signed-out user gets only the authentication
     * entry.
     */
    private Map<String, Object> addAuthContext(Map<String, Object> params) {
        Map<String, Object> details = (params == null) ? new HashMap<String, Object>() : params;
        boolean authenticated = AppContext.getInstance().getAuthInterface().isAuthorized();
        String loginStatus = resources.getString(authenticated
                ? AppResources.StringRes.adms_login_authenticated
                : AppResources.StringRes.adms_login_not_authenticated);
        details.put("shaw.authentication", loginStatus);

        // Each of the four user values is added only when non-empty, so a missing value leaves its
        // key out instead of storing an empty string.
        if(authenticated) {
            String adobePassId = UserManager.getInstance().getAlternateId();
            if(!TextUtils.isEmpty(adobePassId)) { details.put("shaw.adobePassID", adobePassId); }
            String alternateId = UserManager.getInstance().getSso();
            if(!TextUtils.isEmpty(alternateId)) { details.put("shaw.alternateID", alternateId); }
            String tvProvider = AppContext.getInstance().getBduName();
            if(!TextUtils.isEmpty(tvProvider)) { details.put("shaw.TVprovider", tvProvider); }
            String postalCode = UserManager.getInstance().getChannel();
            if(!TextUtils.isEmpty(postalCode)) { details.put("shaw.postalCode", postalCode);}
        }
        return details;
    }

    /**
     * Static and separate from configureAnalytics. It hands the context to the Adobe Mobile SDK
     * configuration but does not set resources, so isConfigured stays false after this call alone.
     */
    public static void initConfig(Context context) {
        Config.setContext(context);
    }

    /**
     * Unlike trackAction, this forwards the caller's whole map as the event data, with auth
     * details built in a separate new map.
     */
    private void trackActionWithDefaults(String context, Map<String, Object> params) {
        KruxHelper.trackPageView(context, params, addAuthContext(null));
    }

    private void trackPage(String inPageName, boolean page) {
        trackStateWithMap(inPageName, null, page);
    }

    private void trackPageIfNotEmpty(String inPageName) {
        if (inPageName != null && !inPageName.isEmpty()) { trackPage(inPageName, true); }
    }

    /**
     * Returns null for a null summary. Live video gets only name and type. On-demand video also
     * gets length, DRM, midroll and lock labels, each a fixed text chosen by a boolean on the
     * summary.
     */
    private HashMap<String, Object> buildVideoContext(EpisodeSummary summary) {
        if(summary == null) return null;
        String videoType =  summary.isLive() ? "Live" : "On-Demand";
        String videoDRM = summary.isProtectedContent() ? "DRM" : "No DRM";
        String videoMidroll = summary.hasMidroll() ? "Midroll" : "No Midroll";
        String videoContent = summary.isLocked() ?  "Locked Video" : "Non-locked Video";

        HashMap<String, Object> data = new HashMap<>();
        data.put("shaw.videoName", buildMediaId(summary));
        data.put("shaw.videoType", videoType);

        if( !summary.isLive()) {
            data.put("shaw.videoLength", summary.getSortOrder());
            data.put("shaw.videoDRM", videoDRM);
            data.put("shaw.videoMidroll", videoMidroll);
            data.put("shaw.videoContentStatus", videoContent);
        }
        return data;
    }

    @Override
    public void onMenuBarExpanded() { trackActionIfPresent("Menu Bar", "shaw.menuBar", "Expanded", null, false); }

    @Override
    public void ADMS_MediaMeasurementMonitor(ADMS_Measurement adms_measurement, ADMS_MediaState adms_mediaState) {}

    @Override
    public void onLiveButton() { trackActionIfPresent("Live Button", "shaw.livestreamicon", "true", null, false); }

    @Override
    public void onPauseLifecycle() {
        // Pauses lifecycle collection in Adobe Config and AppInitializer together.
        // onResumeLifecycle resumes both.
        Config.pauseCollectingLifecycleData();
        AppInitializer.pauseLifecycle();
    }

    @Override
    public void onResumeLifecycle(Activity activity) {
        Config.collectLifecycleData();
        AppInitializer.resumeLifecycle();
    }

    @Override
    public void configureAnalytics(Context context) {
        resources = context.getResources();
        Config.setDebugLogging(AppContext.getInstance().getConfig().isOmnitureDebugMode());
    }

    @Override
    public void onMediaReset(EpisodeSummary episode) { }

    @Override
    public void onPausePosition(EpisodeSummary episode, double seconds) { }

    @Override
    public void onVideoStart(EpisodeSummary summary, double playhead, double skipped) {
        // Drops the event when there is no summary or configureAnalytics has not run. Past this
        // check, buildVideoContext returns a map, because it returns null only for a null summary.
        if(summary == null || !isConfigured()) { return; }

        HashMap<String, Object> data = buildVideoContext(summary);
        String status = buildMediaId(summary);
        data.put("Video_Start", "true");
        data.put("Video_Metadata", status);
        // The first argument is a fixed event identifier, passed to KruxHelper.trackEvent
        // unchanged.
        trackActionWithMap("KrT521p1", data);
    }

    @Override
    public void onVideoSegment(EpisodeSummary summary, int segment) {
        if(summary == null) { return ; }

        HashMap<String, Object> data = buildVideoContext(summary);
        String status = buildMediaId(summary);
        // The segment arrives zero-based and is sent one-based as text, so segment 0 is sent as
        // "1".
        data.put("Video_Segment_Number", "" + (segment + 1));
        data.put("Video_Segment", "true");
        data.put("Video_Metadata", status);
        trackActionWithMap("KrUAFSvi", data);
    }

    @Override
    public void trackMediaView(EpisodeSummary episode, String description) { }

    @Override
    public void onBitrates(EpisodeSummary episode, List<Integer> bitrates) { }

    @Override
    public void onSearchTerm(String detail) {
        // The term is sent twice: as an Analytics action named Search, then as a KruxHelper page
        // view. An empty term skips only the first of these.
        trackActionIfPresent("Search", "shaw.searchTerm", detail, null, true);
        trackAction("Search", "shaw.searchTerm", detail);
    }

    @Override
    public void onToggle(String option, boolean active) { }

    @Override
    public void onLoginAttempt(boolean busy, String context, boolean success) {
        Map<String, Object> params = new HashMap<>();
        // A login counts as successful only when busy and success are both true; then the login
        // flag goes out as a KruxHelper page view before the Analytics action. Otherwise params
        // stays empty, and the Login Attempt action carries only the auth entries.
        if(busy && success) { params.put("shaw.login", "true"); trackActionWithDefaults("Successful Login Attempt", params); }
        trackActionWithName("Login Attempt", params, null, true);
    }

    @Override
    public void onNetworkStatus(boolean wifi, boolean cellular) {
        // Reads resource strings, so configureAnalytics must have run.
        String wifiMode = wifi
                ? resources.getString(AppResources.StringRes.adms_wifi_only_enabled)
                : resources.getString(AppResources.StringRes.adms_wifi_only_disabled);

        Map<String, Object> data = new HashMap<>();
        data.put("shaw.wifiMode", wifiMode);
        data.put("shaw.server", "globaltv-android-live");
        // The cellular warning setting is added only when wifi-only mode is off. With wifi true,
        // the map holds just the wifi mode and the server name.
        if(!wifi) {
            String cellularMode = cellular
                    ? resources.getString(AppResources.StringRes.adms_cellular_warning_enabled)
                    : resources.getString(AppResources.StringRes.adms_cellular_warning_disabled);
            data.put("shaw.cellularPlayback", cellularMode);
        }
        // addAuthContext adds auth keys to this same data map, so the Server event sent next
        // carries them as well as its own auth map.
        trackActionWithName("Network Status", data, null, false);
        trackActionWithDefaults("Server", data);
    }

    @Override
    public void onMediaPrepare(EpisodeSummary episode) { }

    @Override
    public void onPlayPosition(EpisodeSummary episode, double position) { }

    @Override
    public void onMediaRate(EpisodeSummary episode, int rate) { }

    @Override
    public void onShowPick(String name) {
        // The page state is "shows/" plus the name, while the KruxHelper value gets a showdetail_
        // prefix, for example showdetail_Drama.
        trackActionIfPresent("Pick Show Detail", "shaw.showPick", name, "shows/" + name, true);
        trackAction("Pick Show Detail", "shaw.showPick", "showdetail_" + name);
    }

    @Override
    public void onOption(String option, boolean active) { }

    @Override
    public boolean isConfigured() { return resources != null; }

    @Override
    public void onServerDied() { }

    @Override
    public void onRotatorClick(String inAction) {
        // A non-empty state is passed, so the carousel pick is tracked as the Main page state, not
        // as an action.
        trackActionIfPresent("Carousel Item", "shaw.carouselPick", inAction, "Main", true);
        trackAction("Rotator Click", "shaw.rotatorclick", inAction);
    }

    @Override
    public void onMediaRelease(EpisodeSummary summary) { }

    @Override
    public void onFinalPosition(EpisodeSummary episode, double seconds) { }

    @Override
    public void onMenuItem(String tag) {
        // The tag also serves as the state name, so a non-empty tag is tracked as a page state
        // named after itself.
        trackActionIfPresent("Menu Item", "shaw.menuItem", tag, tag, true);
        trackAction("Menu Item", "shaw.menuItem", tag);
    }

    @Override
    public void onMediaPlay(EpisodeSummary summary) { }

    @Override
    public void onStartPosition(EpisodeSummary episode, double position) { }

    @Override
    public void onMainPage() { trackPage("Main", true); }

    @Override
    public void onAffiliatePick(String code) { trackActionIfPresent("Pick Affiliate", "shaw.pickAffiliate", code, null, true); }

    @Override
    public void onMediaPause(EpisodeSummary episode) { }

    /**
     * The page name is a resource string, so configureAnalytics must have run.
     */
    @Override
    public void onLoginScreen() { trackPage(resources.getString(AppResources.StringRes.adms_login_page), true); }

    @Override
    public void onInfoShown(EpisodeSummary episode) { }

    @Override
    protected String buildMediaId(EpisodeSummary summary) {
        // Live streams share one fixed id; other content is formatted by AppUtils. summary must be
        // non-null.
        return summary.isLive() ? "/Live" : AppUtils.formatStreamInfo(summary);
    }

    @Override
    public void onSettingsPage() { trackPageIfNotEmpty("Settings"); }

    @Override
    public void onLoginPage() { trackPageIfNotEmpty("Login"); }

    @Override
    public void onFaqPage() { trackPageIfNotEmpty("FAQ"); }

    @Override
    public void onAboutPage() { trackPageIfNotEmpty("About"); }

    @Override
    public void onFeedbackPage() { trackPageIfNotEmpty("Feedback"); }

    @Override
    public void onSectionChange() { }

    @Override
    public void onMenuBarCollapsed() {
        trackActionIfPresent("Menu Bar", "shaw.menuBar", "Collapsed", null, false);
    }
}

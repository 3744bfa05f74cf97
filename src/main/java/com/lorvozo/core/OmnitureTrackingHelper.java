/*
 * Static facade that forwards app and playback analytics events to one shared AbstractTracker held
 * in a static field. initTracker installs and configures that tracker; otherwise getTracker falls
 * back to the tracker from AppContext's getAppConfig and stores it. Only trackMediaPrepare,
 * trackShowPick, trackMainPage, trackLoginScreen, trackSettingsScreen, trackSettingsPage,
 * trackSectionChange and resumeLifecycle go through getTracker. Every other method reads the field
 * directly, so it expects initTracker or one of those calls to have set the tracker first. Several
 * wrappers forward to tracker methods with different names, as noted where they occur.
 */
package com.lorvozo.core;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;

public class OmnitureTrackingHelper {

    /**
     * Shared by all the static methods and set either by initTracker or by getTracker's fallback;
     * being protected, it can also be assigned from this package or a subclass.
     */
    protected static AbstractTracker tracker = null;

    public static void trackMenuBarExpanded() {
        tracker.onMenuBarExpanded();
    }

    public static void trackLiveButton() {
        tracker.onLiveButton();
    }

    public static void trackPinVerified() {
        tracker.onPinVerified();
    }

    // Falls back to the application's tracker when none has been set yet.
    private static AbstractTracker getTracker() {
        // The fallback is written back into the field, so after one getTracker call the
        // direct-field methods use the same tracker.
        if (tracker == null) {
            tracker = AppContext.getInstance().getAppConfig();
        }

        return OmnitureTrackingHelper.tracker;
    }

    /**
     * Unlike resumeLifecycle, this reads the field directly and does not apply the fallback.
     */
    public static void pauseLifecycle(){
        tracker.onPauseLifecycle();
    }

    public static void resumeLifecycle(Activity activity){
        // Goes through getTracker, so resuming works even before initTracker has run.
        getTracker().onResumeLifecycle(activity);
    }

    public static void initTracker(Context context, AbstractTracker track){
        AppLogger.logDebug("OmnitureTrackingHelper", "track = " + track);
        // The field is assigned before configureAnalytics runs, so it stays set even if
        // configuration throws.
        tracker = track;
        track.configureAnalytics(context);
    }

    public static void trackSearchTerm(String term){
        tracker.onSearchTerm(term);
    }

    /**
     * Forwards to onToggle; compare setEnabled, which forwards to onOption.
     */
    public static void setOption(String var, boolean value){
        tracker.onToggle(var, value);
    }

    public static void trackMediaPrepare(EpisodeSummary episodeSummary){
        // Skipped when the tracker is not configured or there is no episode; the getTracker call
        // also installs the fallback tracker first.
        if (getTracker().isConfigured() && episodeSummary != null) {
            tracker.onMediaPrepare(episodeSummary);
        }
    }

    public static void trackPausePosition(EpisodeSummary episodeSummary, double position) {
        tracker.onPausePosition(episodeSummary, position);
    }

    public static void trackVideoStart(EpisodeSummary episodeSummary, double value, double secondValue) {
        // Passes both values to onVideoStart in the same order; what they mean is up to the
        // tracker.
        tracker.onVideoStart(episodeSummary, value, secondValue);
    }

    /**
     * Forwards the count to onMediaRate.
     */
    public static void trackEventCount(EpisodeSummary episodeSummary, int count) {
        tracker.onMediaRate(episodeSummary, count);
    }

    /**
     * Forwards the label to trackMediaView.
     */
    public static void trackEventLabel(EpisodeSummary episodeSummary, String label) {
        tracker.trackMediaView(episodeSummary, label);
    }

    /**
     * Forwards the bitrate list to onBitrates unchanged.
     */
    public static void trackEventList(EpisodeSummary episodeSummary, List<Integer> bitrates) {
        tracker.onBitrates(episodeSummary, bitrates);
    }

    public static void trackLoginAttempt(boolean lifecycle, String rootContext, boolean intercept) {
        tracker.onLoginAttempt(lifecycle, rootContext, intercept);
    }

    public static void trackNetworkStatus(boolean wifiOnly, boolean cellularWarning){
        tracker.onNetworkStatus(wifiOnly, cellularWarning);
    }

    public static void trackMediaRelease(EpisodeSummary episodeSummary) {
        tracker.onMediaRelease(episodeSummary);
    }

    public static void trackPlayPosition(EpisodeSummary episodeSummary, double position) {
        tracker.onPlayPosition(episodeSummary, position);
    }

    public static void trackVideoSegment(EpisodeSummary episodeSummary, int segment) {
        tracker.onVideoSegment(episodeSummary, segment);
    }

    public static void trackShowPick(String label) {
        if (getTracker().isConfigured()) {
            tracker.onShowPick(label);
        }
    }

    public static void setEnabled(String var, boolean value) {
        tracker.onOption(var, value);
    }

    public static boolean isEnabled() {
        // Checks the field without the fallback, so this stays false until initTracker or a
        // getTracker-based call has set a tracker, even if AppContext could supply one.
        return tracker != null && tracker.isConfigured();
    }

    public static void trackServerDied() {
        tracker.onServerDied();
    }

    public static void trackMediaPlay(EpisodeSummary episodeSummary) {
        tracker.onMediaPlay(episodeSummary);
    }

    public static void trackFinalPosition(EpisodeSummary episodeSummary, double mills) {
        tracker.onFinalPosition(episodeSummary, mills);
    }

    public static void trackRotatorClick(String action) {
        tracker.onRotatorClick(action);
    }

    public static void trackPlayerTimeout() {
        tracker.onPlayerTimeout();
    }

    public static void trackMediaPause(EpisodeSummary episodeSummary) {
        tracker.onMediaPause(episodeSummary);
    }

    public static void trackStartPosition(EpisodeSummary episodeSummary, double position) {
        tracker.onStartPosition(episodeSummary, position);
    }

    public static void trackMenuItem(String value) {
        tracker.onMenuItem(value);
    }

    public static void trackMainPage() {
        // Same configured guard as trackLoginScreen, trackSettingsScreen, trackSettingsPage and trackSectionChange.
        if (getTracker().isConfigured()) {
            getTracker().onMainPage();
        }
    }

    public static void trackInfoShown(EpisodeSummary episodeSummary) {
        tracker.onInfoShown(episodeSummary);
    }

    public static void trackAffiliatePick(String region) {
        tracker.onAffiliatePick(region);
    }

    public static void trackLoginScreen() {
        // Like the other guarded calls, nothing is sent while the tracker is unconfigured, and
        // both the check and the call go through getTracker.
        if (getTracker().isConfigured()) {
            getTracker().onLoginScreen();
        }
    }

    public static void trackMediaReset(EpisodeSummary episodeSummary) {
        tracker.onMediaReset(episodeSummary);
    }

    /**
     * Forwards to onRelease.
     */
    public static void clearData() {
        tracker.onRelease();
    }

    public static void trackLoginFailure() {
        tracker.onLoginFailure();
    }

    public static void trackRegisterNow() {
        tracker.onRegisterNow();
    }

    public static void trackForgotPassword() {
        tracker.onForgotPassword();
    }

    public static void trackFindAccountNumber() {
        tracker.onFindAccountNumber();
    }

    public static void trackBrowseWithoutLogin() {
        tracker.onBrowseWithoutLogin();
    }

    public static void trackLoginResponse() {
        tracker.onLoginResponse();
    }

    public static void trackCustomerCentreLogin() {
        tracker.onCustomerCentreLogin();
    }

    public static void trackShawDirectLogin() {
        tracker.onShawDirectLogin();
    }

    public static void trackShawEmailLogin() {
        tracker.onShawEmailLogin();
    }

    public static void trackSettingsScreen() {
        // The guard goes through getTracker, which ensures the field is set before the direct read
        // on the next line.
        if (getTracker().isConfigured()) {
            tracker.onSettingsScreen();
        }
    }

    public static void trackSettingsPage() {
        if (getTracker().isConfigured()) {
            tracker.onSettingsPage();
        }
    }

    public static void trackLoginPage() {
        tracker.onLoginPage();
    }

    public static void trackFaqPage() {
        tracker.onFaqPage();
    }

    public static void trackAboutPage() {
        tracker.onAboutPage();
    }

    public static void trackFeedbackPage() {
        tracker.onFeedbackPage();
    }

    public static void trackInternetRequired() {
        tracker.onInternetRequired();
    }

    public static void trackUpdatePrompt() {
        tracker.onUpdatePrompt();
    }

    public static void trackSectionChange() {
        if (getTracker().isConfigured()) {
            tracker.onSectionChange();
        }
    }

    public static void trackMenuBarCollapsed() {
        tracker.onMenuBarCollapsed();
    }
}

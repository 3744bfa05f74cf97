/*
 * Application base class that supplies the app-wide hooks the base app calls. The live stream URL
 * and playback item come from the cache manager's current zone. Ad requests get a query string
 * built from device, network, identifier and segment values. A foregrounded app refreshes its feed
 * when the user is signed in. The cache manager is fetched in onCreate, so the live getters rely
 * on onCreate having run first, and the user agent, identifier and do-not-track flag are plain
 * fields written by their setters and read in this class only when ad parameters are built.
 */
package com.lorvozo.templateappglobal.app;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.ConnectivityHelper;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.base.BaseApp;
import com.lorvozo.templateapp.settings.SettingsActivity;
import com.lorvozo.templateappglobal.activity.SMGlobalTemplateSplashActivity;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.navigation.ActionBarListener;
import com.lorvozo.templateappglobal.navigation.AdHelper;
import com.lorvozo.templateappglobal.navigation.AnalyticsTracker;
import com.lorvozo.templateappglobal.navigation.AppInitializer;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;

public abstract class GlobalTemplateApplication extends BaseApp {
    /**
     * Ad-parameter inputs; the empty defaults hold until the setters run, and while the identifier
     * is empty both the identifier and do-not-track pairs are left out.
     */
    private String userAgent = "";
    private String idfa = "";
    private boolean dnt = false;

    TemplateCacheManager manager;
    public abstract ActionBarListener getGlobalConfig();

    @Override
    public String getLiveStreamUrl() {
        // Returns null when no zone is current, instead of calling into a missing zone.
        return manager.getCurrentZone() != null ? manager.getCurrentZone().getStreamUrl() : null;
    }

    @Override
    public EpisodeSummary getLivePlaybackItem() {
        return manager.getCurrentZone() != null ? manager.getCurrentZone().toPlaybackItem() : null;
    }

    @Override
    public void clearImageCache() {
        AppLogger.logDebug("SMGlobalTemplateApp", "clearMemroyCache");
        super.clearImageCache();

    }

    @Override
    protected void onForeground() {
        super.onForeground();
        // A null current activity counts like the splash screen, so no refresh happens then.
        boolean bNotSplash = (getCurrentActivity() != null && !(getCurrentActivity() instanceof SMGlobalTemplateSplashActivity));
        if( hasSessionToken() && bNotSplash) { // user is logged in and the current activity is not SplashActivity
            FeedFetchHelper.getInstance().refreshIfStale();
        }
    }

    @Override
    public boolean isLocationRequired() {
        return false;
    }

    @Override
    public boolean hasSessionToken() {
        return !TextUtils.isEmpty(getConfig().getSessionToken());
    }

    @Override
    public String getCustomAdParameters() {
        String url = AppContext.getInstance().getUpdateConfig().getGooglePlayUrl();
        String osVersion = android.os.Build.VERSION.RELEASE;
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telManager.getNetworkOperatorName();
        if (TextUtils.isEmpty(carrier)) {
            carrier = "none";
        }
        ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(this);
        // Network falls back to "u" when neither Wi-Fi nor mobile data is connected; Wi-Fi wins
        // when both report connected.
        String network = "u";
        if (connectivityHelper.isWifiConnected()) {
            network = "wifi";
        } else if (connectivityHelper.isMobileConnected()) {
            network = "cell";
        }
        String coreCustomParameters = String.format("mobileapp_ua=%s&mobileapp_url=%s&mobileapp_osversion=%s&mobileapp_carrier=%s&mobileapp_network=%s",
                userAgent, url, osVersion, carrier, network);

        String idfaValues = "";
        if (!TextUtils.isEmpty(idfa)) {
            idfaValues = String.format("mobileapp_idfa=%s&mobileapp_dnt=%s&", idfa, dnt ? "true" : "false");
        }

        String appEnv = AppContext.getInstance().getConfig().getDescriptionUrl();
        String env = "";
        if (!TextUtils.isEmpty(appEnv)) {
            env = String.format("description_url=%s&", appEnv);
        }

        // Add in the segment
        String segment = AdHelper.getAudienceSegment();
        String segmentValue = "";
        if (!TextUtils.isEmpty(segment)) {
            segmentValue = String.format("%s=%s&", "mobile", segment);
        }
        // Optional pairs, each ending in "&", go in front in a fixed order: segment, identifier,
        // description URL, then the core pairs. For example, segment "s1" alone gives
        // "mobile=s1&mobileapp_ua=...".
        coreCustomParameters = segmentValue + idfaValues +  env + coreCustomParameters;
        AppLogger.logDebug("custParams", coreCustomParameters);
        return coreCustomParameters;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setDnt(boolean dnt) {
        this.dnt = dnt;
    }

    public void setIdfa(String userIdentifier) {
        this.idfa = userIdentifier;
    }

    @Override
    public AbstractTracker getAppConfig() {
        // Builds a new tracker on every call; no instance is kept.
        return new AnalyticsTracker();
    }

    @Override
    protected void initModules() {
        // Network-status tracking is reported only when that tracking helper is enabled, passing
        // the Wi-Fi-only and cellular-alert settings.
        if (OmnitureTrackingHelper.isEnabled()) {
            OmnitureTrackingHelper.trackNetworkStatus(SettingsActivity.isWifiOnly(getApplicationContext()),
                    SettingsActivity.isCellularAlertEnabled(getApplicationContext()));
        }
    }

    @Override
    public void initialize() {
        // The base initialization runs before this app's own initializer.
        super.initialize();
        AppInitializer.initialize(this);
    }

    public int getDefaultCount() {
        return 1;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set after the base onCreate; the live getters above dereference it, so they must not be
        // called before onCreate.
        manager = TemplateCacheManager.getInstance();
    }
}

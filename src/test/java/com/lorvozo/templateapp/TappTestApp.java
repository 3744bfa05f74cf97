package com.lorvozo.templateapp;

import android.content.Context;
import android.content.pm.Signature;

import com.lorvozo.config.AppSharedConfig;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.app.AppContext;

import org.robolectric.Shadows;

import java.util.HashMap;

/**
 * Test application for the templateapp screens: the app base, with config values a test sets
 * ahead of the fetched ones.
 */
public class TappTestApp extends AppContext {

    public static final HashMap<String, String> config = new HashMap<>();
    private final AbstractTracker tracker = new AbstractTracker() {
        @Override
        public void configureAnalytics(Context context) { }
    };

    @Override
    public void onCreate() {
        // An installed package always has a signature list; the test package has none.
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        super.onCreate();
        // The screens report to a tracker, which the global app sets up in its own start.
        OmnitureTrackingHelper.initTracker(this, tracker);
    }

    @Override
    public void initialize() {
        if (session == null) {
            session = new AppSharedConfig(getResources()) {
                {
                    // A fresh process has no config yet; the cache is static and outlives a test's app.
                    configCache = null;
                }

                @Override
                public String getConfigValue(String key) {
                    String value = config.get(key);
                    return value != null ? value : super.getConfigValue(key);
                }
            };
        }
    }

    @Override
    public String getAppId() { return "test"; }

    @Override
    public Class getMainActivityClass() { return null; }

    @Override
    public AbstractTracker getAppConfig() { return tracker; }

    @Override
    protected void initModules() { }
}

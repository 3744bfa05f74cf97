package com.lorvozo.templateapp;

import android.content.Context;
import android.content.pm.Signature;

import com.lorvozo.config.AppSharedConfig;
import com.lorvozo.config.UpdateConfig;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.app.AppContext;

import org.robolectric.Shadows;

import java.util.HashMap;

/**
 * Test application for the templateapp screens: the app base, with config values a test sets
 * ahead of the fetched ones and the config and update files served where a test says.
 */
public class TappTestApp extends AppContext {

    public static final HashMap<String, String> config = new HashMap<>();
    /** Where the config and update files are served from, when a test serves them. */
    public static String configUrl, updateUrl;
    private final AbstractTracker tracker = new AbstractTracker() {
        @Override
        public void configureAnalytics(Context context) { }
    };

    @Override
    public void onCreate() {
        // An installed package always has a signature list; the test package has none.
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        super.onCreate();
        // The splash starts tracking once the config is in.
        OmnitureTrackingHelper.initTracker(this, tracker);
        prefStore = new UpdateConfig(this) {
            @Override
            public String getUpdateJsonUrl() { return updateUrl; }
        };
    }

    @Override
    public void initialize() {
        if (session == null) {
            session = new AppSharedConfig(getResources()) {
                @Override
                public String getConfigValue(String key) {
                    String value = config.get(key);
                    return value != null ? value : super.getConfigValue(key);
                }

                @Override
                public String getConfigJsonUrl() { return configUrl; }

                @Override
                public String getConfigValueWithFallback(String key, String alternateKey) {
                    return config.containsKey(key) ? config.get(key) : super.getConfigValueWithFallback(key, alternateKey);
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

package com.lorvozo.templateappglobal.navigation;

import android.content.Context;
import android.content.pm.Signature;

import com.lorvozo.config.AppSharedConfig;
import com.lorvozo.templateappglobal.app.GlobalApp;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Test application for the top layer: the app itself with a config map the test fills in place of
 * a fetched config file. Each test's app starts with fresh singletons and an empty config, and
 * its version is recorded as already run, so cached feeds count as fresh.
 */
public class GlobalTestApp extends GlobalApp {

    public static final HashMap<String, String> config = new HashMap<>();

    @Override
    public void onCreate() {
        try {
            resetSingletons();
            // An installed app is signed; the test package carries no signature.
            Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            getSharedPreferences("SMPreference", Context.MODE_PRIVATE).edit().putString("lastRunVersion", version).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void initialize() {
        if (session == null) {
            session = new AppSharedConfig(getResources()) {
                @Override
                public String getConfigValue(String key) {
                    String value = config.get(key);
                    return value != null ? value : "";
                }
            };
        }
        super.initialize();
    }

    private static void resetSingletons() throws Exception {
        config.clear();
        FeedFetchHelper.instance = null;
        for (Class<?> type : new Class<?>[] {TemplateCacheManager.class, SearchDatabase.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}

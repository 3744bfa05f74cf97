/*
 * Runs the real hosted app, with its config built from the static map that tests fill.
 */
package com.lorvozo.templateappglobal.navigation;

import android.content.Context;

import com.lorvozo.core.BaseTestApp;
import com.lorvozo.host.HostedApp;

import java.util.HashMap;

/**
 * Test application for the top layer: the app itself with a config map the test fills in place of
 * a fetched config file. Each test's app starts with fresh singletons and an empty config, and
 * its version is recorded as already run, so cached feeds count as fresh.
 */
public class GlobalTestApp extends HostedApp {

    /**
     * Static so tests can fill it before the app reads it; onCreate clears it for each new app.
     */
    public static final HashMap<String, String> config = new HashMap<>();

    @Override
    public void onCreate() {
        config.clear();
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Written before super.onCreate() so the app finds this version already recorded.
            getSharedPreferences("SMPreference", Context.MODE_PRIVATE).edit().putString("lastRunVersion", version).commit();
        } catch (Exception e) {
            // A missing package info fails start-up at once.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void initialize() {
        // Builds the config only when none is set yet, so an existing sharedConfig is kept.
        if (sharedConfig == null) {
            sharedConfig = BaseTestApp.mapConfig(getResources(), config);
        }
        super.initialize();
    }
}

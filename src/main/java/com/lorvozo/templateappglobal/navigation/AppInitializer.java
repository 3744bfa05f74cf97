/*
 * Holds three measurement settings, ComC2, ComC3 and ComCode, read once from the app config. It
 * also tracks a collecting flag that pause and resume toggle. All methods are static and
 * synchronized on the class, so calls from different threads see one consistent state.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Application;
import android.text.TextUtils;

import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.app.AppContext;

/**
 * Second measurement hook beside the Adobe lifecycle. It is set up from the config values ComC2,
 * ComC3 and ComCode and follows the same pause/resume calls as the Adobe lifecycle collection.
 * initialize runs on every application initialize; it sets up once, when ComC2 is configured.
 */
public class AppInitializer {

    private static String c2;
    private static String c3;
    private static String code;
    /**
     * True only after a setup that found ComC2; pause and resume do nothing while it is false.
     */
    private static boolean initialized = false;
    private static boolean collecting = false;

    public static synchronized void initialize(Application app) {
        // Once set up, later initialize calls return at once and never re-read the config.
        if (initialized) {
            return;
        }
        SharedConfig config = AppContext.getInstance().getConfig();
        // Returning without setting initialized leaves setup open, so a later call can succeed
        // once a config with ComC2 is present.
        if (config == null || TextUtils.isEmpty(config.getComC2())) {
            return;
        }
        c2 = config.getComC2();
        c3 = config.getComC3();
        code = config.getComCode();
        initialized = true;
        // Collection starts active, so the first pause call is the one that takes effect.
        collecting = true;
        AppLogger.logDebug("AppInitializer", "measurement set up: c2=" + c2 + " c3=" + c3 + " code=" + code);
    }

    public static synchronized void pauseLifecycle() {
        // Repeated pauses, or a pause before setup, change nothing and log nothing.
        if (initialized && collecting) {
            collecting = false;
            AppLogger.logDebug("AppInitializer", "lifecycle paused");
        }
    }

    public static synchronized void resumeLifecycle() {
        // Resume acts only after a pause, so two resumes in a row log once.
        if (initialized && !collecting) {
            collecting = true;
            AppLogger.logDebug("AppInitializer", "lifecycle resumed");
        }
    }

}

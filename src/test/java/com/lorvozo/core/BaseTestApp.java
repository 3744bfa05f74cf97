/*
 * Stands in for the app's base class under Robolectric, so that base-layer tests run without
 * fetching a config file. Its start prepares the package info, the stored last-run version and the
 * AsyncTask executor before the base start runs, then hands the screens a tracker. Config reads go
 * through a holder that looks up the static map on every call, so values a test puts after the app
 * has started are still seen. await drives the main looper from the test thread while tasks on the
 * pooled executor finish.
 */
package com.lorvozo.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.lorvozo.config.AppSharedConfig;
import com.lorvozo.core.app.AppContext;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Test application for the base layer: the app base with a config map each test fills (empty at
 * the start of a test) in place of a fetched config file, and a wait for async results.
 */
public class BaseTestApp extends AppContext {

    /**
     * Shared by every test in the process and cleared at each app start, so a test's values never
     * leak into the next test.
     */
    public static final HashMap<String, String> config = new HashMap<>();
    /**
     * An anonymous subclass with nothing overridden; the same instance is registered with
     * OmnitureTrackingHelper and returned by getAppConfig.
     */
    private final AbstractTracker tracker = new AbstractTracker() { };

    @Override
    public void onCreate() {
        // An installed package always has a signature list; the test package has none.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        // The running version is stored as the last one: not an upgraded launch.
        getSharedPreferences("SMPreference", MODE_PRIVATE).edit()
                .putString("lastRunVersion", readVersionName(false)).commit();
        // Tasks run side by side: a screen left open by an earlier test keeps its network
        // monitor polling on the serial executor.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Cleared before the base start, so nothing read during start-up comes from an earlier
        // test.
        config.clear();
        super.onCreate();
        // The screens report to a tracker, which the app sets up in its own start.
        OmnitureTrackingHelper.initTracker(this, tracker);
    }

    /** A config holder that reads the given map in place of a fetched config file ("" when absent). */
    public static AppSharedConfig mapConfig(android.content.res.Resources resources, Map<String, String> map) {
        // The map is read on each call, not copied, so later puts show through.
        return new AppSharedConfig(resources) {
            @Override
            public String getConfigValue(String key) {
                String value = map.get(key);
                // A missing key yields "" rather than null.
                return value != null ? value : "";
            }
        };
    }

    @Override
    public void initialize() {
        // Builds the holder only once per app instance; a later call keeps the first holder.
        if (sharedConfig == null) {
            sharedConfig = mapConfig(getResources(), config);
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

    /** Runs the main looper until done holds; fails after 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline; the looper is idled repeatedly, so a slow background thread gets
        // the full five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // Checked after the condition, so a result that arrives on the last pass still counts.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Gives the executor's threads time to post their results to the main looper.
            Thread.sleep(10);
        }
    }
}

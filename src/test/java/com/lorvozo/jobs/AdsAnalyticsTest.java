/*
 * Runs the app through AppHost with a stored region, then inspects the last request each
 * PublisherAdView sent, reading its AdMobExtras bundle. For page views, it waits until the app has
 * registered its tracker, then swaps in a Recorder. The Recorder notes each main-page, menu and
 * show call and passes it on. The name of the show picked in the grid is taken from the Recorder's
 * last call and checked against the details screen's text and its ad page.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.activity.DrawerBasedActivity;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.navigation.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads and analytics as the app runs them from its start: the ad requests of the splash, the drawer and the show
 * details carry the targeting the app builds from its state; the ad stand-in fills no slot, and each screen goes on;
 * the screens' page views reach the tracker the app registers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    @Test
    public void adRequestsCarryTheAppsTargetingAndFailedAdsLeaveTheScreensUsable() {
        // No tracking config is set on the server for this test.
        AppHost host = secondStart(false);
        // the TV provider the user picked, as the provider picker keeps it
        AppContext.getInstance().setProviderId("ProviderOne");
        // launch returns the splash, and settle returns whatever is current once the app has been
        // quiet.
        Activity splash = host.launch();
        Activity home = host.settle(60000);
        // the splash ad failed: the splash still went on to home, whose drawer asked for its own ad
        assertTrue(host.describe(), home instanceof DrawerBasedActivity);
        AppContext app = AppContext.getInstance();
        // The ad view is taken to be the first child of adRegion.
        Bundle splashAd = targeting(((ViewGroup) splash.findViewById(R.id.adRegion)).getChildAt(0));
        assertEquals("splash", splashAd.getString("page"));
        assertEquals(app.getString(R.string.ad_sz), splashAd.getString("sz"));
        // The stored region "Toronto" arrives lowercased.
        assertEquals("toronto", splashAd.getString("market"));
        assertEquals(app.getString(R.string.ad_device_type), splashAd.getString("device"));
        assertEquals(app.getVersionName(), splashAd.getString("version"));
        Bundle navAd = targeting(home.findViewById(R.id.ad_box).findViewById(R.id.adSpace));
        assertEquals("nav", navAd.getString("page"));
        assertEquals("toronto", navAd.getString("market"));
        // "ProviderOne" arrives as "providerone".
        assertEquals("providerone", navAd.getString("bdu"));
        // The size key is sent on the splash request but not on the drawer's.
        assertFalse(navAd.containsKey("sz"));
        // the player's ad parameters carry the advertising id the splash read
        String custom = ((GlobalTemplateApplication) app).getCustomAdParameters();
        // The id value must be non-empty and followed by more parameters after mobileapp_dnt=true.
        assertTrue(custom, custom.matches("mobileapp_idfa=[^&]+&mobileapp_dnt=true&.*"));
    }

    @Test
    public void screensPageViewsReachTheRegisteredTrackerByName() {
        AppHost host = secondStart(true);
        host.launch();
        // Called after launch but before settle, so the Recorder is in place before the home
        // screen's page views are sent.
        Recorder recorder = watch(host);
        Activity home = host.settle(60000);
        assertTrue(host.describe(), home instanceof DrawerBasedActivity);
        // the home screen's page view ("Main") on its start
        assertTrue(recorder.calls.toString(), recorder.calls.contains("end"));

        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Clicks drawer entry 0 through a freshly built view for that position.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        host.settle(20000);
        assertTrue(recorder.calls.toString(), recorder.calls.contains("tag " + home.getString(R.string.section_main)));

        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.shows_layout);
        // Needs the grid to have laid out at least one child after the settle.
        View first = grid.getChildAt(0);
        assertNotNull(host.describe(), first);
        grid.performItemClick(first, 0, grid.getItemIdAtPosition(0));
        Activity details = host.settle(20000);
        assertTrue(host.describe(), details instanceof DetailsActivity);
        // The show pick must be the last call the Recorder saw.
        String last = recorder.calls.get(recorder.calls.size() - 1);
        assertTrue(recorder.calls.toString(), last.startsWith("command "));
        String show = last.substring("command ".length());
        // the show's screen shows that show, and its ad box asked for the show's page
        assertTrue(host.describe(), AppHost.texts(host.top()).contains(show));
        Bundle showAd = targeting(details.findViewById(R.id.adContainer).findViewById(R.id.adSpace));
        // The page is the show name lowercased with everything but letters and digits removed,
        // e.g. "Harbour Lights" gives "harbourlights".
        assertEquals(show.toLowerCase().replaceAll("[^a-z0-9]", ""), showAd.getString("page"));
    }

    private static AppHost secondStart(boolean tracking) {
        // Written before the host starts, so the launch finds a region already stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("region", "Toronto").commit();
        AppHost host = new AppHost(false);
        host.server.reset();
        if (tracking) {
            // Points the tracking server at this host's own server port (AppHost.SERVER_PORT).
            host.server.setConfigValue("OmnitureTrackingServer", "127.0.0.1:18089");
            host.server.setConfigValue("OmnitureSuite", "suite");
            host.server.setConfigValue("KruxConfigID", "site");
            host.server.setConfigValue("HockeyID", "key");
        }
        return host;
    }

    private static Bundle targeting(View adView) {
        // Fails with a ClassCastException if the view is not a PublisherAdView.
        return ((PublisherAdView) adView).getLastRequest().getNetworkExtras(AdMobExtras.class).getExtras();
    }

    /**
     * Waits for the tracker the app registers once the config is in (startServices, right after the sign-in
     * delegate is set), and records the page views on their way to it.
     */
    private static Recorder watch(AppHost host) {
        // Fails after 30 s of looper time if the app never sets its sign-in delegate.
        assertTrue(host.describe(), host.waitFor(() -> AppContext.getInstance().getAuthInterface() != null, 30000));
        assertTrue(String.valueOf(Registry.current()), Registry.current() instanceof AnalyticsTracker);
        Recorder recorder = new Recorder(Registry.current());
        // Replaces the app's tracker; the Recorder still forwards every call to it.
        Registry.register(recorder);
        return recorder;
    }

    /**
     * Subclassing gives the test a way to read and replace the static tracker field inherited from
     * OmnitureTrackingHelper.
     */
    private static final class Registry extends OmnitureTrackingHelper {
        static AbstractTracker current() {
            return tracker;
        }

        static void register(AbstractTracker t) {
            tracker = t;
        }
    }

    /** Passes every page view on to the app's tracker, noting the hook and the name it carries. */
    private static final class Recorder extends AbstractTracker {
        final AbstractTracker app;
        /**
         * Entries read "end" for the main page, "tag <id>" for a menu item and "command <id>" for
         * a show pick; lifecycle calls are forwarded without an entry.
         */
        final List<String> calls = new ArrayList<>();

        Recorder(AbstractTracker app) {
            this.app = app;
        }

        @Override public boolean isConfigured() { return app.isConfigured(); }
        @Override public void onMainPage() { calls.add("end"); app.onMainPage(); }
        @Override public void onMenuItem(String id) { calls.add("tag " + id); app.onMenuItem(id); }
        @Override public void onShowPick(String id) { calls.add("command " + id); app.onShowPick(id); }
        @Override public void onResumeLifecycle(Activity activity) { app.onResumeLifecycle(activity); }
        @Override public void onPauseLifecycle() { app.onPauseLifecycle(); }
        @Override public void onSectionChange() { app.onSectionChange(); }
    }
}

/*
 * Tests the splash start-up path: it fetches config, the update file and the feeds, waits a
 * minimum time, then either shows an update or error dialog or moves on to the region picker on a
 * first run or home on a later one. Each test gets a fresh AppHost and resets the server, then
 * sets server flags before launch(), because the splash reads them during start. settle moves the
 * screens along, and its result, current(), top(), describe() and log() are what the assertions
 * read. The first test also idles the main looper by hand to separate the network work from the
 * splash's own timer.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateapp.activity.SMErrorActivity;
import com.lorvozo.templateapp.activity.SMTwoButtonsErrorActivity;
import com.lorvozo.templateappglobal.activity.AffiliateInitializeActivity;
import com.lorvozo.templateappglobal.activity.DrawerBasedActivity;
import com.lorvozo.templateappglobal.activity.SMGlobalTemplateSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: splash (config, update file, feeds, ad, minimum time) → region picker on a first run, or home. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost(false);
        // Server flags set by an earlier test would otherwise change this one's start.
        host.server.reset();
    }

    /**
     * The stored region, or the default when none was saved.
     */
    private String region() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("region", "");
    }

    /**
     * True when the server saw any request whose path begins with the prefix.
     */
    private boolean requested(String prefix) {
        return !host.server.getRequests(prefix).isEmpty();
    }

    @Test
    public void firstRunPicksARegionThenGoesHome() throws Exception {
        Activity splash = host.launch();
        // every feed is in while the looper clock stands still: the splash still waits its minimum time
        for (int i = 0; i < 1000 && !requested("/feeds/releases"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (String feed : new String[] {"/config/config-", "/config/update-", "/feeds/regions", "/feeds/rotator",
                "/feeds/categories", "/feeds/featured", "/feeds/live", "/feeds/providers", "/feeds/releases"}) {
            assertTrue(feed, requested(feed));
        }
        // One more idle runs any posted results, yet the splash must still be waiting: its minimum
        // time has not passed on the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        assertFalse(AppContext.getInstance().isAppLoaded());

        // Settling lets the minimum time pass, after which the splash finishes and hands over.
        host.settle(60000);
        assertTrue(splash.isFinishing());
        assertTrue(host.current() instanceof AffiliateInitializeActivity);
        // describe() is the failure message, so a miss shows the screen state.
        assertTrue(host.describe(), AppHost.texts(host.top()).contains("Toronto"));
        assertTrue(AppContext.getInstance().isAppLoaded());

        host.click("Toronto");
        host.settle(30000);
        // Clicking a region must save it under the preference key that start-up reads.
        assertEquals("Toronto", region());
        assertTrue(host.describe(), host.current() instanceof DrawerBasedActivity);
    }

    @Test
    public void aSecondStartGoesStraightHome() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("region", "Toronto").commit();
        host.launch();
        host.settle(60000);
        assertTrue(host.describe(), host.current() instanceof DrawerBasedActivity);
        // The host log must never name the region picker on a start with a stored region.
        assertFalse(host.log().toString(), host.log().toString().contains("AffiliateInitializeActivity"));
    }

    @Test
    public void aForcedUpdateShowsItsDialogAndOnlyLeavesForTheStore() {
        // With both flags set, the forced update wins: a one-button error screen, not the
        // two-button suggestion.
        host.server.setForceUpdate(true);
        host.server.setSuggestUpdate(true);
        Activity splash = host.launch();
        host.settle(30000);
        Activity dialog = host.current();
        assertTrue(host.describe(), dialog instanceof SMErrorActivity);
        assertTrue(host.describe(), AppHost.texts(host.top()).contains("This version is no longer supported. Please update to continue."));
        // Feeds are not fetched while an update is pending.
        assertFalse(requested("/feeds/"));

        host.click("Update");
        host.settle(10000);
        assertTrue(splash.isFinishing());
        // Leaving for the store shows in the log as a market details link, and no screen of the
        // app remains.
        assertTrue(host.log().toString(), host.log().toString().contains("market://details"));
        assertNull(host.current());
    }

    @Test
    public void aSuggestedUpdateCanBePutOff() {
        host.server.setSuggestUpdate(true);
        Activity splash = host.launch();
        host.settle(30000);
        Activity dialog = host.current();
        // A suggested update alone gives the two-button screen, whose "Not now" lets the start
        // continue.
        assertTrue(host.describe(), dialog instanceof SMTwoButtonsErrorActivity);

        host.click("Not now");
        host.settle(60000);
        // Without a stored region, this start is a first run and goes to the region picker.
        assertTrue(host.describe(), host.current() instanceof AffiliateInitializeActivity);
    }

    @Test
    public void aConfigTheServerDoesNotGiveShowsTheErrorDialog() {
        // With config turned off, the splash stops at the error screen before requesting any feed.
        host.server.setConfigEnabled(false);
        Activity splash = host.launch();
        host.settle(30000);
        Activity dialog = host.current();
        assertTrue(host.describe(), dialog instanceof SMErrorActivity);
        assertTrue(host.describe(), AppHost.texts(host.top()).contains("Loading error"));
        assertFalse(requested("/feeds/"));

        host.click("OK");
        host.settle(10000);
        assertTrue(splash.isFinishing());
        assertNull(host.current());
    }

    @Test
    public void aFeedThatFailsShowsTheLoadingErrorAndOkCloses() {
        // ${base} is filled in by the server; the path names a feed it does not serve, so this one
        // feed fails.
        host.server.setConfigValue("PlatformCategoryURL", "${base}feeds/none");
        Activity splash = host.launch();
        host.settle(60000);
        assertNotNull(host.describe(), host.dialog());
        assertTrue(host.describe(), AppHost.texts(host.top()).contains("Loading error"));
        // The error comes as a dialog over the splash, so the splash stays the current activity.
        assertTrue(host.current() == splash);

        host.click("OK");
        host.settle(10000);
        assertTrue(splash.isFinishing());
        assertNull(host.current());
    }
}

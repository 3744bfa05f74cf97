/*
 * Exercises the main screen after a full start: the promo rotator and featured tiles, the drawer
 * with its bottom bar, section switching and Back. The static helpers start, tapTile and
 * playerStarted have package access so other tests can use them. playerStarted reads the intent
 * the app asked Robolectric to start without letting the player run, so player behaviour stays out
 * of these checks. Each test creates its own host and home screen. tapDrawer and pick select
 * drawer rows by their position in the drawer's string array, and assertSection reads the pager
 * page and the action bar title.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Home, drawer, bottom bar and Back, from the app's start against the content-server stand-in (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private AppHost host;
    private Activity home;

    /** A second start (region chosen, Wi-Fi not required); the host answers the storage prompt as a user. */
    static Activity start(AppHost host) {
        // All three preferences are committed before launch, so the start reaches the home screen
        // without asking for a region or showing a network prompt.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("region", "Toronto")
                .putBoolean("wifiOnlySwitch", false).putBoolean("cellularAlertSwitch", false).commit();
        host.launch();
        return host.settle(60000);
    }

    /** Taps the cover of the tile whose row shows the text, as a user taps an episode or promo picture. */
    static void tapTile(View root, String text) {
        View v = AppHost.find(root, text);
        // Climbs from the matched text view through its parents until one contains a coverArt
        // view, which is the tile holding both; if no ancestor has one, the loop runs off the top
        // of the tree and the test fails with an exception.
        while (v.findViewById(R.id.coverArt) == null) {
            v = (View) v.getParent();
        }
        // performClick returns true only when a click listener ran, so a cover with no listener
        // fails here.
        assertTrue(v.findViewById(R.id.coverArt).performClick());
    }

    /** The player intent the app asked for (taken before the host starts the player, whose work is another job's). */
    static Intent playerStarted() {
        Intent intent = null;
        // Polls at most 100 times and idles the main looper 100 ms each time, about ten seconds of
        // simulated main-thread time in all; getNextStartedActivity removes the intent it returns,
        // so the next call sees the next start.
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no player started", intent);
        assertEquals(GlobalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void tapDrawer(String entry) {
        ListView list = home.findViewById(R.id.left_drawer);
        // Row positions are indexes into R.array.dropdown_array, so the drawer list must keep the
        // same order as that array.
        List<String> titles = java.util.Arrays.asList(home.getResources().getStringArray(R.array.dropdown_array));
        list.performItemClick(null, titles.indexOf(entry), titles.indexOf(entry));
    }

    private void pick(String entry) {
        tapDrawer(entry);
        // pick waits for the section change; tapDrawer alone is used where playerStarted does the
        // waiting.
        host.settle(20000);
    }

    private void assertSection(int page, String title) {
        assertEquals(page, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // The title is trimmed, and the Home section is expected to show an empty title.
        assertEquals(title, home.getActionBar().getTitle().toString().trim());
    }

    @Test
    public void homeShowsTheServedRotatorAndItsTapsOpenTheirTargets() {
        host = new AppHost(false);
        home = start(host);
        // Collects every text shown under the home layout, so the check does not depend on which
        // view shows each string.
        List<String> shown = AppHost.texts(home.findViewById(R.id.home_main));
        // promos of the rotator feed (title, subtitle, button) and the featured episodes under them
        assertTrue(shown.toString(), shown.containsAll(List.of("Harbour Lights", "Season 2 now streaming", "Watch", "Bread Week", "Play",
                "The Keeper", "New Tides")));

        // a "show" promo opens the show's details
        host.click("Watch");
        Activity details = host.settle(20000);
        assertTrue(details instanceof DetailsActivity);
        assertEquals("Shows/Harbour Lights", details.getIntent().getStringExtra("showKey"));
        assertTrue(AppHost.texts(host.top()).contains("Mondays at 9"));
        // Details is closed before the next tap so the home screen is current again.
        details.finish();
        host.settle(5000);

        // a "video" promo plays its release, with the home progress shown while the player starts
        host.click("Play");
        assertEquals("Bread Week", playerStarted().getStringExtra("episode_title"));
        // The progress bar stays visible because the player was only requested and never started.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());

        // a featured episode tile plays its episode
        tapTile(home.findViewById(R.id.home_main), "The Keeper");
        assertEquals("The Keeper", playerStarted().getStringExtra("episode_title"));
    }

    @Test
    public void theBottomBarHidesWhileTheDrawerIsOpenAndReturnsWhenItCloses() {
        host = new AppHost(false);
        home = start(host);
        DrawerLayout drawer = home.findViewById(R.id.generic_drawer_layout);
        View frame = home.findViewById(R.id.drawer_frame);
        // The first use opens the drawer by itself, as the last test asserts, so it is closed
        // without animation before the open-close cycle under test.
        drawer.closeDrawer(frame, false);
        host.settle(2000);

        // the user opens the drawer and closes it again
        drawer.openDrawer(frame, false);
        host.settle(2000);
        assertEquals(View.GONE, home.findViewById(R.id.bottom_bar).getVisibility());
        drawer.closeDrawer(frame, false);
        host.settle(2000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_bar).getVisibility());
    }

    @Test
    public void drawerSwitchesSectionsAndBackAsksBeforeLeaving() {
        host = new AppHost(false);
        home = start(host);
        DrawerLayout drawer = home.findViewById(R.id.generic_drawer_layout);
        // A new host counts as first use, so the drawer starts open.
        assertTrue("first use opens the drawer", drawer.isDrawerOpen(home.findViewById(R.id.drawer_frame)));
        assertSection(0, "");

        pick("Shows");
        assertSection(1, "Shows");
        pick("Schedule");
        assertSection(2, "Schedule");
        pick("Home");
        assertSection(0, "");

        // Back walks the sections back, then asks before leaving
        home.onBackPressed();
        host.settle(5000);
        assertSection(2, "Schedule");
        home.onBackPressed();
        home.onBackPressed();
        host.settle(5000);
        assertSection(0, "");
        // With no section left to go back to, Back shows the exit prompt; Cancel must leave the
        // activity running.
        home.onBackPressed();
        host.settle(2000);
        assertTrue(AppHost.texts(host.top()).contains(home.getString(R.string.exit_text)));
        host.click(home.getString(R.string.cancel));
        host.settle(2000);
        assertFalse(home.isFinishing());

        // Live TV (drawer entry and bottom bar) starts the live player without leaving the section
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tapDrawer("Live TV");
        assertTrue(playerStarted().getBooleanExtra("IsLive", false));
        // Starting live TV from the drawer is expected to leave the pager on the section it was
        // on.
        assertSection(0, "");
        assertTrue(home.findViewById(R.id.bottom_bar).findViewById(R.id.live_tv).performClick());
        assertTrue(playerStarted().getBooleanExtra("IsLive", false));

        home.onBackPressed();
        host.settle(2000);
        // This time OK is chosen in the exit prompt, and the activity is expected to finish within
        // the wait.
        host.click(home.getString(R.string.OK));
        assertTrue(host.waitFor(home::isFinishing, 2000));
    }
}

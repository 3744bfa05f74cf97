/*
 * Drives the app through its deep links the way a browser would. Each test builds a VIEW intent
 * with the browsable category, asks the package manager which activity the manifest's filter
 * picks, starts that activity through the host and waits for the screen the app settles on. The
 * shows helper then checks which fragment that screen is presenting, so each path is judged by the
 * section the user sees and not by the activity alone. Every test starts from a new host with a
 * reset server and the region already stored, and tearDown gives the last screen's work time to
 * end.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.activity.DetailsActivity;
import com.lorvozo.templateappglobal.activity.DrawerBasedActivity;
import com.lorvozo.templateappglobal.fragment.AllShowsFragment;
import com.lorvozo.templateappglobal.fragment.HomeFragment;
import com.lorvozo.templateappglobal.fragment.ScheduleFragment;
import com.lorvozo.templateappglobal.fragment.ShowDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: a VIEW intent lorvozo://open/<path>, resolved by the manifest's filter, through the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Created anew in setUp for every test; open, send and tearDown all go through it.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost(false);
        host.server.reset();
        // commit() writes synchronously, so the region is stored before any start in the test can
        // read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("region", "Toronto").commit();
    }

    /** Lets the last screen's background work end inside this test, not in the next one's fresh app. */
    @After
    public void tearDown() {
        host.settle(5000);
    }

    /** Sends the link as a browser would and returns the screen the app settles on. */
    private Activity open(String link) {
        send(link);
        // The returned activity is whatever the app ends on, which may differ from the one send
        // started when the link redirects.
        return host.settle(60000);
    }

    private void send(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // With CATEGORY_BROWSABLE added, only intent filters that also declare that category can
        // match, as for a link followed from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0 this returns the best matching activity, or null when no filter matches; a
        // null here makes the next line throw, which fails the test.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Naming the resolved class makes the intent explicit, so host.start launches exactly the
        // activity the filter chose.
        intent.setComponent(new ComponentName(app, target.activityInfo.name));
        host.start(intent);
    }

    /**
     * True only for a fragment of the given type that is added and has its user-visible hint set,
     * so a section kept alive but marked not visible does not count; screens that are not
     * FragmentActivity always give false.
     */
    private static boolean shows(Activity screen, Class<? extends Fragment> type) {
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getUserVisibleHint()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void scheduleOpensTheSchedule() {
        Activity screen = open("lorvozo://open/schedule");
        assertTrue(host.describe(), screen instanceof DrawerBasedActivity && shows(screen, ScheduleFragment.class));
    }

    @Test
    public void aPathEndingInShowsOpensTheShowsSection() {
        Activity screen = open("lorvozo://open/tv/shows/");
        assertTrue(host.describe(), screen instanceof DrawerBasedActivity && shows(screen, AllShowsFragment.class));
    }

    @Test
    public void watchliveStartsLiveTv() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("wifiOnlySwitch", false).putBoolean("cellularAlertSwitch", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses send instead of open, because the check polls the host's log for the player screen
        // and does not wait for a settled screen.
        send("lorvozo://open/watchlive");
        // the live player starts (and, live being always authorized, asks for a TV provider)
        assertTrue(host.describe() + host.log(), host.waitFor(() -> host.log().contains("screen GlobalPlayerActivity"), 60000));
    }

    @Test
    public void aShowNameOpensItsDetails() {
        Activity screen = open("lorvozo://open/KitchenHour/episodes");
        assertTrue(host.describe(), screen instanceof DetailsActivity && shows(screen, ShowDetailsFragment.class));
        // The path segment KitchenHour is expected to arrive as the show key "Shows/Kitchen Hour":
        // the words are split and the Shows/ prefix is added.
        assertEquals("Shows/Kitchen Hour", screen.getIntent().getStringExtra("showKey"));
    }

    @Test
    public void aPathNamingNoShowLeavesTheUserHome() {
        // A path that matches no show is expected to fall back to the drawer screen with Home as
        // the visible section.
        Activity screen = open("lorvozo://open/nosuchshow");
        assertTrue(host.describe(), screen instanceof DrawerBasedActivity && shows(screen, HomeFragment.class));
    }
}

/*
 * Exercises the app's background jobs under Robolectric: FeedFetchHelper loading feeds from the
 * file cache or a local content server into TemplateCacheManager and SearchDatabase, refresh
 * timing, PlayerTracker's analytics calls, and EpisodeHelper's network checks before playback.
 * Feed work finishes outside the test's own calls, so await() alternates draining the main looper
 * with short sleeps until a condition holds. Tests seed cached files with cacheFeeds and point
 * config keys at served feeds with serveFeeds, both before calling start. setUp gives each test
 * the Root category name and a one-hour refresh interval, which tests override as needed.
 */
package com.lorvozo.templateappglobal.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.adobe.mediacore.timeline.advertising.AdBreak;
import com.adobe.mediacore.timeline.advertising.AdBreakPlacement;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.ConnectivityHelper;
import com.lorvozo.core.FileCache;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.data.FeedParsingTest;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateRelease;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

/** The feed load behind the splash, the search database it rebuilds, playback tracking and the play decisions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalTestApp.class)
public class NavigationJobsTest {

    /** Records what the feed loader reports. */
    static class Listener implements FeedFetchHelper.FeedListener {
        /**
         * Stays null until onFeedUpdated runs, so await can tell no report from a false one;
         * volatile so the test thread sees values the callbacks write.
         */
        volatile Boolean updated;
        volatile int errors;

        @Override public void onFeedStarted() { }
        @Override public void onFeedUpdated(boolean status) { updated = status; }
        @Override public void onFeedError() { errors++; }
    }

    @Before
    public void setUp() {
        GlobalTestApp.config.put("PlatformRootCategoryName", "Root");
        GlobalTestApp.config.put("RefreshIntervalInSeconds", "3600");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, before the final
        // check fails with timed out.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    private static void cacheFeeds(boolean withCategories) {
        // Writes the cached files the loader reads; leaving out categories forces the loader to
        // fetch them.
        FileCache.writeFile("RotatorMetaData", "[{\"ActionType\":\"show\",\"ActionTarget\":\"Root/Alpha\",\"Title\":\"Alpha\"}]");
        FileCache.writeFile("HighProfileReleasesMetaData", FeedParsingTest.RELEASES);
        FileCache.writeFile("ReleasesMetaData", FeedParsingTest.RELEASES);
        if (withCategories) {
            FileCache.writeFile("CategoriesMetaData", FeedParsingTest.CATEGORIES);
        }
    }

    @Test
    public void feedsCompleteWithoutLiveOrProviderFeedAndRebuildTheSearch() throws Exception {
        final SearchDatabase db = SearchDatabase.getInstance();
        ArrayList<TemplateRelease> old = TemplateRelease.parseReleases(
                "{\"entries\":[{\"id\":\"999\",\"title\":\"Old episode\",\"content\":[]}]}");
        // An episode saved before the load must be gone afterwards, showing that the search
        // database is rebuilt rather than added to.
        db.saveEpisodes(old);
        cacheFeeds(true);

        final Listener listener = new Listener();
        FeedFetchHelper.getInstance().start(listener);
        // Both conditions are awaited because the assertions below read the database straight
        // after.
        await(() -> listener.updated != null && !db.findEpisodes("Pilot").isEmpty());

        assertEquals(Boolean.TRUE, listener.updated);
        assertEquals(0, listener.errors);
        assertTrue(FeedFetchHelper.getInstance().isAllLoaded());
        // Regions fall back to the bundled list when no regions feed is configured.
        assertFalse(TemplateCacheManager.getInstance().getRegions().isEmpty());
        assertTrue(db.findEpisodes("Old").isEmpty());
        // Search ignores case: second finds the release titled Second, whose id 1002 comes from
        // its id URL.
        assertEquals(1002, db.findEpisodes("second").get(0).getIdValue());
        // A prefix such as alp is enough to find a show.
        assertEquals("Alpha", db.findCategories("alp").get(0).getTitle());
        // Shows come before episodes; "Pilot" is an episode of "The Zeta Show".
        Cursor c = db.searchEpisodes("Zeta");
        assertTrue(c.moveToFirst());
        assertEquals("The Zeta Show", c.getString(c.getColumnIndex("title")));
        // is_category is 1 on show rows, so the first row is the show.
        assertEquals(1, c.getInt(c.getColumnIndex("is_category")));
        assertTrue(c.moveToNext());
        assertEquals("Pilot", c.getString(c.getColumnIndex("sub_title")));
        c.close();
    }

    @Test
    public void aRestartAfterAFailedFeedCanSucceed() throws Exception {
        // With this category URL and no cached categories, the test expects the load to report an
        // error.
        GlobalTestApp.config.put("PlatformCategoryURL", "http://127.0.0.1:1/feeds/categories");
        cacheFeeds(false);
        final Listener listener = new Listener();
        FeedFetchHelper feeds = FeedFetchHelper.getInstance();
        feeds.start(listener);
        await(() -> listener.errors > 0);
        assertTrue(feeds.hasError());

        // Caching the categories lets the same FeedFetchHelper instance succeed on a second start,
        // and that run clears hasError.
        cacheFeeds(true);
        feeds.start(listener);
        await(() -> listener.updated != null);
        assertEquals(Boolean.TRUE, listener.updated);
        assertFalse(feeds.hasError());
    }

    /** Points the feeds at the content-server stand-in; "4" releases a page, or null for one request. */
    private static void serveFeeds(String perRequest) throws Exception {
        // Starts the content server on the host port and builds each feed URL from its base URL;
        // the root category name changes to Shows.
        String base = ContentServer.start(AppHost.SERVER_PORT).getBaseUrl();
        GlobalTestApp.config.put("PlatformRootCategoryName", "Shows");
        GlobalTestApp.config.put("PlatformCategoryURL", base + "feeds/categories");
        GlobalTestApp.config.put("FeaturedItemsURL", base + "feeds/rotator");
        GlobalTestApp.config.put("PlatformHighProfileReleasesURL", base + "feeds/featured");
        GlobalTestApp.config.put("PlatformAllReleasesURL", base + "feeds/releases");
        if (perRequest != null) {
            GlobalTestApp.config.put("PlatformFeedItemsPerRequest", perRequest);
        }
    }

    @Test
    public void anEmptyReleaseCacheIsLoadedPageByPageAndSavedAgain() throws Exception {
        serveFeeds("4");
        cacheFeeds(true);
        // Overwrites the cached releases with an empty list so the loader has to fetch them.
        FileCache.writeFile("ReleasesMetaData", "{\"entries\":[]}");
        FeedFetchHelper.getInstance().start(new Listener());
        await(() -> !SearchDatabase.getInstance().findEpisodes("Signal").isEmpty());
        // With four releases per page the seven served releases span two pages, 4 + 3, and all
        // seven are saved back to the cache file.
        assertEquals(7, TemplateRelease.parseReleases(FileCache.readFile("ReleasesMetaData")).size());
    }

    /** Asks for a refresh now and then, as each return to the app does; the interval is one second. */
    private static Callable<Boolean> refreshLater(FeedFetchHelper feeds) {
        // A one-element array lets the lambda keep state across calls, so refreshIfStale is called
        // until it returns true and never after.
        final boolean[] started = {false};
        return () -> {
            if (!started[0]) {
                // The 100 ms sleep, repeated by await, lets the one-second interval run out
                // between tries.
                Thread.sleep(100);
                started[0] = feeds.refreshIfStale();
            }
            return started[0];
        };
    }

    @Test
    public void aRefreshInRangeModeEndsSoTheNextCanStart() throws Exception {
        // Passing null leaves PlatformFeedItemsPerRequest unset, so the releases are not requested
        // page by page.
        serveFeeds(null);
        GlobalTestApp.config.put("RefreshIntervalInSeconds", "1");
        FeedFetchHelper feeds = FeedFetchHelper.getInstance();
        feeds.start(null);
        await(() -> !SearchDatabase.getInstance().findEpisodes("Signal").isEmpty());
        await(refreshLater(feeds));
        // The second refresh can start only once the first has ended, so a refresh left running
        // would time this await out.
        await(refreshLater(feeds));
    }

    @Test
    public void aRefreshWhoseReleasePageFailsEndsSoTheNextCanStart() throws Exception {
        serveFeeds("4");
        GlobalTestApp.config.put("RefreshIntervalInSeconds", "1");
        FeedFetchHelper feeds = FeedFetchHelper.getInstance();
        feeds.start(null);
        await(() -> !SearchDatabase.getInstance().findEpisodes("Signal").isEmpty());
        // After the first good load the releases URL changes to one the test expects to fail, so
        // later refreshes fail on their release page.
        GlobalTestApp.config.put("PlatformAllReleasesURL", "http://127.0.0.1:1/feeds/releases");
        await(refreshLater(feeds));
        await(refreshLater(feeds));
        // the releases of the last good load stay
        assertFalse(SearchDatabase.getInstance().findEpisodes("Signal").isEmpty());
    }

    @Test
    public void withoutARefreshIntervalFeedsStayFreshForADay() throws Exception {
        GlobalTestApp.config.remove("RefreshIntervalInSeconds");
        FeedFetchHelper feeds = FeedFetchHelper.getInstance();
        feeds.start(null);
        Thread.sleep(1100);
        // After 1.1 seconds a one-second interval would be stale, yet with no interval key
        // refreshIfStale still returns false.
        assertFalse(feeds.refreshIfStale());
    }

    @Test
    public void playbackTrackingSendsTheStartAndEachContentSegmentOnce() {
        final ArrayList<String> events = new ArrayList<>();
        // The tracker records only start and segment events into the list.
        OmnitureTrackingHelper.initTracker(AppContext.getInstance(), new AbstractTracker() {
            @Override public void onVideoStart(EpisodeSummary info, double from, double to) { events.add("start"); }
            @Override public void onVideoSegment(EpisodeSummary info, int segment) { events.add("segment " + segment); }
        });
        ArrayList<TimelineMarker> markers = new ArrayList<>();
        // Two ad placements, at 0 and 45000 ms, each 15000 ms long.
        markers.add(new AdBreakPlacement(new AdBreak(AdBreak.Type.PRE_ROLL, 0, "pre"), 0, 15000));
        markers.add(new AdBreakPlacement(new AdBreak(AdBreak.Type.MID_ROLL, 30000, "mid"), 45000, 15000));
        final long[] now = {0};
        // A dynamic proxy serves as the player: getCurrentTime returns now[0] and every other
        // method returns null.
        MediaPlayer player = (MediaPlayer) Proxy.newProxyInstance(MediaPlayer.class.getClassLoader(), new Class<?>[] {MediaPlayer.class},
                (proxy, method, args) -> method.getName().equals("getCurrentTime") ? now[0] : null);

        PlayerTracker tracker = new PlayerTracker();
        tracker.startTracking("http://h/smil/1001", "10", new EpisodeSummary(), 0, markers, player);
        now[0] = 20000;
        // Each clock move is followed by two seconds of looper time so the tracker's posted checks
        // run at that position.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        now[0] = 40000;
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        tracker.stopTracking();
        now[0] = 0;
        // After stopTracking the clock returns to 0 and the looper runs again; no event may
        // follow, so start and each segment appear exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("start", "segment 0", "segment 1"), events);
    }

    // ---- play decision without a network ----

    @Test
    public void withoutNetworkNothingPlays() {
        // Dropped so a ConnectivityHelper kept from an earlier test is not reused.
        ConnectivityHelper.instance = null;
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Both networks are disconnected and no network is active.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().setCurrentActivity(screen);

        EpisodeHelper.handleNetworkState(screen, TemplateRelease.parseReleases(FeedParsingTest.RELEASES).get(0), false);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringRes.message_internet_required), ((TextView) dialog.findViewById(R.Ids.message)).getText().toString());
        // The message must be the internet-required string, and no activity may be started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void onMobileDataALockedItemWithAnUnknownStreamIdPlaysNothing() {
        ConnectivityHelper.instance = null;
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Wi-Fi is disconnected while mobile data is connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().setCurrentActivity(screen);
        // wifiOnlySwitch false allows playback on mobile data, so the flow reaches the cellular
        // warning.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("wifiOnlySwitch", false).commit();
        // a locked item without a content id, whose stream url ends in a name rather than a release id
        MediaItem item = (MediaItem) Proxy.newProxyInstance(MediaItem.class.getClassLoader(), new Class<?>[] {MediaItem.class},
                (proxy, method, args) -> method.getName().equals("getStreamUrl") ? "http://h/smil/trailer"
                        : method.getName().equals("isPubliclyAvailable") ? true : null);

        EpisodeHelper.handleNetworkState(screen, item, false);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringRes.video_error_cellular_data_warning),
                ((TextView) warning.findViewById(R.Ids.message)).getText().toString());
        // Even after the warning is accepted, no activity is started for this item.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

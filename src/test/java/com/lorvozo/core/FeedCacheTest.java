/*
 * Checks FeedFetchHelper and FileCache together: a feed is fetched once over the network, written
 * under its name in the file cache, and served from that file while the file is younger than
 * RefreshIntervalInSeconds. Each fetch reports one boolean through its callback, collected in
 * order in results. Network answers arrive only when the main looper runs, so those tests use
 * BaseTestApp.await. Cache hits answer at once, without it. A local ContentServer records each
 * request line, so the tests can count what reached the network.
 */
package com.lorvozo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Feeds are kept in the file cache for RefreshIntervalInSeconds and fetched again when stale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class FeedCacheTest {

    /**
     * Callback outcomes in arrival order; each assertion compares this whole list.
     */
    private final List<Boolean> results = new ArrayList<>();
    private ContentServer server;

    @Before
    public void setUp() {
        // Set in each test because the app start clears the map; one hour keeps any file written
        // during the test fresh.
        BaseTestApp.config.put("RefreshIntervalInSeconds", "3600");
    }

    @After
    public void tearDown() {
        // Stops the server only in tests that started one.
        if (server != null) server.stop();
    }

    @Test
    public void seriesFeedIsFetchedOnceThenServedFromTheCache() throws Exception {
        server = ContentServer.start(0);
        BaseTestApp.config.put("PlatformFeedBaseURL", server.getBaseUrl() + "feeds/platform/");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        // The first fetch must go to the network, so the test waits for the callback.
        BaseTestApp.await(() -> !results.isEmpty());
        List<String> requests = server.getRequests("/feeds/");
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /feeds/platform/?form=json&byCategories=SeriesMetadata&"));
        assertTrue(FileCache.readFile("SeriesMetadata").contains("\"title\":\"Harbour Lights\""));

        // No await: a fresh cache file answers on the spot, so results already holds both values
        // and the request count stays at 1.
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        assertEquals(List.of(true, true), results);
        assertEquals(1, server.getRequests("/feeds/").size());
    }

    @Test
    public void freshButEmptyOrBrokenCacheReportsFailure() {
        // A file written now is fresh, so no fetch is tried even though "" and "{}" hold no usable
        // feed.
        FileCache.writeFile("SeriesMetadata", "");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        FileCache.writeFile("SeriesMetadata", "{}");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        FileCache.writeFile("SeriesData", "");
        FeedFetchHelper.fetchEpisodes(ok -> results.add(ok));
        // All reported at once: a network fetch would answer only when the main looper runs.
        assertEquals(List.of(false, false, false), results);
    }

    @Test
    public void anUnreadableFeedIsNeitherCachedNorReportedAsLoaded() throws Exception {
        server = ContentServer.start(0);
        // An HTML page where both feeds should be.
        BaseTestApp.config.put("PlatformFeedBaseURL", server.getBaseUrl() + "pages/faq");
        BaseTestApp.config.put("PlatformSeriesFeedURL", server.getBaseUrl() + "pages/faq");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        FeedFetchHelper.fetchEpisodes(ok -> results.add(ok));
        BaseTestApp.await(() -> results.size() == 2);
        assertEquals(List.of(false, false), results);
        // Not fresh means the failed responses were never written to the cache.
        assertFalse(FileCache.isFileFresh("SeriesMetadata", 3600));
        assertFalse(FileCache.isFileFresh("SeriesData", 3600));
    }

    @Test
    public void anotherPageOfTheSeriesFeedIsNotServedFromTheFirstPagesCache() throws Exception {
        server = ContentServer.start(0);
        BaseTestApp.config.put("PlatformFeedBaseURL", server.getBaseUrl() + "feeds/platform/");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        BaseTestApp.await(() -> results.size() == 1);
        // Asking for range 0-1 must reach the network again (request 2) even though the unranged
        // feed is cached.
        FeedFetchHelper.fetchSeriesMetadata(results::add, 0, 1);
        BaseTestApp.await(() -> results.size() == 2);
        assertEquals(List.of(true, true), results);
        List<String> requests = server.getRequests("/feeds/");
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).contains("&range=0-1"));
    }

    @Test
    public void freshnessIsMeasuredFromTheLastWrite() {
        FileCache.writeFile("f", "a\nb");
        // Lines are joined without the newline: "a\nb" reads back as "ab".
        assertEquals("ab", FileCache.readFile("f"));
        File file = new File(FileCache.getCacheDirectory(), "f");
        // Ages the file to 50 s, so it is fresh for a 60 s limit (50 < 60) but not for 40 s (50 >
        // 40).
        assertTrue(file.setLastModified(System.currentTimeMillis() - 50000));

        assertTrue(FileCache.isFileFresh("f", 60));
        // The check above did not renew the file.
        assertFalse(FileCache.isFileFresh("f", 40));
        // Writing again resets the file's age to zero, so the 40 s check now passes.
        FileCache.writeFile("f", "c");
        assertTrue(FileCache.isFileFresh("f", 40));

        FileCache.deleteFile("f");
        assertFalse(FileCache.isFileFresh("f", 60));
        // A missing file reads as "" and counts as not fresh.
        assertEquals("", FileCache.readFile("f"));
    }
}

package com.lorvozo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Feeds are kept in the file cache for RefreshIntervalInSeconds and fetched again when stale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class FeedCacheTest {

    private final HashMap<String, String> pages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Boolean> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BaseTestApp.serve(pages, requests);
        BaseTestApp.config.put("RefreshIntervalInSeconds", "3600");
        BaseTestApp.config.put("PlatformSeriesFeedURL", BaseTestApp.base(server) + "series");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void seriesFeedIsFetchedOnceThenServedFromTheCache() throws Exception {
        pages.put("/series", "{\"entries\":[]}");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        BaseTestApp.await(() -> !results.isEmpty());
        assertEquals("GET /series?form=json ", requests.get(0));
        assertEquals("{\"entries\":[]}", FileCache.readFile("SeriesMetadata"));

        FeedFetchHelper.fetchSeriesMetadata(results::add);
        assertEquals(List.of(true, true), results);
        assertEquals(1, requests.size());
    }

    @Test
    public void freshButEmptyOrBrokenCacheReportsFailure() {
        FileCache.writeFile("SeriesMetadata", "");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        FileCache.writeFile("SeriesMetadata", "{}");
        FeedFetchHelper.fetchSeriesMetadata(results::add);
        FileCache.writeFile("SeriesData", "");
        FeedFetchHelper.fetchEpisodes(ok -> results.add(ok));
        assertEquals(List.of(false, false, false), results);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void freshnessIsMeasuredFromTheLastWrite() {
        FileCache.writeFile("f", "a\nb");
        assertEquals("ab", FileCache.readFile("f"));
        File file = new File(FileCache.getCacheDirectory(), "f");
        assertTrue(file.setLastModified(System.currentTimeMillis() - 50000));

        assertTrue(FileCache.isFileFresh("f", 60));
        // The check above did not renew the file.
        assertFalse(FileCache.isFileFresh("f", 40));
        FileCache.writeFile("f", "c");
        assertTrue(FileCache.isFileFresh("f", 40));

        FileCache.deleteFile("f");
        assertFalse(FileCache.isFileFresh("f", 60));
        assertEquals("", FileCache.readFile("f"));
    }
}

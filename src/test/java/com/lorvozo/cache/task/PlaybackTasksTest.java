/*
 * Robolectric tests for the steps before playback, run against a local ContentServer. They cover
 * the SMIL fetch and its query, SmilParser's flattening rules, a removed resume point surviving a
 * reload, and the LockHeartbeat timing driven by a paused main looper. Results of the asynchronous
 * tasks land in parsed, and the tests wait on them with BaseTestApp.await.
 */
package com.lorvozo.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvozo.cache.UserManager;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.SmilParser;
import com.lorvozo.core.Utility;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Before playback: the SMIL manifest is fetched and parsed, then the stream lock is kept alive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class PlaybackTasksTest {

    /**
     * Every SMIL result lands here in order; fetchSmil returns the entry its own fetch added.
     */
    private final List<HashMap<String, String>> parsed = new ArrayList<>();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Notes the list size first and waits for it to grow, so several fetches in one test each
     * return their own map.
     */
    private HashMap<String, String> fetchSmil(String path) throws Exception {
        int before = parsed.size();
        new SmilFetchTask(parsed::add).execute(new String[] {server.getBaseUrl() + path});
        BaseTestApp.await(() -> parsed.size() > before);
        return parsed.get(before);
    }

    @Test
    public void smilIsFetchedWithTokenAndParsed() throws Exception {
        UserManager.getInstance().setPlatform("t&k");
        HashMap<String, String> smil = fetchSmil("smil/1001?x=1");

        // Shows the query the task builds: it appends manifest, format, clientid and auth to the
        // existing query with "&". The token "t&k" is sent as t%26k, so its "&" cannot split the
        // query.
        assertEquals(List.of("GET /smil/1001?x=1&manifest=m3u&format=smil&clientid=" + Utility.getDeviceId() + "&auth=t%26k"),
                server.getRequests("/smil/"));
        assertEquals(server.getBaseUrl() + "hls/1001/master.m3u8", smil.get("src"));
        assertEquals("The Keeper", smil.get("title"));
        assertEquals(server.getBaseUrl() + "hls/1001/captions.vtt", smil.get("vttUrl"));
    }

    @Test
    public void smilTaskTakesAPlainUrlArgument() throws Exception {
        UserManager.getInstance().setPlatform("t");
        // Same task with a single String argument instead of an explicit array; both forms must
        // fetch.
        new SmilFetchTask(parsed::add).execute(server.getBaseUrl() + "smil/1001?x=1");
        BaseTestApp.await(() -> !parsed.isEmpty());
        assertEquals(server.getBaseUrl() + "hls/1001/master.m3u8", parsed.get(0).get("src"));
    }

    @Test
    public void removedResumePointStaysRemovedAfterARestart() throws Exception {
        java.lang.reflect.Field instance = VideoHistoryCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the cache singleton by reflection, so the entry is added to a freshly loaded
        // history.
        instance.set(null, null);
        VideoHistoryCache.getInstance().addEntry(new VideoHistoryItem("1001", 5000, true));
        VideoHistoryCache.getInstance().removeEntry("1001");
        instance.set(null, null);   // a new process loads the history from preferences
        assertNull(VideoHistoryCache.getInstance().getEntry("1001"));
    }

    @Test
    public void smilParserRules() throws Exception {
        // A null input still calls back once, with an empty map.
        SmilParser.parse(null, parsed::add);
        assertTrue(parsed.get(0).isEmpty());
        // A parse error keeps what was read before it; ref and param tags are flattened too; meta values are
        // URL-encoded; only a text/vtt stream counts as captions.
        SmilParser.parse(("<smil><meta name=\"lock\" content=\"E 1\"/><textstream src=\"http://h/cc.xml\" type=\"text/xml\"/>"
                + "<ref title=\"Blocked\" exception=\"GeoLocationBlocked\"/><param name=\"p\" value=\"v\"/><x").getBytes(), parsed::add);
        // The meta content "E 1" is URL-encoded with a space as "+".
        assertEquals("E+1", parsed.get(1).get("lock"));
        // The textstream has type text/xml, so no vttUrl is set.
        assertEquals(null, parsed.get(1).get("vttUrl"));
        assertEquals("GeoLocationBlocked", parsed.get(1).get("exception"));
        assertEquals("v", parsed.get(1).get("p"));
        // A failed fetch still reaches the listener, with an empty map.
        assertTrue(fetchSmil("none?x=1").isEmpty());
    }

    @Test
    public void heartbeatRunsAtTheLockIntervalAndTakesTheNewLock() throws Exception {
        BaseTestApp.config.put("ConcurrencyHeartbeatURL", server.getBaseUrl() + "concurrency/update");
        BaseTestApp.config.put("PlatformConcurrencyUnlockPath", server.getBaseUrl() + "concurrency/unlock");
        UserManager.getInstance().setPlatform("t");
        HashMap<String, String> lock = fetchSmil("smil/1001?mbr=true");
        String first = lock.get("lockSequenceToken");

        LockHeartbeat heartbeat = new LockHeartbeat(lock);
        heartbeat.resume();
        // The loop is idled to 1 ms before 15000 ms after resume, then the test sleeps so any
        // stray request could reach the server before it asserts that none arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14999));
        Thread.sleep(100);
        assertTrue(server.getRequests("/concurrency").isEmpty());
        // The last millisecond makes the beat due; the heartbeat writes the new token into the
        // same lock map, which the await then detects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        BaseTestApp.await(() -> !first.equals(lock.get("lockSequenceToken")));

        // The update request carries the token from before the beat, held in first, along with the
        // lock's id.
        assertTrue(server.getRequests("/concurrency/update").get(0).startsWith("GET /concurrency/update?schema=1.0&_clientId="
                + Utility.getDeviceId() + "&form=json&_id=" + lock.get("lockId") + "&_sequenceToken=" + first + "&_encryptedLock="));

        // Paused: the cycle stops. Unlock sends the current lock to the unlock path.
        heartbeat.pause();
        // 30 s of idling while paused; the assertion below still finds exactly one update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30000));
        heartbeat.unlock();
        BaseTestApp.await(() -> server.getRequests("/concurrency/unlock").size() == 1);
        assertEquals(1, server.getRequests("/concurrency/update").size());
        assertTrue(server.getRequests("/concurrency/unlock").get(0).startsWith("GET /concurrency/unlock?schema=1.0&_clientId="));
        // Unlock sends the token and encrypted lock current after the beat, not the first ones.
        assertTrue(server.getRequests("/concurrency/unlock").get(0).contains("&_sequenceToken=" + lock.get("lockSequenceToken")
                + "&_encryptedLock=" + lock.get("lock")));
    }
}

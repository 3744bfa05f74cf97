package com.lorvozo.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.SmilParser;
import com.lorvozo.core.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Before playback: the SMIL manifest is fetched and parsed, then the stream lock is kept alive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class PlaybackTasksTest {

    private static final String SMIL = "<smil><head><meta name=\"lockId\" content=\"L1\"/>"
            + "<meta name=\"lockSequenceToken\" content=\"S1\"/><meta name=\"lock\" content=\"E 1\"/>"
            + "<meta name=\"updateLockInterval\" content=\"2000\"/></head><body><seq>"
            + "<video src=\"http://h/master.m3u8\" title=\"Pilot\"/>"
            + "<textstream src=\"http://h/cc.vtt\" lang=\"en\" type=\"text/vtt\"/>"
            + "<textstream src=\"http://h/cc.xml\" type=\"text/xml\"/></seq></body></smil>";

    private final HashMap<String, String> pages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<HashMap<String, String>> parsed = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BaseTestApp.serve(pages, requests);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void smilIsFetchedWithTokenAndParsed() throws Exception {
        pages.put("/media/1", SMIL);
        UserManager.getInstance().setPlatform("t&k");

        new SmilFetchTask(parsed::add).execute(new String[] {BaseTestApp.base(server) + "media/1?x=1"});
        BaseTestApp.await(() -> !parsed.isEmpty());

        assertEquals("GET /media/1?x=1&manifest=m3u&format=smil&clientid=" + Utility.getDeviceId() + "&auth=t%26k ",
                requests.get(0));
        HashMap<String, String> smil = parsed.get(0);
        assertEquals("http://h/master.m3u8", smil.get("src"));
        assertEquals("Pilot", smil.get("title"));
        assertEquals("E+1", smil.get("lock"));          // meta values are URL-encoded
        assertEquals("http://h/cc.vtt", smil.get("vttUrl")); // only a text/vtt stream counts
    }

    @Test
    public void smilParserRules() throws Exception {
        SmilParser.parse(null, parsed::add);
        assertTrue(parsed.get(0).isEmpty());
        // A parse error keeps what was read before it; ref and param tags are flattened too.
        SmilParser.parse("<smil><ref title=\"Blocked\" exception=\"GeoLocationBlocked\"/><param name=\"p\" value=\"v\"/><x"
                .getBytes(), parsed::add);
        assertEquals("GeoLocationBlocked", parsed.get(1).get("exception"));
        assertEquals("v", parsed.get(1).get("p"));
        // A failed fetch still reaches the listener, with an empty map.
        new SmilFetchTask(parsed::add).execute(new String[] {BaseTestApp.base(server) + "none?x=1"});
        BaseTestApp.await(() -> parsed.size() == 3);
        assertTrue(parsed.get(2).isEmpty());
    }

    @Test
    public void heartbeatRunsAtTheLockIntervalAndTakesTheNewLock() throws Exception {
        BaseTestApp.config.put("ConcurrencyHeartbeatURL", BaseTestApp.base(server) + "hb");
        BaseTestApp.config.put("PlatformConcurrencyUnlockPath", BaseTestApp.base(server) + "unlock");
        pages.put("/hb", "{\"updateResponse\":{\"encryptedLock\":\"E/2\",\"id\":\"L1\",\"sequenceToken\":\"S2\"}}");
        SmilParser.parse(SMIL.getBytes(), parsed::add);
        HashMap<String, String> lock = parsed.get(0);

        LockHeartbeat heartbeat = new LockHeartbeat(lock);
        heartbeat.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        Thread.sleep(100);
        assertTrue(requests.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        BaseTestApp.await(() -> "S2".equals(lock.get("lockSequenceToken")));

        assertTrue(requests.get(0).startsWith("GET /hb?schema=1.0&_clientId=" + Utility.getDeviceId()
                + "&form=json&_id=L1&_sequenceToken=S1&_encryptedLock=E+1 "));
        assertEquals("E%2F2", lock.get("lock"));

        // Paused: the cycle stops. Unlock sends the current lock to the unlock path.
        heartbeat.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        heartbeat.unlock();
        BaseTestApp.await(() -> requests.size() >= 2);
        assertEquals(requests.toString(), 2, requests.size());
        assertTrue(requests.get(1).startsWith("GET /unlock?schema=1.0&_clientId="));
        assertTrue(requests.get(1).contains("&_sequenceToken=S2&_encryptedLock=E%2F2 "));
    }
}

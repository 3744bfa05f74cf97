package com.lorvozo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.app.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Start-up config and update files: fetched over HTTP, parsed as JSON or plist, then read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class ConfigFetchTest {

    private final HashMap<String, String> pages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Boolean> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BaseTestApp.serve(pages, requests);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private SharedConfig fetchConfig(String file) throws Exception {
        final String url = BaseTestApp.base(server) + file;
        SharedConfig config = new AppSharedConfig(AppContext.getInstance().getResources()) {
            @Override
            public String getConfigJsonUrl() { return url; }
        };
        config.fetchConfig(success -> results.add(success));
        BaseTestApp.await(() -> !results.isEmpty());
        return config;
    }

    @Test
    public void jsonConfigIsFetchedWithTheBuildNumberAndRead() throws Exception {
        pages.put("/config-1.0.json", "{\"TrustedAppBaseURL\":\"http://h/t/\",\"RefreshIntervalInSeconds\":\"3600\","
                + "\"AdobePassRequestorID\":\"req-1\",\"LocationServices\":\"false\",\"Nested\":{\"a\":1}}");
        SharedConfig config = fetchConfig("config-[buildnumber].json");

        assertEquals(Collections.singletonList(true), results);
        assertTrue(requests.get(0).startsWith("GET /config-1.0.json"));
        assertEquals(3600, config.getRefreshIntervalSeconds());
        assertEquals("req-1", config.getSessionToken());
        assertFalse(config.isLocationServicesEnabled());
        assertEquals("{\"a\":1}", config.getConfigValue("Nested"));
        // Both trusted-app URLs join the base the same way; login values are form-encoded.
        assertEquals("http://h/t/auth/login", config.getLoginUrl());
        assertEquals("http://h/t/auth/checkauthorization", config.getCheckAuthorizationUrl());
        assertTrue(config.buildLoginParams("a b", "p&ss=1", "r").startsWith("username=a%20b&password=p%26ss%3D1&realm=r&"));
    }

    @Test
    public void plistConfigIsFlattenedAndTheAlternateKeyServes() throws Exception {
        pages.put("/c.plist", "<?xml version=\"1.0\"?><plist version=\"1.0\"><dict>"
                + "<key>TrustedAppBaseUrl</key><string>http://h/</string>"
                + "<key>Inner</key><dict><key>ShowDetailsEpisodeMax</key><string>7</string></dict>"
                + "<key>Blank</key><string>  </string><key>Flag</key><true/></dict></plist>");
        SharedConfig config = fetchConfig("c.plist");

        assertEquals(Collections.singletonList(true), results);
        assertEquals("http://h/", config.getTrustedAppBaseUrl());
        assertEquals(7, config.getShowDetailsEpisodeMax());
        assertEquals("", config.getConfigValue("Blank"));
        assertEquals("", config.getConfigValue("Flag"));
    }

    @Test
    public void configWithoutTrustedAppBaseUrlFails() throws Exception {
        pages.put("/c.json", "{\"RefreshIntervalInSeconds\":\"x\"}");
        SharedConfig config = fetchConfig("c.json");
        assertEquals(Collections.singletonList(false), results);
        assertEquals(0, config.getRefreshIntervalSeconds());
        assertEquals(Integer.MAX_VALUE, config.getFeedItemsPerRequest());
    }

    @Test
    public void missingConfigFileFails() throws Exception {
        fetchConfig("none.json");
        assertEquals(Collections.singletonList(false), results);
    }

    private UpdateConfig fetchUpdate(String file) throws Exception {
        final String url = BaseTestApp.base(server) + file;
        UpdateConfig update = new UpdateConfig(AppContext.getInstance()) {
            @Override
            public String getUpdateJsonUrl() { return url; }
        };
        update.fetchUpdateConfig(success -> results.add(success));
        BaseTestApp.await(() -> !results.isEmpty());
        return update;
    }

    @Test
    public void updateFileFlagsForcedUpdate() throws Exception {
        pages.put("/update-1.0.json", "{\"ForceUpdate\":\"YES\",\"ForceUpdateMessage\":\"Please update\","
                + "\"SuggestUpdate\":\"no\",\"SuggestUpdateMessage\":\"Maybe\"}");
        UpdateConfig update = fetchUpdate("update-[buildnumber].json");

        assertEquals(Collections.singletonList(true), results);
        assertTrue(update.isUpdateRequired("1.0", true));
        assertFalse(update.isUpdateRequired("1.0", false));
        assertEquals("Please update", update.getForceUpdateMessage());
        assertEquals("", update.getSuggestUpdateMessage());
        assertEquals("Update", update.getUpdateTitle());
    }

    @Test
    public void missingUpdateFileReportsFailure() throws Exception {
        fetchUpdate("none.json");
        assertEquals(Collections.singletonList(false), results);
    }
}

/*
 * Robolectric tests that point SharedConfig and UpdateConfig at a local ContentServer by
 * overriding their URL getters. They check the outcome of each fetch and the values read
 * afterwards. setConfigValue changes what the server serves, and a null value removes that key.
 * Each fetch reports success or failure once into results, which the helpers wait on.
 */
package com.lorvozo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.app.AppContext;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Start-up config and update files: fetched over HTTP, parsed as JSON or plist, then read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class ConfigFetchTest {

    private final List<Boolean> results = new ArrayList<>();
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
     * An anonymous subclass overrides only the config URL; everything else is the real
     * AppSharedConfig.
     */
    private SharedConfig fetchConfig(String file) throws Exception {
        final String url = server.getBaseUrl() + file;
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
        // The served value is "true", the default.
        server.setConfigValue("LocationServices", "false");
        // The "[buildnumber]" placeholder is replaced before the request; the request below shows
        // it as 1.0.
        SharedConfig config = fetchConfig("config/config-[buildnumber].json");

        assertEquals(Collections.singletonList(true), results);
        assertEquals(List.of("GET /config/config-1.0.json"), server.getRequests("/config/"));
        // 86400 seconds is one day.
        assertEquals(86400, config.getRefreshIntervalSeconds());
        assertEquals("local-requestor", config.getSessionToken());
        assertFalse(config.isLocationServicesEnabled());
        // Both trusted-app URLs join the base the same way; login values are form-encoded.
        assertEquals(server.getBaseUrl() + "trusted/auth/login", config.getLoginUrl());
        assertEquals(server.getBaseUrl() + "trusted/auth/checkauthorization", config.getCheckAuthorizationUrl());
        // Here a space is encoded as %20, unlike the "+" of SMIL meta values, and "&" and "="
        // become %26 and %3D. The trailing "&" shows that more parameters follow.
        assertTrue(config.buildLoginParams("a b", "p&ss=1", "r").startsWith("username=a%20b&password=p%26ss%3D1&realm=r&"));
    }

    @Test
    public void plistConfigIsFlattenedAndTheAlternateKeyServes() throws Exception {
        server.setConfigValue("TrustedAppBaseURL", null);
        // With TrustedAppBaseURL removed, the differently cased key serves instead, and "${base}"
        // ends up as the server's base URL.
        server.setConfigValue("TrustedAppBaseUrl", "${base}t/");
        server.setConfigValue("Blank", "  ");
        SharedConfig config = fetchConfig("config/c.plist");

        assertEquals(Collections.singletonList(true), results);
        assertEquals(server.getBaseUrl() + "t/", config.getTrustedAppBaseUrl());
        // A whitespace-only value is read back as an empty string.
        assertEquals("", config.getConfigValue("Blank"));
    }

    @Test
    public void configWithoutTrustedAppBaseUrlFails() throws Exception {
        server.setConfigValue("TrustedAppBaseURL", null);
        server.setConfigValue("RefreshIntervalInSeconds", "x");
        server.setConfigValue("PlatformFeedItemsPerRequest", null);
        SharedConfig config = fetchConfig("config/c.json");
        // A missing TrustedAppBaseURL makes the whole fetch report false.
        assertEquals(Collections.singletonList(false), results);
        assertEquals(0, config.getRefreshIntervalSeconds());
        // Traced: the non-numeric refresh interval "x" reads as 0, and a missing items-per-request
        // reads as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, config.getFeedItemsPerRequest());
    }

    @Test
    public void aLaterSeriesPageAsksForTheRangeAfterItsStart() {
        String url = AppContext.getInstance().getConfig().getSeriesMetadataUrl(25, 25);
        // Start 25 with count 25 gives the range 25-50, that is start to start plus count. The URL
        // is passed as the assertion message so a failure shows it.
        assertTrue(url, url.endsWith("&range=25-50"));
    }

    private UpdateConfig fetchUpdate(String file) throws Exception {
        final String url = server.getBaseUrl() + file;
        UpdateConfig update = new UpdateConfig(AppContext.getInstance()) {
            @Override
            public String getUpdateJsonUrl() { return url; }
        };
        // The same single success-or-failure callback as fetchConfig, reported into the shared
        // results list.
        update.fetchUpdateConfig(success -> results.add(success));
        BaseTestApp.await(() -> !results.isEmpty());
        return update;
    }

    @Test
    public void missingUpdateFileReportsFailure() throws Exception {
        fetchUpdate("none.json");
        // A missing update file is reported once as false.
        assertEquals(Collections.singletonList(false), results);
    }
}

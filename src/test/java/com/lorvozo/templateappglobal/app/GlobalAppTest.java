package com.lorvozo.templateappglobal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's own start (the manifest's Application) and the ad parameters it builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledGlobalApp.class)
public class GlobalAppTest {

    @Test
    public void startsWithItsConfigHolderAndTheGlobalPlayer() {
        AppContext app = AppContext.getInstance();
        assertTrue(app instanceof GlobalApp);
        SharedConfig session = app.getSession();
        assertNotNull(session);
        // The splash runs initialize() again once the config is in: the holder stays the same.
        app.initialize();
        assertSame(session, app.getSession());
        assertEquals(GlobalPlayerActivity.class, app.getMainActivityClass());
        // Nothing counts as loaded before the splash has run.
        assertFalse(app.isAppLoaded());
    }

    @Test
    public void customAdParametersPutTheAdvertisingIdBeforeTheCoreBlock() {
        GlobalApp app = (GlobalApp) AppContext.getInstance();
        app.setUserAgent("UA/1");
        String core = app.getCustomAdParameters();
        assertTrue(core, core.startsWith("mobileapp_ua=UA/1&mobileapp_url="));
        // No carrier name is sent as "none".
        assertTrue(core, core.contains("&mobileapp_carrier=none&mobileapp_network="));

        app.setIdfa("id-1");
        app.setDnt(true);
        assertEquals("mobileapp_idfa=id-1&mobileapp_dnt=true&" + core, app.getCustomAdParameters());
    }
}

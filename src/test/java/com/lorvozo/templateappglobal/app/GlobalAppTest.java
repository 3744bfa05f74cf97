package com.lorvozo.templateappglobal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvozo.core.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad parameters the app builds. */
@RunWith(RobolectricTestRunner.class)
public class GlobalAppTest {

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

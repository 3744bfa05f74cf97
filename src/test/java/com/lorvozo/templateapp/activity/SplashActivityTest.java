package com.lorvozo.templateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateapp.LocalServer;
import com.lorvozo.templateapp.TappTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Splash: config and update check, update dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TappTestApp.class)
public class SplashActivityTest {

    /** The app's splash, opening a plain screen next. */
    public static class Splash extends SplashActivity {
        @Override
        protected Intent getNextIntent() {
            return new Intent(this, Activity.class);
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        server.replies.put("/config.json", "{\"TrustedAppBaseURL\":\"" + server.url("/") + "\"}");
        TappTestApp.configUrl = server.url("/config.json");
        TappTestApp.updateUrl = server.url("/update.json");
        AppContext.getInstance().markInactive();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forcedUpdateWinsOverASuggestedOneAndClosesTheApp() throws Exception {
        server.replies.put("/update.json", "{\"ForceUpdate\":\"yes\",\"ForceUpdateMessage\":\"Update now\","
                + "\"SuggestUpdate\":\"yes\",\"SuggestUpdateMessage\":\"Update soon\",\"GooglePlayURL\":\"market://details?id=app\"}");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent dialog = shadowOf(splash).getNextStartedActivity();
        assertEquals(SMErrorActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Update now", dialog.getStringExtra("Message"));
        assertEquals(splash.getString(R.Strings.warning_update), dialog.getStringExtra("ButtonOK"));

        shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=app", shadowOf(splash).getNextStartedActivity().getDataString());
    }
}

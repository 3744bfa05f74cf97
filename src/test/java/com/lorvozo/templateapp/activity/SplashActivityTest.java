package com.lorvozo.templateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.lorvozo.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash: the update check against the content-server stand-in, and its error screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void forcedUpdateWinsOverASuggestedOneAndClosesTheApp() {
        AppHost host = new AppHost(false);
        host.server.reset();
        host.server.setForceUpdate(true);
        host.server.setSuggestUpdate(true);
        Activity splash = host.launch();
        Activity shown = host.settle(30000);

        assertTrue(host.describe(), shown instanceof SMErrorActivity);
        assertEquals("This version is no longer supported. Please update to continue.",
                ((TextView) shown.findViewById(R.Ids.textViewMessage)).getText().toString());
        Button update = (Button) shown.findViewById(R.Ids.buttonOK);
        assertEquals(shown.getString(R.Strings.warning_update), update.getText().toString());
        update.performClick();
        assertTrue(shown.isFinishing());

        // The system hands the screen's result back to the splash.
        shadowOf(splash).receiveResult(shown.getIntent(), Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=com.lorvozo.templateappglobal", shadowOf(splash).getNextStartedActivity().getDataString());
    }
}

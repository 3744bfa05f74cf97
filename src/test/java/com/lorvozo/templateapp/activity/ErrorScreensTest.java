/*
 * Checks the error activities that ErrorDialogs starts and the internet-required screen that
 * appears when the network is lost, using Robolectric's default application. setUp clears the
 * static ErrorDialogs callback so one test's callback cannot reach the next. setNetwork rewrites
 * the Wi-Fi and mobile entries and the active network in the ConnectivityManager shadow. The last
 * test runs the whole app through AppHost and drives activity lifecycles by hand through
 * Instrumentation, so the point at which the error appears and closes is fixed by the test.
 */
package com.lorvozo.templateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvozo.core.Utility;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateapp.util.ErrorDialogs;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Error screens and the internet-required handling. */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    private ConnectivityManager cm;

    @Before
    public void setUp() {
        AppContext.getInstance().markAppLoaded();
        ErrorDialogs.setCallback(null);
        cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private NetworkInfo info(int type, boolean up) {
        // Connected or disconnected in both the detailed and the coarse state, with subtype 0 and
        // marked available.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void setNetwork(boolean wifi, boolean mobile) {
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        // The active network is Wi-Fi when it is up, otherwise mobile, and null when both are
        // down; null is the case with no connection at all.
        shadowOf(cm).setActiveNetworkInfo(wifi || mobile ? info(wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, true) : null);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void errorScreenShowsTheTextsAndButtonOfItsExtras() {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // Title, message title, message with HTML, button label and a request code; the message's
        // markup is rendered, so the view shows plain text.
        ErrorDialogs.startErrorActivityWithTitle(parent, "Player", "Not available", "<b>Try</b> later", "Close", 2);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(SMErrorActivity.class.getName(), intent.getComponent().getClassName());

        SMErrorActivity screen = start(SMErrorActivity.class, intent);
        assertEquals("Player", text(screen, R.Ids.textViewTitle));
        assertEquals("Not available", text(screen, R.Ids.textViewMessageTitle));
        assertEquals("Try later", text(screen, R.Ids.textViewMessage));
        Button ok = (Button) screen.findViewById(R.Ids.buttonOK);
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("Close", ok.getText().toString());

        // OK finishes the screen.
        ok.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void errorScreenStartedWithoutExtrasHidesOkAndTellsItsCallbackWhenClosed() {
        // A one-element array so the anonymous callback can set the flag the test reads later.
        final boolean[] dismissed = {false};
        ErrorDialogs.setCallback(new ErrorDialogs.Callback() {
            @Override public boolean isInternetUnavailable() { return true; }
            @Override public void onDismiss() { dismissed[0] = true; }
        });
        org.robolectric.android.controller.ActivityController<SMErrorActivity> controller =
                Robolectric.buildActivity(SMErrorActivity.class, new Intent(AppContext.getInstance(), SMErrorActivity.class)).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.Ids.buttonOK).getVisibility());
        controller.pause().stop().destroy();
        assertTrue(dismissed[0]);
    }

    @Test
    public void twoButtonScreenReturnsTheChoice() {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorDialogs.showUpdateWithCancel(parent, "A new version is out", 3);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(SMTwoButtonsErrorActivity.class.getName(), intent.getComponent().getClassName());
        // The title extra is the app name, not text passed by the caller.
        assertEquals(Utility.getAppName(), intent.getStringExtra("Title"));

        SMTwoButtonsErrorActivity screen = start(SMTwoButtonsErrorActivity.class, intent);
        assertEquals("A new version is out", text(screen, R.Ids.textViewMessage));
        Button validate = (Button) screen.findViewById(R.Ids.buttonValidate);
        assertEquals(parent.getString(R.Strings.warning_update), validate.getText().toString());
        assertEquals(parent.getString(R.Strings.warning_cancel), text(screen, R.Ids.buttonCancel));
        validate.performClick();
        assertTrue(screen.isFinishing());
        // Validate finishes with RESULT_OK; a second screen built from the same intent returns
        // RESULT_CANCELED when Cancel is clicked.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen = start(SMTwoButtonsErrorActivity.class, intent);
        screen.findViewById(R.Ids.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void losingTheNetworkShowsInternetRequiredUntilItComesBack() {
        AppHost host = new AppHost(false);
        host.server.reset();
        // The region preference is stored before launch, and the network is set to Wi-Fi only.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().putString("region", "Toronto").commit();
        setNetwork(true, false);
        host.launch();
        // Waits up to 60000 for the app to come to rest and returns the activity in front.
        Activity home = host.settle(60000);

        // The screen in front only notes the change; the error comes when the user returns to it.
        setNetwork(false, false);
        // The shadow does not broadcast when its networks change, so the connectivity change is
        // sent by hand.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle(6000);
        assertSame(home, host.current());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause and resume of the home screen make it act on the noted loss and open the error
        // screen.
        system.callActivityOnPause(home);
        system.callActivityOnResume(home);
        Activity error = host.settle(6000);
        assertTrue(host.describe(), error instanceof SMErrorActivity);
        assertEquals(home.getString(R.Strings.title_internet_required), text(error, R.Ids.textViewTitle));
        // The internet-required screen has no OK button, so it cannot be dismissed until the
        // network returns.
        assertEquals(View.GONE, error.findViewById(R.Ids.buttonOK).getVisibility());

        // The user leaves for the system settings (the screen stays), turns the network on and comes back: it closes.
        system.callActivityOnPause(error);
        system.callActivityOnStop(error);
        // Stopping the screen does not finish it.
        assertFalse(error.isFinishing());
        setNetwork(true, false);
        system.callActivityOnRestart(error);
        system.callActivityOnStart(error);
        system.callActivityOnResume(error);
        // Resuming with the network back finishes the error screen.
        assertTrue(error.isFinishing());
        // The callback is cleared when the screen is dismissed, which can happen after finish, so
        // the test waits for it before checking that home is in front.
        assertTrue(host.waitFor(() -> ErrorDialogs.getCallback() == null, 5000));
        assertSame(home, host.current());
    }
}

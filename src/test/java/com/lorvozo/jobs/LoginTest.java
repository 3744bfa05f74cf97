/*
 * Drives the sign-in screen after a full app start, so the screen works with the config the app
 * fetched from the host's server. openLogin starts LoginActivity directly; type fills both fields
 * and taps the login button without waiting; message reads the text of the latest alert dialog.
 * returnToTheApp replays the lifecycle of leaving with Home and coming back, and the tests expect
 * that return to trigger the authorization request. UserManager.instance is cleared to mimic a new
 * process that must rebuild the session from stored preferences. The server records each request,
 * and the tests assert on those records by path.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.host.AppHost;
import com.lorvozo.templateapp.activity.LoginActivity;
import com.lorvozo.templateapp.activity.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Trusted-app sign-in against the content-server stand-in, with the config the app fetched at its start: the login
 * screen's checks, links and account types, the stored tokens, and the authorization check when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost(false);
        host.server.reset();
        // Stored in the application's default preferences before any launch in the test.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().putString("region", "Toronto").commit();
    }

    private LoginActivity openLogin() {
        // The settings' LoginPreference starts it so; the global settings screen shows no such row.
        return (LoginActivity) host.start(new Intent(AppContext.getInstance(), LoginActivity.class));
    }

    /** The user leaves the app with Home and comes back to the same screen: the app checks the authorization. */
    private void returnToTheApp() {
        // Calls the full pause, stop, restart, start and resume sequence the system uses when the
        // user leaves with Home and returns; the settle afterwards lets the authorization request
        // and its reply finish.
        Activity shown = host.current();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(shown);
        system.callActivityOnStop(shown);
        system.callActivityOnRestart(shown);
        system.callActivityOnStart(shown);
        system.callActivityOnResume(shown);
        host.settle(20000);
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown; String.valueOf turns the dialog's CharSequence
        // message into a plain string.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Fills the fields in a user's order, focusing each one first, then taps login; it does not
     * wait for the reply, so callers poll with waitFor.
     */
    private static void type(LoginActivity login, String user, String password) {
        EditText field = (EditText) login.findViewById(R.Ids.userNameField);
        field.requestFocus();
        field.setText(user);
        login.findViewById(R.Ids.passwordField).requestFocus();
        ((EditText) login.findViewById(R.Ids.passwordField)).setText(password);
        login.findViewById(R.Ids.buttonLogin).performClick();
    }

    @Test
    public void signInStoresTheTokensAndTheReturnToTheAppChecksTheAuthorization() {
        // Set before launch because the config is fetched at start; with a zero interval the
        // return to the app later in this test is expected to send a check.
        host.server.setConfigValue("EntitlementCheckIntervalInMinutes", "0");
        host.launch();
        host.settle(60000);
        String base = host.server.getBaseUrl();
        LoginActivity login = openLogin();

        // On a device the first field takes the focus when the screen opens (Robolectric's activity reports the focus
        // only when told); opening the question panel hides the keyboard of the focused field.
        shadowOf(login).setCurrentFocus(login.findViewById(R.Ids.userNameField));
        login.findViewById(R.Ids.login_question_button).performClick();
        assertTrue(login.findViewById(R.Ids.forgotpassword).isShown());
        login.findViewById(R.Ids.forgotpassword).performClick();
        // E-mail is the selected account type, so the forgot-password link is built on the server
        // base with kind=email.
        assertEquals(base + "pages/account?action=forgot&kind=email", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.Ids.radioButtonCustomerCenter).performClick();
        login.findViewById(R.Ids.registernow).performClick();
        // Choosing the customer-center type changes the register link's kind to occ.
        assertEquals(base + "pages/account?action=register&kind=occ", shadowOf(login).getNextStartedActivity().getDataString());
        login.findViewById(R.Ids.radioButtonEmail).performClick();

        type(login, "viewer@example.com", "watch123");
        // Success finishes the screen with RESULT_OK; waitFor covers the server round trip.
        assertTrue(host.waitFor(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        List<String> sent = host.server.getRequests("/trusted/auth/login");
        assertEquals(1, sent.size());
        // The @ in the user name goes out URL-encoded as %40, and the realm value is not checked.
        assertTrue(sent.get(0), sent.get(0).startsWith("POST /trusted/auth/login username=viewer%40example.com&password=watch123&realm="));

        // A fresh process restores the session from the stored preferences.
        UserManager.instance = null;
        UserManager user = UserManager.getInstance();
        assertTrue(user.isAuthorized());
        assertEquals("pt-u1001", user.getPlatformToken());
        assertEquals("u1001", user.getAlternateId());
        assertEquals("1234", user.getPin());
        assertEquals("TV-PG", PreferencesHelper.getString("SMTVRATINGS"));

        // Cleared so that the assertion below counts only requests caused by the return.
        host.server.clearRequests();
        returnToTheApp();
        // Exactly one check is expected, carrying the alternate id stored at sign-in.
        assertEquals("[POST /trusted/auth/checkauthorization alternateId=u1001&channel=mobileapp]",
                host.server.getRequests("/trusted/auth/checkauthorization").toString());
        assertTrue(user.isAuthorized());
        assertNull(host.dialog());

        // The e-mail user name typed before comes back.
        login = openLogin();
        // The screen fills the field with the user name stored at the last sign-in.
        assertEquals("viewer@example.com", ((EditText) login.findViewById(R.Ids.userNameField)).getText().toString());
    }

    @Test
    public void tappingTheBackgroundOrTheQuestionsWithNoFieldFocusedKeepsTheScreen() {
        host.launch();
        host.settle(60000);
        LoginActivity login = openLogin();
        // No field has focus here, so neither tap has a keyboard to hide; the screen must stay
        // open.
        login.findViewById(R.Ids.backgroundImageView).performClick();
        login.findViewById(R.Ids.login_question_button).performClick();
        assertTrue(login.findViewById(R.Ids.forgotpassword).isShown());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLapsedSessionIsRefusedOnReturnAndAWrongPasswordShowsTheServerMessage() {
        // Stores an authorized session for an id the server refuses, then clears the singleton so
        // the launch loads it.
        PreferencesHelper.putBoolean("SMIS_AUTHORIZED", true);
        PreferencesHelper.putString("SMALTERNATEID", "u3003");
        UserManager.instance = null;
        host.launch();
        host.settle(60000);
        // With the default check interval the launch itself sends no check; only the return does.
        assertTrue(host.server.getRequests("/trusted/auth/checkauthorization").isEmpty());
        returnToTheApp();
        assertEquals(1, host.server.getRequests("/trusted/auth/checkauthorization").size());
        assertTrue(message(), message().startsWith("Your subscription does not include this content."));
        assertFalse(UserManager.getInstance().isAuthorized());
        // The default of true makes this check fail unless the stored flag was actually written
        // false.
        assertFalse(PreferencesHelper.getBoolean("SMIS_AUTHORIZED", true));

        LoginActivity login = openLogin();
        // Both fields are empty, so e-mail validation fails before any request.
        login.findViewById(R.Ids.buttonLogin).performClick();
        assertEquals(login.getString(R.Strings.loginValidEmail), message());

        // The third account type starts from the "200-" prefix, formats the number and offers the find-account link.
        ((RadioGroup) login.findViewById(R.Ids.loginModeSegment)).getChildAt(2).performClick();
        EditText field = (EditText) login.findViewById(R.Ids.userNameField);
        assertEquals("200-", field.getText().toString());
        field.setText("2001234567");
        assertEquals("200-1234-567", field.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.Ids.findaccountnumber).getVisibility());
        login.findViewById(R.Ids.buttonLogin).performClick();
        // A valid number with no password fails the password check, and no login request is sent.
        assertEquals(login.getString(R.Strings.passwordValidText), message());
        assertTrue(host.server.getRequests("/trusted/auth/login").isEmpty());

        login.findViewById(R.Ids.radioButtonEmail).performClick();
        type(login, "viewer@example.com", "wrong");
        EditText password = (EditText) login.findViewById(R.Ids.passwordField);
        // On a refused login the password field is cleared, so waiting for it to empty waits for
        // the server's answer.
        assertTrue(host.waitFor(() -> password.getText().length() == 0, 10000));
        assertEquals("The username or password is incorrect.\nPlease try again.", message());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isAuthorized());
    }
}

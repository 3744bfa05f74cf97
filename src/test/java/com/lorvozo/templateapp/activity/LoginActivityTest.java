package com.lorvozo.templateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Trusted-app login screen: input checks, account types, POST login and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TappTestApp.class)
public class LoginActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        TappTestApp.config.put("TrustedAppBaseURL", server.url("/"));
        // The splash has run.
        AppContext.getInstance().markInactive();
    }

    @After
    public void tearDown() {
        server.stop();
        TappTestApp.config.clear();
    }

    private static String lastDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequestForEachAccountType() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = activity.findViewById(R.Ids.buttonLogin);

        login.performClick();
        assertEquals(activity.getString(R.Strings.loginValidEmail), lastDialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.Ids.findaccountnumber).getVisibility());

        activity.findViewById(R.Ids.radioButtonCustomerCenter).performClick();
        login.performClick();
        assertEquals(activity.getString(R.Strings.loginValidCutomerCenter), lastDialogMessage());

        // Shaw Direct starts with the "200-" prefix and offers the find-account link; the password
        // is checked next.
        activity.findViewById(R.Ids.radioButtonShawDirect).performClick();
        EditText user = (EditText) activity.findViewById(R.Ids.userNameField);
        assertEquals("200-", user.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.Ids.findaccountnumber).getVisibility());
        login.performClick();
        assertEquals(activity.getString(R.Strings.passwordValidText), lastDialogMessage());

        assertTrue(server.requests.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginPostsTheAccountTypeAndFinishesWhenAuthorized() throws Exception {
        server.replies.put("/auth/login", "{\"IsAuthorized\":true,\"IsAuthenticated\":true,\"Status\":{\"Message\":\"\",\"Code\":\"0\"},"
                + "\"PlatformToken\":\"tok\",\"AlternateId\":\"u1\"}");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.Ids.radioButtonShawDirect).performClick();
        EditText user = (EditText) activity.findViewById(R.Ids.userNameField);
        user.setText("2001234567");
        assertEquals("200-1234-567", user.getText().toString());
        ((EditText) activity.findViewById(R.Ids.passwordField)).setText("pw");

        activity.findViewById(R.Ids.buttonLogin).performClick();
        waitFor(activity::isFinishing);

        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith(
                "POST /auth/login username=200-1234-567&password=pw&realm=shawdirect&channel="));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedLoginShowsTheServerMessageAndClearsThePassword() throws Exception {
        server.replies.put("/auth/login", "{\"IsAuthorized\":false,\"IsAuthenticated\":false,\"Status\":{\"Message\":\"Wrong password\",\"Code\":\"1\"}}");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.Ids.userNameField)).setText("me@example.org");
        final TextView password = (TextView) activity.findViewById(R.Ids.passwordField);
        password.setText("bad");

        activity.findViewById(R.Ids.buttonLogin).performClick();
        waitFor(() -> password.getText().length() == 0);

        assertTrue(server.requests.get(0), server.requests.get(0).contains("username=me%40example.org&password=bad&realm=shawemail"));
        assertEquals("Wrong password", lastDialogMessage());
        assertFalse(activity.isFinishing());
    }
}

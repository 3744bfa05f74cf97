/*
 * Drives TV-provider sign-in, authorization and session status through AuthDelegate under
 * Robolectric, sometimes with the real picker and login activities and sometimes through the
 * delegate calls alone. setUp resets every shared singleton the flow reads: the test app config,
 * the wrapper's static authorizing flag, the user platform and the cached provider feed. It then
 * builds a fresh delegate, registers it with AppContext, initializes it, and starts an AuthSession
 * whose listener appends each status and authorization change to two lists. After each delegate
 * call a test idles the main looper so posted work runs. It then takes the activities started on
 * the application in the order they were started, and checks the recorded lists. tearDown stops
 * the session so no listener outlives its test.
 */
package com.lorvozo.smadobepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SpinnerAdapter;

import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.ProviderContainer;
import com.lorvozo.cache.UserManager;
import com.lorvozo.core.Utility;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobepass.lib.auth.AdobeAccessWrapper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.smadobepass.lib.ui.MvpdLoginActivity;
import com.lorvozo.smadobepass.lib.ui.MvpdPickerActivity;
import com.lorvozo.smadobepass.lib.ui.MvpdSpinner;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.activity.SMErrorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** TV-provider sign-in, authorization and sign-out through AuthDelegate, the wrapper and the sign-in SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class AuthFlowTest {

	/**
	 * Provider feed for every test: two providers that can be signed in to and one coming-soon
	 * provider whose page is about:blank, plus the sign-in texts the picker shows;
	 * openPickerFromMenu expects these three entries in this order.
	 */
	private static final String BDU = "{\"BDUList\":["
			+ "{\"ID\":\"ProviderOne\",\"Name\":\"Provider One\",\"isComingSoon\":false},"
			+ "{\"ID\":\"ProviderTwo\",\"Name\":\"Provider Two\",\"isComingSoon\":false},"
			+ "{\"ID\":\"ProviderSoon\",\"Name\":\"Provider Soon\",\"isComingSoon\":true,\"ComingSoonURL\":\"about:blank\"}],"
			+ "\"SignInContent\":{\"TopTextTitle\":\"t\",\"TopTextContent\":\"c\",\"PickerTextContent\":\"p\","
			+ "\"BottomTextTitle\":\"bt\",\"BottomTextContent\":\"bc\"}}";

	private AppContext app;
	private AuthDelegate delegate;
	private AuthSession session;
	private MvpdPickerActivity picker;
	/**
	 * Filled in arrival order by the session listener and compared whole with List.of, so an extra
	 * or missing callback fails a test; signInWithoutScreens empties both so only later changes
	 * are checked.
	 */
	private final List<Integer> statuses = new ArrayList<>();
	private final List<Boolean> authChanges = new ArrayList<>();

	@Before
	public void setUp() {
		// The config map is static on the test app and survives between tests, so it is emptied
		// before the requestor ID is set; missingRequestorShowsLoginErrorAfterRetries empties it
		// again to remove that ID.
		BaseTestApp.config.clear();
		BaseTestApp.config.put("AdobePassRequestorID", "requestor1");
		app = AppContext.getInstance();
		app.markAppLoaded();
		// Static flag on the wrapper: left true by an earlier test it would carry an authorization
		// in progress into this one.
		AdobeAccessWrapper.authorizing = false;
		UserManager.getInstance().setPlatform("");
		// The picker's list of providers comes from this cached container, so it must be set
		// before any picker is built.
		CacheManager.getInstance().setContainer(ProviderContainer.parse(BDU));
		delegate = new AuthDelegate(null);
		// Registered with the app before initialize runs; refreshAuthorization, used by
		// openPickerFromMenu, is static and takes no delegate.
		app.setAuthInterface(delegate);
		delegate.initialize();
		session = new AuthSession(app, new AuthSession.AuthListener() {
			@Override public void onStatusChanged(int status) { statuses.add(status); }
			@Override public void onAuthChanged(boolean authorized) { authChanges.add(authorized); }
		});
		// Only a started session reports broadcasts to the listener;
		// restrictionsStatusDoesNotReportAuthChange stops it to show that nothing is recorded
		// afterwards.
		session.start();
	}

	@After
	public void tearDown() {
		session.stop();
	}

	private static void idle() {
		// Runs everything queued on the main looper; without it the started activities and
		// listener callbacks posted by the delegate are not yet visible.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted(Class<?> type) {
		// Each call removes one intent from the application's queue of started activities, so
		// calls must follow the order of the starts; with none started the intent is null and
		// getComponent throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The calls the picker and the login page make, without their screens. */
	private void signInWithoutScreens() {
		// Same order as the screens: configure the requestor, ask for authentication (opens the
		// picker), choose ProviderOne (opens the login page), then report the token; the lists are
		// then cleared so a test sees only the calls that come after sign-in.
		delegate.setupRequestor();
		delegate.requestAuthentication();
		idle();
		nextStarted(MvpdPickerActivity.class);
		delegate.selectProvider("ProviderOne");
		idle();
		nextStarted(MvpdLoginActivity.class);
		delegate.requestAuthenticationToken();
		idle();
		statuses.clear();
		authChanges.clear();
	}

	private MvpdSpinner openPickerFromMenu() {
		// Menu "login" before the requestor is configured: the request waits for it and is replayed
		AuthDelegate.refreshAuthorization();
		idle();
		Intent pickerIntent = nextStarted(MvpdPickerActivity.class);
		// setup() runs the picker's create, start and resume with the captured intent, so its
		// layout and spinner adapter exist before they are read.
		picker = Robolectric.buildActivity(MvpdPickerActivity.class, pickerIntent).setup().get();
		MvpdSpinner spinner = (MvpdSpinner) picker.findViewById(R.Ids.mvpd_picker);
		SpinnerAdapter adapter = spinner.getAdapter();
		// signable providers of the feed that the SDK offers, then the coming-soon one
		assertEquals(3, adapter.getCount());
		assertEquals("Provider One", adapter.getItem(0));
		assertEquals("Provider Soon", adapter.getItem(2));
		return spinner;
	}

	private MvpdLoginActivity openLoginPageFromMenu() {
		MvpdSpinner spinner = openPickerFromMenu();
		// Calls the spinner's listener directly with position 0, as a user choosing Provider One
		// would; the picker finishes and the provider ID is stored before any idle.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals("ProviderOne", app.getProviderId());
		idle();
		Intent loginIntent = nextStarted(MvpdLoginActivity.class);
		// The login page opens with an inline HTML URL, not a provider address.
		assertTrue(loginIntent.getStringExtra("url").startsWith("data:text/html"));
		return Robolectric.buildActivity(MvpdLoginActivity.class, loginIntent).setup().get();
	}

	@Test
	public void redirectReportedAfterACancelledLoginSignsNobodyIn() {
		MvpdLoginActivity login = openLoginPageFromMenu();
		// Closing the login page cancels sign-in; the token reported afterwards must still leave
		// the delegate not authorized, with exactly statuses 1 and 6 recorded.
		login.findViewById(R.Ids.imageViewClose).performClick();
		idle();
		delegate.requestAuthenticationToken();
		idle();
		assertEquals(List.of(1, 6), statuses);
		assertFalse(delegate.isAuthorized());
	}

	@Test
	public void comingSoonProviderOpensItsPageWithoutSelection() {
		MvpdSpinner spinner = openPickerFromMenu();
		// Position 2 is the coming-soon entry: its page intent is already queued without idling,
		// and no provider ID is stored.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
		Intent page = nextStarted(MvpdLoginActivity.class);
		assertEquals("about:blank", page.getStringExtra("url"));
		assertTrue(page.getBooleanExtra("isComingSoon", false));
		assertTrue(picker.isFinishing());
		assertNull(app.getProviderId());
	}

	@Test
	public void backOnLoginPageDuringAuthorizationReturnsToPicker() {
		MvpdLoginActivity login = openLoginPageFromMenu();
		// Back on the login page finishes it and reopens the picker without any status reaching
		// the listener.
		login.onBackPressed();
		idle();
		assertTrue(login.isFinishing());
		nextStarted(MvpdPickerActivity.class);
		assertTrue(statuses.isEmpty());
	}

	@Test
	public void failedTokenRequestReportsNotAuthorized() {
		signInWithoutScreens();
		// Authorization for resource1 and then for an empty resource: the listener must see 3 then
		// 5 and authorization true then false, ending not authorized.
		delegate.requestAuthorization("resource1");
		idle();
		delegate.requestAuthorization("");
		idle();
		assertEquals(List.of(3, 5), statuses);
		assertEquals(List.of(true, false), authChanges);
		assertFalse(delegate.isAuthorized());
	}

	@Test
	public void restrictionsStatusDoesNotReportAuthChange() {
		// A status 4 broadcast reaches onStatusChanged only; onAuthChanged is not called for it.
		Utility.broadcastAuthStatus(app, 4);
		idle();
		assertEquals(List.of(4), statuses);
		assertTrue(authChanges.isEmpty());

		// After stop, the status 3 broadcast is not recorded, so statuses still holds only 4.
		session.stop();
		Utility.broadcastAuthStatus(app, 3);
		idle();
		assertEquals(List.of(4), statuses);
	}

	@Test
	public void missingRequestorShowsLoginErrorAfterRetries() {
		BaseTestApp.config.clear();
		// A current activity is set before the request, since the error screen is started after
		// the failed retries.
		app.setCurrentActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		delegate.requestAuthentication();
		idle();

		Intent error = nextStarted(SMErrorActivity.class);
		assertEquals(app.getString(R.Strings.loginError), error.getStringExtra("Message"));
		// Only one error screen is queued, however many retries were made.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(delegate.isRequestorReady());
	}
}

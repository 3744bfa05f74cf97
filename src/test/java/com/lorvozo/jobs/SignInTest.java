/*
 * Runs TV-provider sign-in, authorization and sign-out through the real screens: the options menu,
 * the bottom bar's provider area, the provider picker, the login WebView and settings. start()
 * must run first in each test: it stores a region, leaves only Wi-Fi connected, grants storage
 * access, then launches and settles until home is in front. assertSignedIn reads the state from
 * both the menu and the bottom bar, so the two must agree. pickProviderOne expects the picker in
 * front and leaves the login page in front. tearDown clears a static authorization flag that would
 * otherwise carry into the next test.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.lorvozo.cache.UserManager;
import com.lorvozo.host.AppHost;
import com.lorvozo.smadobepass.lib.auth.AdobeAccessWrapper;
import com.lorvozo.smadobepass.lib.ui.MvpdLoginActivity;
import com.lorvozo.smadobepass.lib.ui.MvpdPickerActivity;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;
import com.lorvozo.templateappglobal.settings.SMGlobalTemplateSettingsActivity;
import com.lorvozo.templateappglobal.view.SMGenericTileView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** TV-provider sign-in, authorization and sign-out from the app's start, through its menu, bottom bar and settings. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * The login WebView id comes from the templateapp hand-written id class, not the global R.
	 */
	private static final int LOGIN_WEBVIEW = com.lorvozo.templateapp.activity.R.Ids.mvpd_login_webview;
	private AppHost host;
	private Activity home;

	/** Second start on Wi-Fi, storage access granted earlier (the splash then sets the sign-in SDK up). */
	private void start() {
		Context app = RuntimeEnvironment.getApplication();
		// With a region stored, the splash goes straight home instead of to the region picker.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("region", "Toronto").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile is reported disconnected and Wi-Fi connected, matching the "on Wi-Fi" start the
		// method comment describes.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		host = new AppHost(false);
		host.launch();
		// Home is whatever screen is in front once start-up settles.
		home = host.settle(60000);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Titles are CharSequences, so contentEquals compares them with the string resource. Returns
	 * null when no item matches, which the assertNotNull in assertSignedIn turns into a failure.
	 */
	private MenuItem menuItem(int titleId) {
		Menu menu = shadowOf(home).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (text(titleId).contentEquals(menu.getItem(i).getTitle())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	private View bottomBarProvider() {
		return home.findViewById(R.id.bottom_bar).findViewById(R.id.bdu_container);
	}

	/**
	 * Signed in means a logout item in the menu and the logged-in text in the bar; signed out
	 * means a login item and the login/logout text.
	 */
	private void assertSignedIn(boolean in) {
		assertNotNull(menuItem(in ? R.string.menu_logout : R.string.menu_login));
		assertTrue(AppHost.texts(bottomBarProvider()).contains(text(in ? R.string.logged_in : R.string.settings_login_logout)));
		// signed in, the bar shows the provider's logo
		assertEquals(in ? View.VISIBLE : View.GONE, bottomBarProvider().findViewById(R.id.bdu_image_layout).getVisibility());
	}

	/** The provider list is up; the user picks Provider One and gets its login page. */
	private WebView pickProviderOne() {
		assertTrue(host.current() instanceof MvpdPickerActivity);
		// views walks in pre-order, so index 0 is the first Spinner in the window: the provider
		// list. Index 0 is Provider One, which the page heading check confirms.
		List<Spinner> spinners = views(host.current().getWindow().getDecorView(), Spinner.class);
		spinners.get(0).setSelection(0);
		host.settle(10000);
		assertTrue(host.current() instanceof MvpdLoginActivity);
		WebView page = (WebView) host.current().findViewById(LOGIN_WEBVIEW);
		// The loaded URL is decoded so that the HTML heading inside it can be matched as plain
		// text.
		assertTrue(URLDecoder.decode(shadowOf(page).getLastLoadedUrl()).contains("<h3>Provider One</h3>"));
		return page;
	}

	/**
	 * Depth-first, pre-order: the view itself comes before its children, and children come in
	 * index order, so the list follows layout order.
	 */
	static <T> List<T> views(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Taps the settings row showing the given title. */
	static void tapRow(Activity screen, String title) {
		// Only attached rows are searched, so the row must be on screen. Its adapter position is
		// the first visible position plus the child index. The click must report that it was
		// handled. If no list has the row, the test fails with its title.
		for (ListView list : views(screen.getWindow().getDecorView(), ListView.class)) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (AppHost.find(row, title) != null) {
					int pos = list.getFirstVisiblePosition() + i;
					assertTrue(list.performItemClick(row, pos, list.getAdapter().getItemId(pos)));
					return;
				}
			}
		}
		throw new AssertionError("no row " + title);
	}

	private Activity openSettings() {
		// Calls the activity's menu handler directly with the item found in its options menu.
		home.onOptionsItemSelected(menuItem(R.string.menu_settings));
		Activity settings = host.settle(10000);
		assertTrue(settings instanceof SMGlobalTemplateSettingsActivity);
		return settings;
	}

	/**
	 * Finishes the screen and settles so the one below is in front.
	 */
	private void back(Activity screen) {
		screen.finish();
		host.settle(5000);
	}

	@After
	public void tearDown() {
		// a static of the app process, which a fresh start would begin without
		AdobeAccessWrapper.authorizing = false;
	}

	@Test
	public void signInFromTheMenuAuthorizesALockedEpisodeAndSignOutFromSettings() {
		start();
		assertSignedIn(false);
		home.onOptionsItemSelected(menuItem(R.string.menu_login));
		host.settle(10000);
		WebView page = pickProviderOne();
		// the user submits the provider's form: the page goes to the redirect URL
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL));
		host.settle(10000);
		// Sign-in must close the picker and login screens and return to home itself.
		assertEquals(home, host.current());
		assertSignedIn(true);

		// a locked episode (Harbour Lights, season 2, "Signal Fire") asks for its token before it plays
		views(home.getWindow().getDecorView(), SMGenericTileView.class).get(0).getCoverArt().performClick();
		Activity details = host.settle(10000);
		// Index 1 of the season picker selects season 2, where the locked episode is listed.
		views(details.getWindow().getDecorView(), Spinner.class).get(0).setSelection(1);
		host.settle(5000);
		SMGenericTileView locked = null;
		// Tiles without an item are skipped; if several match, the last one wins.
		for (SMGenericTileView tile : views(details.getWindow().getDecorView(), SMGenericTileView.class)) {
			if (tile.getItem() != null && "Signal Fire".equals(tile.getItem().getSubtitle())) {
				locked = tile;
			}
		}
		assertFalse(locked.getItem().isPubliclyAvailable()); // not free
		// The platform is reset before the tap, so the token checked after it comes from the
		// authorization this tap runs.
		UserManager.getInstance().setPlatform("");
		locked.getCoverArt().performClick();
		Activity player = host.settle(15000);
		assertTrue(player instanceof GlobalPlayerActivity);
		// The token carries the provider's prefix when authorization went through Provider One.
		assertTrue(UserManager.getInstance().getPlatformToken().startsWith("ProviderOne:"));
		back(player);
		back(details);

		Activity settings = openSettings();
		// The sign-out row title joins the "log out from" text with the provider's name.
		String signOut = text(R.string.settings_logout_from) + " Provider One";
		tapRow(settings, signOut);
		((AlertDialog) host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle(5000);
		// After sign-out, the settings row falls back to the login/logout text.
		assertNotNull(AppHost.find(settings.getWindow().getDecorView(), text(R.string.settings_login_logout)));
		back(settings);
		assertSignedIn(false);
	}

	@Test
	public void aCancelledLoginLeavesTheUserSignedOut() {
		start();
		// bottom bar → provider list → back
		bottomBarProvider().performClick();
		host.settle(10000);
		assertTrue(host.current() instanceof MvpdPickerActivity);
		host.current().onBackPressed();
		host.settle(5000);
		assertEquals(home, host.current());
		assertSignedIn(false);

		// settings row → provider list → login page → closed
		Activity settings = openSettings();
		tapRow(settings, text(R.string.settings_login_logout));
		host.settle(10000);
		pickProviderOne();
		// The login page's close image must return to the screen that opened the picker, here
		// settings.
		host.current().findViewById(com.lorvozo.templateapp.activity.R.Ids.imageViewClose).performClick();
		host.settle(5000);
		assertEquals(settings, host.current());
		assertNotNull(AppHost.find(settings.getWindow().getDecorView(), text(R.string.settings_login_logout)));
		back(settings);
		assertSignedIn(false);
		// Beyond the UI, the auth interface must also report no authorization.
		assertFalse(com.lorvozo.core.app.AppContext.getInstance().getAuthInterface().isAuthorized());
	}
}

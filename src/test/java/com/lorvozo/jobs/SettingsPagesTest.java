/*
 * Checks the options-menu pages after a real app start against the local server. start stores an
 * optional region, reports Wi-Fi as connected and launches a fresh AppHost, keeping the home
 * screen and preferences in fields. open selects a menu item by its title string and returns the
 * screen that settles. serve fetches a URL from that same server, so a cached page can be compared
 * with its source.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ViewSwitcher;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateapp.settings.SettingsActivity;
import com.lorvozo.templateapp.util.NetworkStatus;
import com.lorvozo.templateapp.webview.SMWebViewActivity;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Settings, about/FAQ, feedback and web pages, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
	/**
	 * These fields are set by start, which every test calls first; open relies on home.
	 */
	private AppHost host;
	private Activity home;
	private SharedPreferences prefs;

	/** Second start on a phone with cellular data and Wi-Fi. */
	private void start(String region) {
		Context app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// A null region leaves the preferences untouched, which lets a first run show the region
		// picker.
		if (region != null) {
			prefs.edit().putString("region", region).commit();
		}
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported as connected; the mobile network is left as the shadow provides it.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Built after the preferences and the network are set, so the launch sees both.
		host = new AppHost(false);
		host.launch();
		home = host.settle(60000);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private Activity open(int titleId) {
		Menu menu = shadowOf(home).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			// Titles are CharSequences, so they are compared by content. If no title matches, no
			// item is selected and the method just returns whatever screen is in front.
			if (text(titleId).contentEquals(menu.getItem(i).getTitle())) {
				home.onOptionsItemSelected(menu.getItem(i));
			}
		}
		return host.settle(10000);
	}

	/** The server's answer to a URL: its status, then its body. */
	private static String serve(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A non-200 status puts its body on the error stream; try-with-resources closes whichever
		// stream is used.
		try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
			// The result looks like "200 " followed by the body, so substring(4) drops the
			// three-digit status and the space.
			return c.getResponseCode() + " " + new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void eachSettingStoresItsValueForTheCodeThatReadsIt() throws Exception {
		start("Toronto");
		Activity settings = open(R.string.menu_settings);
		// Wi-Fi-only starts out on, and the connection state then reads ERROR_WIFI.
		assertTrue(SettingsActivity.isWifiOnly(settings));
		assertEquals(NetworkStatus.ConnectionState.ERROR_WIFI, NetworkStatus.getConnectionState());
		// The cellular alert row only appears once Wi-Fi-only is off.
		assertNull(AppHost.find(settings.getWindow().getDecorView(), text(R.string.settings_network_cellular_alert)));

		SignInTest.tapRow(settings, text(R.string.settings_network_wifi_only));
		host.settle(2000);
		// getBoolean's default here is true, so reading false proves the tap stored the new value.
		assertFalse(prefs.getBoolean("wifiOnlySwitch", true));
		// playing over cellular now warns first; the cellular alert switch is offered
		assertEquals(NetworkStatus.ConnectionState.WARNING, NetworkStatus.getConnectionState());
		SignInTest.tapRow(settings, text(R.string.settings_network_cellular_alert));
		host.settle(2000);
		// Tapping the alert row turns the alert off, and without the warning the state becomes NO.
		assertFalse(SettingsActivity.isCellularAlertEnabled(settings));
		assertEquals(NetworkStatus.ConnectionState.NO, NetworkStatus.getConnectionState());

		// the rows below: rate the app and the legal pages
		ListView list = SignInTest.views(settings.getWindow().getDecorView(), ListView.class).get(1);
		// Scrolls to the last row so that the rate row can be found and tapped.
		list.setSelection(list.getCount() - 1);
		host.settle(1000);
		SignInTest.tapRow(settings, text(R.string.settings_rate));
		// The rate row opens the store page for the package; getNextStartedActivity also removes
		// that intent, so the next call sees the terms intent.
		assertEquals("market://details?id=com.lorvozo.templateappglobal", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(AppResources.IdRes.legalTerms).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("http://127.0.0.1:18089/pages/terms", terms.getDataString());
	}

	@Test
	public void aWebPageScreenLeftWhileItWaitsForItsCachedPageShowsItOnReturn() {
		start("Toronto");
		Activity web = host.start(new Intent(home, SMWebViewActivity.class).putExtra("key", "license_agreement"));
		host.settle(3000);
		ViewSwitcher switcher = (ViewSwitcher) web.findViewById(com.lorvozo.templateapp.activity.R.Ids.webview_switcher);
		// Child 0 is shown while the page isn't cached yet.
		assertEquals(0, switcher.getDisplayedChild());

		// the user leaves for the settings, which cache the page, and comes back
		Instrumentation system = InstrumentationRegistry.getInstrumentation();
		// Pauses and stops the screen by hand, so it is left but not finished.
		system.callActivityOnPause(web);
		system.callActivityOnStop(web);
		// The settings screen caches the license page as it opens; finishing it brings the home
		// screen back.
		open(R.string.menu_settings).finish();
		host.settle(3000);
		system.callActivityOnRestart(web);
		system.callActivityOnStart(web);
		system.callActivityOnResume(web);
		host.settle(3000);
		// On resume, the screen finds the page in the cache and switches to child 1.
		assertEquals(1, switcher.getDisplayedChild());
		WebView cached = (WebView) web.findViewById(com.lorvozo.templateapp.activity.R.Ids.webview);
		// The cached page is loaded as data, with its own URL as the base.
		assertEquals("http://127.0.0.1:18089/pages/license", shadowOf(cached).getLastLoadDataWithBaseURL().baseUrl);
	}

	@Test
	public void anAboutLinkNoInstalledAppOpensLeavesTheScreenAsItIs() {
		start("Toronto");
		Activity about = open(R.string.menu_about);
		WebView page = (WebView) about.findViewById(AppResources.IdRes.webview);
		// With checkActivities on, Robolectric throws if no installed activity handles a started
		// intent; the finally block turns it back off.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		try {
			// true means the web view doesn't load the sms link itself, even though nothing can
			// open it.
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sms:5550100"));
		} finally {
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}
		assertFalse(about.isFinishing());
	}

	@Test
	public void aboutFaqFeedbackAndCachedPagesLoadFromTheServer() throws Exception {
		// first run: the region picker
		start(null);
		// With no stored region the first run shows the picker, and picking Halifax stores it.
		assertTrue(host.click("Halifax"));
		home = host.settle(30000);
		assertEquals("Halifax", prefs.getString("region", ""));

		Activity about = open(R.string.menu_about);
		WebView page = (WebView) about.findViewById(AppResources.IdRes.webview);
		String aboutUrl = shadowOf(page).getLastLoadedUrl();
		// the live station's call letters follow once the live zone is known
		assertTrue(aboutUrl, aboutUrl.startsWith("http://127.0.0.1:18089/pages/about?applicationVersion=1.0&applicationAffiliate=Halifax&applicationLiveStation="));
		((TabHost) about.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		assertEquals("http://127.0.0.1:18089/pages/faq", shadowOf(page).getLastLoadedUrl());
		about.finish();
		host.settle(3000);

		Activity feedback = open(R.string.menu_feedback);
		page = (WebView) feedback.findViewById(AppResources.IdRes.webview);
		String feedbackUrl = shadowOf(page).getLastLoadedUrl();
		// The feedback URL carries the hardware details first and the app version in the middle.
		assertTrue(feedbackUrl, feedbackUrl.startsWith("http://127.0.0.1:18089/pages/feedback?hardware=") && feedbackUrl.contains("&applicationVersion=1.0&"));
		// Submit runs the page's form; the page then reports on the console and only OK stays
		assertTrue(host.click("Submit"));
		// Submit loads a JavaScript URL that submits the page's form.
		assertEquals("javascript:$('#FeedbackForm').submit()", shadowOf(page).getLastLoadedUrl());
		// Simulates the page's "formSubmit" console log, which hides Submit and leaves only OK.
		shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage("formSubmit", feedbackUrl, 1, ConsoleMessage.MessageLevel.LOG));
		assertEquals(View.GONE, feedback.findViewById(AppResources.IdRes.submit_button).getVisibility());
		feedback.findViewById(AppResources.IdRes.ok_button).performClick();
		assertTrue(feedback.isFinishing());
		host.settle(3000);

		// the settings screen caches the license page; a web view screen shows it from the cache
		open(R.string.menu_settings).finish();
		host.settle(3000);
		Intent show = new Intent(home, SMWebViewActivity.class).putExtra("key", "license_agreement");
		Activity web = host.start(show);
		host.settle(3000);
		WebView cached = (WebView) web.findViewById(com.lorvozo.templateapp.activity.R.Ids.webview);
		assertEquals("http://127.0.0.1:18089/pages/license", shadowOf(cached).getLastLoadDataWithBaseURL().baseUrl);
		// The cached body must equal the server's body for the same URL.
		assertEquals(serve("http://127.0.0.1:18089/pages/license").substring(4), shadowOf(cached).getLastLoadDataWithBaseURL().data);
		// or a page by its URL
		web = host.start(new Intent(home, SMWebViewActivity.class).putExtra("url", "http://127.0.0.1:18089/pages/privacy"));
		cached = (WebView) web.findViewById(com.lorvozo.templateapp.activity.R.Ids.webview);
		// A URL extra is loaded as a URL, not taken from the cache.
		assertEquals("http://127.0.0.1:18089/pages/privacy", shadowOf(cached).getLastLoadedUrl());
	}
}

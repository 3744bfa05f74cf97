package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.lorvozo.host.AppHost;
import com.lorvozo.templateappglobal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
	private AppHost host;
	private Activity home;

	private void start() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("region", "Toronto").commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		host = new AppHost(true);
		host.launch();
		home = host.settle(60000);
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private Activity open(int titleId) {
		Menu menu = shadowOf(home).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (text(titleId).contentEquals(menu.getItem(i).getTitle())) {
				home.onOptionsItemSelected(menu.getItem(i));
			}
		}
		return host.settle(10000);
	}

	static <T> void find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	private boolean tapRow(Activity screen, String title) {
		List<ListView> lists = new ArrayList<>();
		find(screen.getWindow().getDecorView(), ListView.class, lists);
		for (ListView list : lists) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (AppHost.find(row, title) != null) {
					int pos = list.getFirstVisiblePosition() + i;
					return list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
				}
			}
			System.out.println("X list " + list.getChildCount() + " " + list.getCount() + " " + list.getHeight() + " " + AppHost.texts(list));
		}
		return false;
	}

	@Test
	public void explore() {
		start();
		Activity settings = open(R.string.menu_settings);
		System.out.println("X " + host.describe());
		System.out.println("X wifi " + com.lorvozo.templateapp.settings.SettingsActivity.isWifiOnly(settings) + " " + com.lorvozo.templateapp.util.NetworkStatus.getConnectionState());
		System.out.println("X tap " + tapRow(settings, text(R.string.settings_network_wifi_only)));
		host.settle(3000);
		System.out.println("X " + host.describe());
		System.out.println("X wifi " + com.lorvozo.templateapp.settings.SettingsActivity.isWifiOnly(settings) + " " + com.lorvozo.templateapp.util.NetworkStatus.getConnectionState());
		System.out.println("X tap " + tapRow(settings, text(R.string.settings_network_cellular_alert)));
		host.settle(3000);
		System.out.println("X alert " + com.lorvozo.templateapp.settings.SettingsActivity.isCellularAlertEnabled(settings) + " " + com.lorvozo.templateapp.util.NetworkStatus.getConnectionState());
		System.out.println("X tap " + tapRow(settings, text(R.string.settings_rate)));
		host.settle(3000);
		View terms = settings.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.legalTerms);
		System.out.println("X terms " + terms);
		if (terms != null) terms.performClick();
		host.settle(3000);
		System.out.println("X log " + host.log());
		System.out.println("X cached " + com.lorvozo.core.CacheManager.getInstance().getEntry("license_agreement"));
		settings.finish();
		host.settle(3000);
		Activity about = open(R.string.menu_about);
		System.out.println("X " + host.describe());
		WebView wv = about.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.webview);
		System.out.println("X about url " + shadowOf(wv).getLastLoadedUrl());
		((TabHost) about.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		System.out.println("X faq url " + shadowOf(wv).getLastLoadedUrl());
		about.finish();
		host.settle(3000);
		Activity fb = open(R.string.menu_feedback);
		System.out.println("X " + host.describe());
		wv = fb.findViewById(com.lorvozo.templateappglobal.AppResources.IdRes.webview);
		System.out.println("X feedback url " + shadowOf(wv).getLastLoadedUrl());
		fb.finish();
		host.settle(3000);
		System.out.println("X " + host.describe());
		System.out.println("X pages " + host.server.getRequests("/pages"));
	}
}

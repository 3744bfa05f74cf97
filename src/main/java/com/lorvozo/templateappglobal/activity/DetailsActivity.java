package com.lorvozo.templateappglobal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.smadobepass.lib.auth.AuthSession.AuthListener;
import com.lorvozo.templateapp.activity.ConnectivityFragmentActivity;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.fragment.SearchFragment;
import com.lorvozo.templateappglobal.fragment.ShowDetailsFragment;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.navigation.OptionsMenuHelper;
import com.lorvozo.templateappglobal.navigation.TouchInterceptorHelper;

/**
 * Shows either search results or show details in the content area, and refreshes the options menu
 * and search when the auth state changes.
 */
public class DetailsActivity extends ConnectivityFragmentActivity implements AuthListener {
	
	private OptionsMenuHelper menuHelper = new OptionsMenuHelper();
	private TouchInterceptorHelper touchInterceptor = new TouchInterceptorHelper();
	AuthSession authSession;
	
	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		menuHelper.createMenu(this, options);
		return super.onCreateOptionsMenu(options);
	}

	@Override
	protected void onConnectivityCreated(Bundle savedInstanceState) {
		super.onConnectivityCreated(savedInstanceState);
		Fragment fragment;
		// Expects extras on the intent: with none, getExtras() returns null and getString throws.
		Bundle bundle = getIntent().getExtras();
		final String showKey = bundle.getString("showKey");

		// A fragment is added only when none carries the tag, so a recreated activity keeps its
		// restored fragment instead of adding a second one. onStatusChanged looks it up by the same
		// tag.
		if (getSupportFragmentManager().findFragmentByTag("DetailsFragmentTag") == null) {
			// No showKey means the details screen shows search.
			if (showKey == null)
				fragment =  SearchFragment.createFragment();
			else
				fragment = ShowDetailsFragment.createFragment();
			
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
			.add(android.R.id.content, fragment, "DetailsFragmentTag").commit();
		}
		
		((GlobalTemplateApplication) AppContext.getInstance()).getGlobalConfig().setupDetailsActionBar(this, getActionBar());
		
		FeedFetchHelper.getInstance().refreshIfStale();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity, but the item still goes to menuHelper and super.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		menuHelper.handleMenuItem(this, item);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuHelper.updateLoginItem(this, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The touch interceptor is registered only while the activity is resumed.
		touchInterceptor.unregister();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		touchInterceptor.register();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchInterceptor.dispatchTouch(ev)) {
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back is consumed when probeListener() returns true.
		if (!touchInterceptor.probeListener()) {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		touchInterceptor.clearListener();
		authSession = new AuthSession(this, this);
		authSession.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the session started in onCreate.
		authSession.stop();
	}

	@Override
	public void onStatusChanged(int newState){
		// This makes onPrepareOptionsMenu run again, so the login item is updated.
		invalidateOptionsMenu();
		
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("DetailsFragmentTag");
		// Only the search fragment needs a refresh on state change.
		if(fragment == null || !(fragment instanceof SearchFragment)){
			return;
		}
		SearchFragment searchFragment = (SearchFragment)fragment;
		searchFragment.refresh();
		
	}

    @Override
    public void onAuthChanged(boolean authenticated) {}
}

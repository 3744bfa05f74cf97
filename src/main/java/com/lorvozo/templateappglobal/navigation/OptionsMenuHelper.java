/*
 * Builds and handles an activity's options menu. createMenu inflates the menu and wires the BDU
 * action view and the search view; text changes query SearchDatabase for suggestions, and submits
 * or suggestion taps navigate through Section or the episode helper. handleMenuItem dispatches
 * taps by item id, except login and logout, which it tells apart by the title updateLoginItem last
 * set on the shared logout item. The actionPending flag drops repeated login or live taps for two
 * seconds.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.activity.Feedback;
import com.lorvozo.templateappglobal.activity.SMAboutActivity;
import com.lorvozo.templateappglobal.dialog.LogoutDialogFactory;
import com.lorvozo.templateappglobal.search.SearchSuggestionAdapter;
import com.lorvozo.templateappglobal.settings.SMGlobalTemplateSettingsActivity;

public class OptionsMenuHelper {

	/**
	 * Shared by the login and live branches: set when either starts and cleared by a callback 2000
	 * ms later, so a tap on one also blocks the other during that window.
	 */
	private boolean actionPending = false;
	/**
	 * Static, so every helper instance and search view shares the last seen query text;
	 * suggestions are rebuilt only when the text differs from it.
	 */
	static String lastQuery = "";

	private boolean isLoggedIn(){
		// False when no auth interface is registered.
		return AppContext.getInstance().getAuthInterface() != null ? AppContext.getInstance().getAuthInterface().isAuthorized() : false;
	}
	
	private void bindBduView(final Activity activity, Menu menu) {
		MenuItem bduItem = menu.findItem(AppResources.IdRes.action_bdu);
		if (bduItem != null) {
			BduHelper.bindBduView(bduItem.getActionView(), activity);
		}
	}

	private void setupSearch(final Activity activity, Menu menu) {
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		activity.getActionBar().setIcon(AppResources.DrawableRes.action_logo);

		// Get the SearchView and set the searchable configuration in order to use the suggestions
		final SearchView searchView = ((SearchView) menu.findItem(AppResources.IdRes.action_search).getActionView());
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String queryText) {
				Bundle args = new Bundle();
				args.putString("query_string", queryText);
				Section.SEARCH.navigate(activity, args);
				OmnitureTrackingHelper.trackSearchTerm(queryText);
				searchView.setQuery("", false);
				searchView.setIconified(true);
				// Returning true marks the submit as handled, so the SearchView does not also
				// launch its own search.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// A changed query replaces the suggestions adapter with a fresh cursor from
				// SearchDatabase; an unchanged query returns false so the SearchView keeps its
				// default handling.
				if (!lastQuery.equals(newText)) {
					lastQuery = newText;
					Cursor suggestions = SearchDatabase.getInstance().searchEpisodes(newText);
					SearchSuggestionAdapter adapter = new SearchSuggestionAdapter(activity, suggestions, false);
					searchView.setSuggestionsAdapter(adapter);
					return true;
				}
				return false;
			}
		});

		// Looks up the platform search button by its android:id name at run time; the null check
		// lets setup continue when no such view is found.
		int searchImgId = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
		ImageView searchBtn = ((ImageView) searchView.findViewById(searchImgId));
		if (searchBtn != null) {
			searchBtn.setImageResource(AppResources.DrawableRes.ic_menu_search);
		}

		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				SearchSuggestionAdapter searchSuggestionAdapter = (SearchSuggestionAdapter) searchView.getSuggestionsAdapter();
				SearchSuggestionAdapter.SearchResult result = searchSuggestionAdapter.resultAt(position);
				// isCategory is an int code: 1 opens show details with target as the show key, 3
				// reruns the current query in the search section, and every other value is handled
				// as a playable episode.
				switch (result.isCategory) {
				case 1: // Shows 	   --> show show details
					Bundle args = new Bundle();
					args.putString("showKey", result.target);
					Section.DETAILS.navigate(activity, args);
					break;
				case 3: // All results --> open the search section with the current query
					Bundle allSynopsesBundle = new Bundle();
					allSynopsesBundle.putString("query_string", searchView.getQuery().toString());
					Section.SEARCH.navigate(activity, allSynopsesBundle);
					break;
				default: // Episodes and any other result --> play it
					EpisodeHelper.handleNetworkState(activity, result, false);
					break;
				}
				// The query is read for tracking before setQuery clears it. Keep this order.
				OmnitureTrackingHelper.trackSearchTerm(searchView.getQuery().toString());
				searchView.setQuery("", false);
				searchView.setIconified(true);
				return true;
			}
		});

		// Set the suggestion dropdown background
		int searchTextViewId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		AutoCompleteTextView searchTextView = ((AutoCompleteTextView) searchView.findViewById(searchTextViewId));
		searchTextView.setDropDownBackgroundResource(AppResources.ColorRes.search_divider_color);
	}

	public void createMenu(final Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(AppResources.MenuRes.main, menu);
		bindBduView(activity, menu);
		setupSearch(activity, menu);
	}

	public void handleMenuItem(final Activity activity, MenuItem item) {
		// Settings, about, feedback and live are matched by item id; login and logout share one
		// item and are matched by its current title against the menu_login and menu_logout
		// strings.
		if (item.getItemId() == AppResources.IdRes.action_settings) {
			OmnitureTrackingHelper.trackSettingsPage();
			activity.startActivity(new Intent(activity, SMGlobalTemplateSettingsActivity.class));

		} else if (item.getTitle().equals(activity.getResources().getString(AppResources.StringRes.menu_login))) {
			if(!actionPending) {
				actionPending = true;
				AuthDelegate.refreshAuthorization();
				OmnitureTrackingHelper.clearData();
				OmnitureTrackingHelper.trackLoginPage();
				// new Handler() binds to the calling thread's Looper, so this must run on a thread
				// that has one, such as the UI thread; the posted reset reopens both actions after
				// 2000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						actionPending = false;
					}
				}, 2000);
			}
		} else if (item.getTitle().equals(activity.getResources().getString(AppResources.StringRes.menu_logout))) {
			LogoutDialogFactory.createLogoutDialog(activity).show();
		} else if(item.getItemId() == AppResources.IdRes.action_about) {
			activity.startActivity(new Intent(activity, SMAboutActivity.class));
			OmnitureTrackingHelper.trackAboutPage();
		} else if(item.getItemId() == AppResources.IdRes.action_feedback) {
			OmnitureTrackingHelper.trackFeedbackPage();
			activity.startActivity(new Intent(activity, Feedback.class));
		} else if(item.getItemId() == AppResources.IdRes.action_live){
			if(!actionPending){
				actionPending = true;
				// Same call that Section.navigate makes for a section without a fragment class,
				// such as LIVE_TV.
				EpisodeHelper.handleNetworkState(activity, null, true);
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run(){
						actionPending = false;
					}
				},2000);
			}
		}

	}

	public void updateLoginItem(Activity activity, Menu menu) {
		boolean loggedIn = isLoggedIn();
		// This one item carries both labels. Refresh its title whenever auth state may have
		// changed, because handleMenuItem decides between login and logout from the title alone.
		menu.findItem(AppResources.IdRes.action_logout).setTitle(loggedIn ? AppResources.StringRes.menu_logout : AppResources.StringRes.menu_login);
	}

}

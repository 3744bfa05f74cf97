package com.lorvozo.templateappglobal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.smadobeprimetime.util.PlayerErrorHandler;
import com.lorvozo.templateappglobal.navigation.DeepLinkHandler;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.navigation.Section;

public class DrawerBasedActivity extends GlobalBaseActivity implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * A non-null bundle always opens DetailsActivity. Otherwise the section is shown in place, or
	 * a new DrawerBasedActivity is started and the caller finishes.
	 */
	public static void launch(Activity activity, Section section, Bundle bundle) {
		FeedFetchHelper.getInstance().refreshIfStale();
		OmnitureTrackingHelper.trackSectionChange();

        if (bundle != null) {
            Intent intent = new Intent(activity, DetailsActivity.class);
			intent.replaceExtras(bundle);
			activity.startActivity(intent);

			// The caller finishes only when both it and the new intent carry query_string.
			if (activity.getIntent().hasExtra("query_string") && intent.hasExtra("query_string")) {
				// received 2nd search from intent search
				activity.finish();
			}
        }	else if (activity instanceof DrawerBasedActivity) {
			((DrawerBasedActivity) activity).showSection(section);
		} else {
			Intent intent = new Intent(activity, DrawerBasedActivity.class);
			// bundle is always null on this branch.
			intent.replaceExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	private void showSection(Section section) {
		navigateTo(section);
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    // Request code 1 opens location settings only on RESULT_OK. Other results and codes are
	    // ignored.
	    case 1:
	    	if(resultCode == RESULT_OK){
	    		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    		startActivity(intent);
	    	} 
	      break;
	    }
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, and only when a session exists.
		if (AppContext.getInstance().isAppLoaded()) {
			OmnitureTrackingHelper.trackMainPage();
			showSection(Section.MAIN);
			PlayerErrorHandler.initialize(getApplicationContext());

		}
		// The deep link captured here is handled in onResume, using the same intent.
		DeepLinkHandler.getInstance().captureDeepLink(getIntent());

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		AppContext.getInstance().clearImageCache();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DeepLinkHandler.getInstance().handleIntent(getIntent(), this, activityHelper);
	}
}

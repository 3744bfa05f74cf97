package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;

/**
 * Handles deep linking functionality.
 */
public class DeepLinkHandler {

    /**
     * A single shared instance, so a captured path outlives the activity that captured it.
     */
    private static DeepLinkHandler instance;
    Intent lastIntent;
    private String deepLinkPath;

    private DeepLinkHandler() {
        super();
    }

    /**
     * Order matters because "schedule" anywhere wins, so "/shows/schedule" goes to SCHEDULE.
     * "shows" must end the path, so "/shows/" goes to SHOWS, while "/shows/x" falls through to the
     * show lookup.
     */
    private void routeDeepLink(final Intent intent, final Activity activity, final NavigationDrawerHelper navigationDrawerHelper, final String deeplinkPath) {
        if (deeplinkPath.contains("schedule")) {
            navigationDrawerHelper.navigateTo(Section.SCHEDULE);
        } else if (deeplinkPath.endsWith("shows") || deeplinkPath.endsWith("shows/")) {
            navigationDrawerHelper.navigateTo(Section.SHOWS);
        } else if (deeplinkPath.contains("watchlive")) {
            navigationDrawerHelper.navigateTo(Section.LIVE_TV);
        } else {
            // otherwise use the first path component to look up a show
            String prospectiveShowKey = deeplinkPath;
            // For example, "/myshow/episode/" is trimmed to "myshow/episode" and gives "myshow".
            if (prospectiveShowKey.startsWith("/")) prospectiveShowKey = prospectiveShowKey.substring(1);
            if (prospectiveShowKey.endsWith("/")) prospectiveShowKey = prospectiveShowKey.substring(0, prospectiveShowKey.length() - 1);
            String firstPathComponent = prospectiveShowKey;
            if (prospectiveShowKey.contains("/")) {
                firstPathComponent = prospectiveShowKey.split("/")[0];

            }
            final TemplateCategory category = TemplateCacheManager.getInstance().findCategoryContaining(firstPathComponent);
            // When no matching category with a title is found, nothing happens and there is no
            // fallback section.
            if (category != null && category.getDisplayTitle() != null) {
                final Bundle bundle = new Bundle();
                final String showKey = category.getFullTitle();
                bundle.putString("showKey", showKey);
                Section.DETAILS.navigate(activity, bundle);
            }


        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DeepLinkHandler getInstance() {
        if (instance == null) {
            instance = new DeepLinkHandler();
        }
        return instance;
    }

    /**
     * @return the deepLinkPath
     */
    public String getDeepLinkPath() {
        return deepLinkPath;
    }

    /**
     * Captures the deep link path from the intent for later handling
     * @param intent The intent passed in to the activity being created
     */
    public void captureDeepLink(Intent intent) {
        if (intent != null) {
            final Uri deepLink = intent.getData();
            if (deepLink != null) {
                // The path is lowercased here and in handleIntent, so routing ignores case.
                final String deepLinkPath = deepLink.getPath().toLowerCase();
                AppLogger.logDebug("DrawerBasedActivity" + getClass().getName(), "onCreatedeepLinkFromIntentPath:" + deepLinkPath + " Host: " + deepLink.getHost());
                if (deepLinkPath != null) {
                    this.deepLinkPath = deepLinkPath;
                }
            }
        }
    }

    /**
     * Handles the deep link of the intent, or the captured one if the intent has none
     * @param intent The intent passed in to the activity being created
     * @param activity The drawer activity that has been created
     * @param navigationDrawerHelper The navigation drawer helper belonging to the drawer activity
     */
    public void handleIntent(final Intent intent, final Activity activity, NavigationDrawerHelper navigationDrawerHelper){
        // only handle each intent once.
        if (intent != lastIntent) {
            // The comparison is by reference, so the same Intent object passed again is ignored.
            // The intent must not be null.
            lastIntent = intent;
            final Uri deepLink = intent.getData();
            if (deepLink != null) {
                final String deepLinkPath = deepLink.getPath().toLowerCase();
                AppLogger.logDebug("DrawerBasedActivity" + getClass().getName(), "onCreatedeepLinkFromIntentPath:" + deepLinkPath + " Host: " + deepLink.getHost());
                if (deepLinkPath != null) {
                    routeDeepLink(intent, activity, navigationDrawerHelper, deepLinkPath);
                }
            } else {
                // When the intent carries no data, the path captured earlier by captureDeepLink is
                // used instead.
                final DeepLinkHandler deepLinkHandler = DeepLinkHandler.getInstance();
                final String deeplinkPath = deepLinkHandler.getDeepLinkPath();
                if (deeplinkPath != null) {
                    routeDeepLink(intent, activity, navigationDrawerHelper, deeplinkPath);
                }
            }
        }
        // The captured path is cleared after every call, even a repeated one, so it is routed at
        // most once.
        deepLinkPath = null;
    }
}

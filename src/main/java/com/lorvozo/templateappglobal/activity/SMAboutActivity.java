/*
 * Shows an About/FAQ screen in which two tabs share one WebView, and each tab change reloads that
 * view with the page for the chosen tab. The About URL is built from the region that the last
 * known location maps to; with no location yet, a generic page loads first and a later location
 * update may replace it. The FAQ URL comes from the app config. loadPage either loads a URL,
 * showing a progress bar until the page finishes or fails, or renders cached HTML with its
 * template placeholders filled in.
 */
package com.lorvozo.templateappglobal.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.LocationHandler;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.CacheManager;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.data.LiveChannelItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.navigation.AppUtils;
import com.lorvozo.templateappglobal.view.WebViewExt;

public class SMAboutActivity extends BaseActivity
{
    /**
     * Both tab specs use this same view as their content, so switching tabs swaps the page rather
     * than the view.
     */
    private WebViewExt webView;
    private ProgressBar loadProgress;
    private CacheManager pageStore;
    /**
     * The tab titles double as the tab tags, which the tab-change listener and the location
     * callback compare against.
     */
    private String aboutTabTitle;
    private String faqTabTitle;
    private TabHost tabHost;
    private String faqUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override protected void onConfigured(final Bundle savedInstanceState)
    {
        setContentView(AppResources.LayoutRes.about_tab);
        ((GlobalTemplateApplication) AppContext.getInstance()).getGlobalConfig().setupActionBar(this, getActionBar());

        loadProgress = (ProgressBar) findViewById(AppResources.IdRes.webview_load_progress);
        aboutTabTitle = getResources().getString(AppResources.StringRes.about_title);
        faqTabTitle = getResources().getString(AppResources.StringRes.faq_title);
        faqUrl = AppContext.getInstance().getConfig().getConfigValue("SettingsFAQURL");
        pageStore = CacheManager.getInstance();
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found through findViewById needs setup() before tabs can be added.
        tabHost.setup();

        TabHost.TabSpec aboutTab = tabHost.newTabSpec(aboutTabTitle);
        aboutTab.setContent(AppResources.IdRes.webview);
        aboutTab.setIndicator(aboutTabTitle);
        tabHost.addTab(aboutTab);

        TabHost.TabSpec faqTab = tabHost.newTabSpec(faqTabTitle);
        faqTab.setContent(AppResources.IdRes.webview);
        faqTab.setIndicator(faqTabTitle);
        tabHost.addTab(faqTab);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override public void onTabChanged(String tabId)
            {
                AppLogger.logDebug("SMAboutActivity", "onTabChanged tabId: " + tabId);

                // tabId is the tag passed to newTabSpec, which here is the localized title string.
                if(tabId.equals(aboutTabTitle))
                {
                    loadAbout();
                    OmnitureTrackingHelper.trackAboutPage();
                }
                else if(tabId.equals(faqTabTitle))
                {
                    showFaq();
                }
            }
        });

        TabWidget tw = tabHost.getTabWidget();

        if (tw != null)
        {
            // Styles each tab indicator; with the two tabs added above, this runs twice.
            for (int i = 0; i < tw.getChildCount(); i++)
            {
                tw.getChildAt(i).setBackgroundResource(AppResources.DrawableRes.tab_about_holo);

                TextView tv = (TextView) tw.getChildAt(i).findViewById(android.R.id.title);

                if (tv != null)
                {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tv.setTextColor(getResources().getColor(AppResources.ColorRes.settings_about_item_color));
                }
            }
        }

        webView = (WebViewExt) findViewById(AppResources.IdRes.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(0x00000000);

        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // The first added tab is current from the start and no tab-change event fires for it, so
        // the About page is loaded explicitly here.
        tabHost.getCurrentView().setVisibility(View.VISIBLE);
        loadAbout();
    }

    /**
     * Replaces each $.urlParam('name') call in cached HTML with a quoted literal, after stripping
     * every "&#160;". A value that is null or empty is skipped, which leaves that call unchanged
     * in the page.
     */
    private String fillTemplateVariables(String content)
    {
        content = content.replace("&#160;", "");

        String version = AppContext.getInstance().getVersionName();

        if (version != null && !version.isEmpty())
        {
            content = replaceUrlParam(content, "applicationVersion", version);
        }

        String regionalAffiliateName = TemplateCacheManager.getInstance().getRegionName("");

        if (!TextUtils.isEmpty(regionalAffiliateName))
        {
            content = replaceUrlParam(content, "applicationAffiliate", regionalAffiliateName);
        }

        Location lastLocation = LocationHandler.getInstance().getLastLocation();

        if (lastLocation != null)
        {
            // selectZone maps the location to a live channel; when it finds none, the live station
            // call stays in the page unchanged.
            LiveChannelItem liveChannel = TemplateCacheManager.getInstance().selectZone(lastLocation);

            if (liveChannel != null)
            {
                content = replaceUrlParam(content, "applicationLiveStation", liveChannel.getTitleSuffix());
            }
        }

        return content;
    }

    /**
     * Plain replacement of every occurrence: for param applicationAffiliate and value North, the
     * text $.urlParam('applicationAffiliate') becomes "North" with its double quotes, so the
     * page's script sees a string literal.
     */
    private String replaceUrlParam(String content, String param, String value)
    {
        content = content.replace("$.urlParam(\'" + param + "\')", "\"" + value + "\"");
        return content;
    }

    private void loadAboutForLocation(Location location)
    {
        LiveChannelItem currentArea = TemplateCacheManager.getInstance().selectZone(location);
        // With no matching zone the call letters are empty, which yields the same generic URL that
        // loadAbout uses when no location is known.
        String regionCallLetters = currentArea != null ? currentArea.getTitleSuffix() : "";

        String aboutUrl = AppUtils.buildRegionUrl(regionCallLetters);

        AppLogger.logDebug("SMAboutActivity", "displayAbout url: " + aboutUrl);

        // contentId is null, so loadPage takes its URL branch and the filter flag has no effect.
        loadPage(aboutUrl, null, true);
    }

    private void loadPage(String url, String contentId, boolean filter)
    {
        // A null or empty contentId means the url is loaded directly; any other value renders HTML
        // from the cache entry with that id, and url is not used.
        if (contentId == null || contentId.isEmpty())
        {
            AppLogger.logDebug("SMAboutActivity", "loadUrl: " + url);

            webView.loadUrl(url);
            // The bar is shown after the load starts and hidden by the client below on finish or
            // on error.
            loadProgress.setVisibility(View.VISIBLE);

            // Each URL load installs a fresh client, replacing the one set by an earlier call.
            webView.setWebViewClient(new WebViewClient()
            {
                @Override public void onPageFinished(WebView view, String url)
                {
                    loadProgress.setVisibility(View.GONE);
                }

                @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    loadProgress.setVisibility(View.GONE);
                }

                @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // links with a scheme other than http/https are handed to the system
                    if (!url.startsWith("http:") && !url.startsWith("https:"))
                    {
                        try
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // No app handles the scheme: the link does nothing.
                        }
                        return true;
                    }

                    // false lets the WebView load http and https links itself, inside this screen.
                    return false;
                }
            });
        }
        else
        {
            // In this cache branch the progress bar and the web client are left as they are.
            final CacheManager.CacheEntry entry = pageStore.getEntry(contentId);

            if (entry != null)
            {
                AppLogger.logDebug("SMAboutActivity", "loadData: " + entry.getUrl() + ", source: " + entry.getContent());

                String content = entry.getContent();

                if(filter)
                {
                    content = fillTemplateVariables(content);
                }

                webView.loadHtml(content);
            }
            else
            {
                // No cached entry for this id gives an empty page.
                webView.loadUrl("about:blank");
            }
        }
    }

    private void loadAbout()
    {
        Location lastKnownLocation = LocationHandler.getInstance().getLastLocation();

        if(lastKnownLocation != null)
        {
            loadAboutForLocation(lastKnownLocation);
        }
        else
        {
            // The generic regional page is shown at once. A location that arrives later, while the
            // About tab still shows, replaces it with the regional page.
            loadPage(AppUtils.buildRegionUrl(""), null, true);

            // The callback may arrive after the user has switched to FAQ or left the screen, so it
            // must not overwrite the FAQ page or reload a finishing activity.
            LocationHandler.getInstance().start(new LocationHandler.LocationCallback()
            {
                @Override public void onLocationUpdate(Location location)
                {
                    // Only while this screen still shows the About tab.
                    if (!isFinishing() && aboutTabTitle.equals(tabHost.getCurrentTabTag()))
                    {
                        loadAboutForLocation(location);
                    }
                }
            }, null);
        }
    }


    private void showFaq()
    {
        OmnitureTrackingHelper.trackFaqPage();

        AppLogger.logDebug("SMAboutActivity", "displayLearnMore url: " + faqUrl);

        // The FAQ page loads unfiltered, straight from its configured URL.
        loadPage(faqUrl, null, false);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
        case android.R.id.home:
            // Up navigation closes the screen; super.onOptionsItemSelected still runs afterwards
            // and supplies the returned value.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

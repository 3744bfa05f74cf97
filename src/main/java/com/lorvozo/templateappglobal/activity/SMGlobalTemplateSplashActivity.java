/*
 * Runs the splash screen, which moves on only after several independent conditions are met: a
 * minimum display time, a ready config, a finished feed fetch and the end of the ad phase. Each
 * condition is a completion flag or timer, and these are grouped into adSequence, splashCondition
 * and nextPageSequence, whose whenComplete callbacks drive the screen. Ad callbacks, feed
 * callbacks and the config flow complete single flags, and UI work is posted through
 * runOnUiThread. startConnectivityTracking registers the waiting callbacks and
 * stopConnectivityTracking resets them, so each start rebuilds the waits. goToNextScreen marks the
 * app loaded and opens either the region setup screen or the main section.
 */
package com.lorvozo.templateappglobal.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.KruxHelper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.templateapp.activity.SplashActivity;
import com.lorvozo.templateapp.dialog.ErrorDialogFactory;
import com.lorvozo.templateapp.util.ErrorDialogs;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.navigation.AdHelper;
import com.lorvozo.templateappglobal.navigation.AnalyticsTracker;
import com.lorvozo.templateappglobal.navigation.DeepLinkHandler;
import com.lorvozo.templateappglobal.navigation.FeedFetchHelper;
import com.lorvozo.templateappglobal.navigation.Section;
import com.lorvozo.templateappglobal.tracking.completion.AllCompletion;
import com.lorvozo.templateappglobal.tracking.completion.AnyCompletion;
import com.lorvozo.templateappglobal.tracking.completion.DelayedCompletion;
import com.lorvozo.templateappglobal.tracking.completion.OnceCompletion;

import java.io.IOException;

public class SMGlobalTemplateSplashActivity extends SplashActivity implements FeedFetchHelper.FeedListener
{
    /**
     * Static, so it outlives this activity instance; goToNextScreen clears it once the splash
     * hands off.
     */
    private static boolean firstRun = true;

    //Use an array of loading messages that we rotate through
    private static int[] loadingMessages = {
            AppResources.StringRes.catch_all,
            AppResources.StringRes.loading_show_info,
            AppResources.StringRes.fetching_categories,
            AppResources.StringRes.fetching_releases,
            AppResources.StringRes.fetching_live_streams
    };
    /**
     * Advanced by each onFeedStarted call and wrapped with a modulo, so the messages cycle: calls
     * one to six show entries 0, 1, 2, 3, 4, then 0 again.
     */
    private int messageIndex = 0;
    private boolean forceUpdateRequired = false;

    // Show a minimum delay before transitioning to "home" screen
    private DelayedCompletion minDisplayTimer = new DelayedCompletion();
    // Flags and conditions for whether an ad is available or not to show
    private OnceCompletion adFailedFlag = new OnceCompletion();
    private OnceCompletion adReceivedFlag = new OnceCompletion();
    /**
     * Built from the minimum display timer and the ad-received flag; its callback in
     * showInterstitialIfReady shows the interstitial.
     */
    private AllCompletion adSequence = new AllCompletion(minDisplayTimer, adReceivedFlag);
    // State tracking for showing and dismissing the interstitial is complete
    private OnceCompletion interstitialShownFlag = new OnceCompletion();
    private OnceCompletion adClickedFlag = new OnceCompletion();
    /**
     * Completed only in showInterstitialIfReady, from adClickedFlag, so a click counts toward the
     * ad phase ending at the next startConnectivityTracking.
     */
    private OnceCompletion adClickHandledFlag = new OnceCompletion();
    // Time for the interstitial to display before going to "home"
    private DelayedCompletion interstitialTimer = new DelayedCompletion();
    // When the next navigation state occurs
    private AnyCompletion splashCondition = new AnyCompletion(adFailedFlag, adClickHandledFlag, interstitialTimer);
    // Config loaded
    private OnceCompletion configReadyFlag = new OnceCompletion();
    // Feed could not be loaded, or fetching of one or more feeds failed
    private OnceCompletion fetchFailedFlag = new OnceCompletion();
    //State to track if the feed fetch has completed
    private OnceCompletion fetchCompleteFlag = new OnceCompletion();
    //Determines when we should move to the next screen
    private AllCompletion nextPageSequence = new AllCompletion(minDisplayTimer, splashCondition, configReadyFlag, fetchCompleteFlag);

    private void scheduleNextPage()
    {
        // goToNextScreen starts activities and finishes this one, so it is posted through
        // runOnUiThread, whichever thread completes the sequence.
        nextPageSequence.whenComplete(new Runnable()
        {
            @Override public void run()
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "Next page");
                runOnUiThread(new Runnable()
                {
                    @Override public void run()
                    {
                        goToNextScreen();
                    }
                });
            }
        });
    }

    private void resetNextPageSequence()
    {
        nextPageSequence.reset();
    }

    private void goToNextScreen()
    {
        firstRun = false;
        // From now on GlobalBaseActivity sees isAppLoaded() as true and runs its onCreate setup
        // and its menu code.
        AppContext.getInstance().markAppLoaded();
        // Stops feed callbacks from reaching this activity once it hands off.
        FeedFetchHelper.getInstance().setListener(null);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SMGlobalTemplateSplashActivity.this);

        String regionName = preferences.getString("region", "");

        // Captured from this splash's launch intent before either navigation path.
        DeepLinkHandler.getInstance().captureDeepLink(getIntent());

        // A missing region preference, which reads as the default "", sends the user to region
        // setup; otherwise the main section opens.
        if (regionName == null || regionName.isEmpty())
        {
            Intent affiliateIntent = new Intent(SMGlobalTemplateSplashActivity.this, AffiliateInitializeActivity.class);
            startActivity(affiliateIntent);
        }
        else
        {
            Section.MAIN.navigate(SMGlobalTemplateSplashActivity.this);
        }

        // finish removes the splash, so back navigation does not return to it.
        finish();
    }

    private void fetchAdvertisingId()
    {
        final GlobalTemplateApplication app = (GlobalTemplateApplication) AppContext.getInstance();

        // The system's http.agent property is stored on the calling thread before the background
        // lookup starts.
        String userAgent = System.getProperty("http.agent");
        app.setUserAgent(userAgent);

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AdvertisingIdClient.Info adInfo = null;

                try
                {
                    // getAdvertisingIdInfo blocks while it queries Google Play services, so it
                    // runs on this separate thread; any failure leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                }
                catch (IOException ioe)
                {
                }
                catch (GooglePlayServicesNotAvailableException serviceError)
                {
                    serviceError.printStackTrace();
                }
                catch (IllegalStateException ise)
                {
                    ise.printStackTrace();
                }
                catch (GooglePlayServicesRepairableException serviceException)
                {
                    serviceException.printStackTrace();
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }

                // Without info nothing is stored; with it, the id and the limit-ad-tracking
                // setting are saved on the application object.
                if (adInfo != null)
                {
                    try
                    {
                        String advertisingId = adInfo.getId();
                        boolean dntEnabled = adInfo.isLimitAdTrackingEnabled();

                        app.setIdfa(advertisingId);
                        app.setDnt(dntEnabled);
                    }
                    catch (Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    private void checkFeedFetch()
    {
        // Runs only after startLoginFlow marks the config ready; before that the fetch may not
        // have started, so there is nothing to check.
        if(configReadyFlag.isComplete())
        {
            FeedFetchHelper fetchInstance = FeedFetchHelper.getInstance();
            // The state is polled first because the fetch may already have finished or failed;
            // only a fetch still in progress gets the listener.
            if(fetchInstance.hasError())
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "Fetch has failed before onResume");
                fetchFailedFlag.complete();
            }
            else if(fetchInstance.isAllLoaded())
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "Fetch has completed before onResume");
                fetchCompleteFlag.complete();
            }
            else
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "Waiting for fetch");
                FeedFetchHelper.getInstance().setListener(this);
            }

            // Registers the error dialog for a failed fetch, whether the failure is already
            // recorded or comes later; its OK button finishes the splash, and the dialog is not
            // shown if the activity is already finishing.
            fetchFailedFlag.whenComplete(new Runnable()
            {
                @Override public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override public void run()
                        {
                            Dialog dlg = ErrorDialogFactory.createErrorDialog(SMGlobalTemplateSplashActivity.this,
                                    AppResources.StringRes.title_loading_error,
                                    AppResources.StringRes.message_loading_error,
                                    AppResources.StringRes.OK,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                        }
                                    },
                                    -1,
                                    null);

                            if (!isFinishing())
                            {
                                dlg.show();
                            }
                        }
                    });
                }
            });
        }
    }

    private void detachFeedListener()
    {
        FeedFetchHelper.getInstance().setListener(null);
        // Resetting the flag lets the next checkFeedFetch report a failure again.
        fetchFailedFlag.reset();
    }

    private void setMinimumDelay()
    {
        // 4000 ms: the splash stays up at least four seconds, since minDisplayTimer belongs to
        // both adSequence and nextPageSequence.
        minDisplayTimer.runAfterDelay(4000L);
    }

    private void setupAdView()
    {
        FrameLayout adRegion = (FrameLayout) findViewById(AppResources.IdRes.adRegion);
        PublisherAdView adView = createAdView();
        adRegion.addView(adView);
        // onAdLoaded() marks the ad as received and onAdOpened() marks a click. onAdClosed() counts
        // the same as a failed load, which ends the splash wait without an interstitial.
        adView.setAdListener(new AdListener()
        {
            @Override public void onAdLoaded()
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "onReceiveAd");
                adReceivedFlag.complete();
            }

            @Override public void onAdFailedToLoad(int errorCode)
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "onFailedToReceiveAd errorCode: " + errorCode);
                adFailedFlag.complete();
            }

            @Override public void onAdOpened()
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "click-through");
                adClickedFlag.complete();
            }

            @Override public void onAdClosed()
            {
                adFailedFlag.complete();
            }

            @Override public void onAdLeftApplication()
            {
                AppLogger.logDebug("SMGlobalTemplateSplash", "onLeaveApplication");
            }
        });

        // AdHelper sets the size from the ad_sz string resource and requests an ad for the splash
        // page; the listener is attached first so the load callbacks reach it.
        AdHelper adHelper = new AdHelper(adView);
        adHelper.setAdSize(getString(AppResources.StringRes.ad_sz));
        adHelper.loadAdForPage("splash");
    }

    private PublisherAdView createAdView()
    {
        String adUnitId =  getString(AppResources.StringRes.ad_unit_id);
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adUnitId);
        // Allowed creative sizes, each as width by height in dp, from 2048x1536 down to the
        // 300x250 rectangle.
        adView.setAdSizes(new AdSize(2048, 1536), new AdSize(1024, 768),
                new AdSize(640, 1136), new AdSize(320, 568),
                new AdSize(300, 250));
        return adView;
    }

    private void showInterstitialIfReady()
    {
        //an ad click that already happened counts as handled
        if(adClickedFlag.isComplete())
        {
            adClickHandledFlag.complete();
        }
        // The interstitial callback is registered only until it has run once; after that, later
        // calls only handle clicks.
        if(!interstitialShownFlag.isComplete())
        {
            adSequence.whenComplete(new Runnable()
            {
                @Override
                public void run()
                {
                    AppLogger.logDebug("SMGlobalTemplateSplash", "Displaying the interstitial ad");
                    findViewById(AppResources.IdRes.adInterstitial).setVisibility(View.VISIBLE);
                    interstitialShownFlag.complete();
                    // This 3000 ms timer starts only after adSequence completes, which needs the
                    // 4000 ms minimum timer, so an ad that loads early keeps the splash up for
                    // about 7000 ms in all.
                    interstitialTimer.runAfterDelay(3000L);
                }
            });
        }
    }

    private void resetAdSequence()
    {
        adSequence.reset();
    }

    @Override protected void onConnectivityCreated(final Bundle savedInstanceState)
    {
        // setTheme affects only views inflated after it, so it is applied before the base creation
        // step.
        setTheme(AppResources.StyleRes.AppGlobalSplashTheme);

        super.onConnectivityCreated(savedInstanceState);

        AnalyticsTracker.initConfig(getApplicationContext());

        //Wait to display this screen for at least 4 seconds
        setMinimumDelay();

        setupAdView();

        fetchAdvertisingId();
    }

    @Override protected synchronized void showForceUpdate(final String message)
    {
        AppLogger.logDebug("SMGlobalTemplateSplash", "displayForceUpdate");
        ErrorDialogs.showUpdateRequired(this, message, 5);
        // Only recorded here; the finish happens at the next startConnectivityTracking.
        forceUpdateRequired = true;
    }

    @Override public void onConfigFetched(boolean isUpdated)
    {
        AuthDelegate delegate = new AuthDelegate(this);
        AppContext.getInstance().setAuthInterface(delegate);
        // The auth delegate is registered with AppContext and checks storage permission before the
        // base class handles the fetched config.
        delegate.checkStoragePermission(this);

        super.onConfigFetched(isUpdated);
    }

    @Override protected synchronized void showSuggestUpdate(final String message)
    {
        AppLogger.logDebug("SMGlobalTemplateSplash", "displaySuggestUpdate");
        ErrorDialogs.showUpdateWithCancelNoTitle(this, message, 3);
    }

    @Override public void onFeedUpdated(boolean success)
    {
        AppLogger.logDebug("SMGlobalTemplateSplash", "FeedFetchComplete");
        // A failed update completes fetchFailedFlag, which shows the error dialog registered in
        // checkFeedFetch; success completes fetchCompleteFlag for nextPageSequence.
        if (!success)
        {
            fetchFailedFlag.complete();
        }
        else
        {
            AppLogger.logDebug("SMGlobalTemplateSplash", "Fetch complete");
            fetchCompleteFlag.complete();

            AppContext.getInstance().logVersionInfo();
        }
    }

    @Override public void startConnectivityTracking()
    {
        super.startConnectivityTracking();
        // Re-registers the feed, interstitial and next-page waits that stopConnectivityTracking
        // cleared.
        checkFeedFetch();
        showInterstitialIfReady();
        scheduleNextPage();

        if (forceUpdateRequired)
        {
            finish();
        }
    }

    @Override protected void stopConnectivityTracking()
    {
        super.stopConnectivityTracking();

        // Clearing the dialog callback, the feed listener and the sequence callbacks keeps a
        // stopped splash from showing dialogs or navigating.
        ErrorDialogs.setCallback(null);
        detachFeedListener();
        resetAdSequence();
        resetNextPageSequence();
    }

    @Override protected void startLoginFlow()
    {
        // The fetch starts here and the first loading message is shown at once.
        FeedFetchHelper.getInstance().start(this);
        onFeedStarted();
        AppLogger.logDebug("SMGlobalTemplateSplash", "Config complete");
        // The config is marked ready only after the fetch has started, so checkFeedFetch can poll or
        // listen for it.
        configReadyFlag.complete();
        checkFeedFetch();
        // Segment fetching starts after the config is ready and does not gate navigation.
        KruxHelper.fetchSegments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything, so the splash has an empty options menu.
        return true;
    }

    @Override
    public void onFeedStarted()
    {
        AppLogger.logDebug("SMGlobalTemplateSplash", "UpdateProgress");
        setLoadingText(loadingMessages[messageIndex++ % loadingMessages.length]);
    }

    @Override
    public void onFeedError()
    {
        // A feed error counts the same as an unsuccessful update and completes fetchFailedFlag.
        fetchFailedFlag.complete();
    }


}

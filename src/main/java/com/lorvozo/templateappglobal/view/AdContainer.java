/*
 * Hosts an ad slot inside a layout chosen by the subclass. Each constructor inflates the given
 * layout into this frame, finds the ad view and attaches a listener that only writes debug logs
 * for load, open, leave, close and failure events. It then wraps the ad view in an AdHelper.
 * Callers request ads through loadAd, which hands the page name to that helper.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.navigation.AdHelper;

public abstract class AdContainer extends FrameLayout {
    private AdHelper adWrapper;

    public AdContainer(Context context, int layoutId) {
        super(context);
        setupAdView(context, layoutId);
    }

    public AdContainer(Context context, int layoutId, AttributeSet attrs) {
        super(context, attrs);
        setupAdView(context, layoutId);
    }

    public AdContainer(Context context, int layoutId, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAdView(context, layoutId);
    }

    private void setupAdView(Context context, int layoutId) {
        // The layout must contain a PublisherAdView with the adSpace id, or the cast or the
        // listener call below fails.
        View view = inflate(context, layoutId, this);
        PublisherAdView adView = (PublisherAdView) view.findViewById(AppResources.IdRes.adSpace);


        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                AppLogger.logDebug("AdContainer", "onAdLoaded");

            }

            @Override
            public void onAdOpened() {
                AppLogger.logDebug("AdContainer", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                AppLogger.logDebug("AdContainer", "onLeaveApplication");

            }

            @Override
            public void onAdClosed() {
                AppLogger.logDebug("AdContainer", "onAdClosed ");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures are only logged here, with the error code.
                AppLogger.logDebug("AdContainer", "onAdFailedToLoad"+" errorCode: " + errorCode );
            }
        });

        // adWrapper is assigned only here, so loadAd relies on construction having completed.
        adWrapper = new AdHelper(adView);
    }

    public void loadAd(String pageName) {
        adWrapper.loadAdForPage(pageName);
    }

}

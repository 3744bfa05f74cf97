/*
 * Builds Google Publisher ad requests whose targeting values travel in an AdMobExtras bundle, and
 * loads them into the PublisherAdView it wraps. loadAdForPage fills in the provider name from
 * AppContext and the region from default shared preferences, then calls loadAd. buildAdRequest
 * adds the app version and device type, lowercased alphanumeric forms of the provider, market and
 * page, the size set through setAdSize, and an audience segment from the Adobe AudienceManager
 * visitor profile when one exists. setAdSize has to be called before loadAd for "sz" to be
 * included.
 */
package com.lorvozo.templateappglobal.navigation;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.adobe.mobile.AudienceManager;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;

import java.util.HashMap;
import java.util.Locale;

public class AdHelper {

    private PublisherAdView adView;
    private String adSize = null;

    public AdHelper(PublisherAdView adView) {

        this.adView = adView;

        AppLogger.logDebug("AdHelper", "adUnitId: " + this.adView.getAdUnitId());
    }


    /**
     * Returns null when the visitor profile is null or empty, and otherwise returns whatever
     * extractMobileSegment produces, which may be an empty string.
     */
    public static String getAudienceSegment() {

        HashMap<String, Object> adobeMap = AudienceManager.getVisitorProfile();
        String audienceSegment = null;
        if (adobeMap != null && !adobeMap.isEmpty()) {
            AppLogger.logDebug("AdHelper", "to get audienceSegment " + adobeMap.toString());
            audienceSegment = extractMobileSegment(adobeMap);
        } else {
            AppLogger.logDebug("AdHelper", "to get audienceSegment but map null or empty: " + adobeMap);
        }

        return audienceSegment;
    }

    /**
     * Reads the "googleplay" entry, or "itunes" when that key is missing, and joins every "mobile"
     * value with commas. Example: "a=1;mobile=x;mobile=y" gives "x,y". A string with no mobile
     * pairs gives an empty string, and a missing or non-string entry gives null.
     */
    private static String extractMobileSegment(HashMap<String, Object> map) {

        String result = null;
        Object obj = map.get("googleplay");

        // fall back to the iTunes key
        if (null == obj) {
            obj = map.get("itunes");
        }

        if (null != obj && obj instanceof String) {

            String objString = (String) obj;

            StringBuffer sb = new StringBuffer();

            // entries are key=value pairs separated by ';'
            String[] entries = objString.split(";");
            for (int i = 0; i < entries.length; i++) {

                String item = entries[i];
                if (null != item && item.contains("=")) {

                    // split("=") keeps only the text between the first and second '=' as the
                    // value, so "mobile=a=b" gives "a".
                    String[] pair = item.split("=");
                    if (pair != null && pair.length > 1) {
                        if (pair[0].equals("mobile")) {
                            if (0 < sb.length()) {
                                sb.append(',');
                            }
                            sb.append(pair[1]);
                        }
                    }
                }
            }

            result = sb.toString();
        }

        return result;
    }

    private Context getContext() {
        return AppContext.getInstance().getAppContext();
    }

    private PublisherAdRequest buildAdRequest(String bdu, String market, String page) {

        Bundle bundle = new Bundle();

        bundle.putString("version", getAppVersion());
        bundle.putString("device", getDeviceType());
        bundle.putString("bdu", normalizeValue(bdu));
        bundle.putString("market", normalizeValue(market));

        if (page != null) {
            bundle.putString("page", normalizeValue(page));
        }

        if (adSize != null) {
            bundle.putString("sz", adSize);
        }

        // TextUtils.isEmpty skips both the null and the empty-string results, so "mobile" is added
        // only when at least one segment was found.
        String audienceSegment = getAudienceSegment();
        if (!TextUtils.isEmpty(audienceSegment)) {

            bundle.putString("mobile", audienceSegment);
            AppLogger.logDebug("AdHelper", "put audienceSegment mobile:" + audienceSegment);
        }

        //Above bundle is sent as extras with AdMob Adapter
        AdMobExtras extras =
                new AdMobExtras(
                        bundle);

        return new PublisherAdRequest.Builder()
                .addNetworkExtras(extras) 
                .build(); 
    }

    private String getAppVersion() {

        return AppContext.getInstance().getVersionName();
    }

    /**
     * Null becomes "none". Anything else is lowercased and stripped to ASCII letters and digits,
     * so "Bell Fibe TV" becomes "bellfibetv" and an empty region stays empty.
     */
    private String normalizeValue(String value) {

        if (value == null) {
            return "none";
        }

        return value.toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
    }


    private String getDeviceType() {

        return AppContext.getInstance().getDeviceType();
    }


    private String getBdu() {

        String bdu = AppContext.getInstance().getBduName();

        if (bdu == null || bdu.equals("")) {
            return "none";
        }

        return bdu;
    }


    private String getRegion() {

        // Defaults to an empty string when no region has been saved, and normalizeValue then sends
        // "market" as an empty string rather than "none".
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("region", "");
    }

    public void setAdSize(String adSize) {

        this.adSize = adSize;
    }

    public void loadAd(String bdu, String market, String page) {

        AppLogger.logDebug("AdHelper", "bdu: " + bdu + " market:" + market + " pageName:" + page);

        adView.loadAd(buildAdRequest(bdu, market, page));
    }

    public void loadAdForPage(String page) {

        loadAd(getBdu(), getRegion(), page);
    }
}

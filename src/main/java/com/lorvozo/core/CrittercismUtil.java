/*
 * Gates a few diagnostic helpers on the configured app id. Each public method reads that id from
 * AppContext's config and goes on only when it is non-empty, so with no id configured every call
 * returns without effect. startLocationTracking hands off to createLocationListener. logEvent
 * builds an exception through ErrorFactory from a code and a description. reportUserInfo runs
 * sendUserMeta, which gathers the device id, hardware string and root state from Utility into a
 * JSON object and writes it to the debug log.
 */
package com.lorvozo.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.UserManager;

public class CrittercismUtil {

    public static void startLocationTracking() {
        String appKey = AppContext.getInstance().getConfig().getCrittercismAppId();
        boolean isInitialized = !TextUtils.isEmpty(appKey);
        if (isInitialized) {
            createLocationListener();
        }
    }

    public static void recordLocationEvent(String event) {
        String appKey = AppContext.getInstance().getConfig().getCrittercismAppId();
        boolean isInitialized = !TextUtils.isEmpty(appKey);
        if (isInitialized) {
        }
    }

    public static void logEvent(String errorName, String errorDescription) {
        String appKey = AppContext.getInstance().getConfig().getCrittercismAppId();
        boolean isInitialized = !TextUtils.isEmpty(appKey);
        if (isInitialized) {
            ErrorFactory.createException(errorName, errorDescription);
        }
    }

    public static void reportUserInfo() {
        String appKey = AppContext.getInstance().getConfig().getCrittercismAppId();
        boolean isInitialized = !TextUtils.isEmpty(appKey);
        if (isInitialized) {

            sendUserMeta();
        }
    }

    private static void createLocationListener() {
        LocationManager lm = (LocationManager) AppContext.getInstance().getSystemService(Context.LOCATION_SERVICE);
        new LocationListener() {
            public void onLocationChanged(Location location) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
    }

    private static void sendUserMeta() {
        // The alternate id from UserManager is only logged, and only when it is non-empty.
        String alternateId = UserManager.getInstance().getAlternateId();
        if (!TextUtils.isEmpty(alternateId)) {
            AppLogger.logDebug("CrittercismUtil", "to setUser:" + alternateId);
        }
        try {
            JSONObject userMeta = new JSONObject();

            // getDeviceId creates and persists an id on its first call, so reporting user info can
            // be what first creates the stored device id.
            userMeta.put("deviceId", Utility.getDeviceId());
            userMeta.put("cpuInfo", Utility.getHardwareInfo());
            // isDeviceRooted may start up to three which processes, so this step can block
            // briefly.
            userMeta.put("rooted", Utility.isDeviceRooted());

            AppLogger.logDebug("CrittercismUtil", "userMeta:" + userMeta.toString());

        } catch (Exception e) {
            // A JSONException from put, or any other failure, is printed and the metadata is
            // dropped.
            e.printStackTrace();
        }

    }
}

// Stand-in for the Krux audience aggregator. No audience service is reached: it keeps the site id
// it was initialized with and, in debug mode, logs events and page views. No
// segments are ever delivered.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class KruxEventAggregator {

    private static String siteId;
    private static boolean debug;

    public static void initialize(Context context, String configId, KruxSegments listener, boolean debugMode) {
        siteId = configId;
        debug = debugMode;
    }

    public static void fireEvent(String eventName, Bundle attributes) {
        if (debug) {
            Log.d("KruxEventAggregator", "event " + eventName + " site " + siteId + " " + attributes);
        }
    }

    public static void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        if (debug) {
            Log.d("KruxEventAggregator", "page view " + pageName + " site " + siteId + " " + pageAttributes + " " + userAttributes);
        }
    }
}

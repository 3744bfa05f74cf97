/*
 * Forwards analytics to the Krux SDK. fetchSegments initializes the event aggregator with the
 * configured site id and a listener that only logs the returned segments. trackEvent and
 * trackPageView convert property maps into string bundles before firing them. Each public method
 * first reads the Krux id from config and does nothing when it is null or empty.
 */
package com.lorvozo.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.krux.androidsdk.aggregator.KruxSegments;
import com.lorvozo.core.app.AppContext;

import java.util.Map;
import java.util.Set;

public class KruxHelper {

	/**
	 * Each value is stored as a string through concatenation, so 42 becomes "42" and a null value
	 * becomes "null". A null or empty map yields an empty bundle.
	 */
	private static Bundle toBundle(Map<String, Object> properties) {

		Bundle bundle = new Bundle();

		//Add map properties as string values
		if (properties != null && properties.size() > 0) {
			Set<String> keys = properties.keySet();
			for (String key : keys) {
				bundle.putString(key, "" + properties.get(key));
			}
		}

		return bundle;
	}

	/**
	 * Fetch the Krux Segments for this configuration.
	 */
	public static void fetchSegments() {

		String kruxSiteId = getKruxKey();

		if (!TextUtils.isEmpty(kruxSiteId)) {

			KruxSegments listener = new KruxSegments() {
				@Override
				public void getSegments(String jsonSegmentAttrs) {
					AppLogger.logDebug("KruxHelper", "Got Krux Segments: " + jsonSegmentAttrs);
				}
			};

			KruxEventAggregator.initialize(AppContext.getInstance(), kruxSiteId, listener, AppContext.getInstance().isDebugBuild());
		}
	}

	public static void trackEvent(String eventName, Map<String, Object> map) {
		String kruxSiteId = getKruxKey();

		if (!TextUtils.isEmpty(kruxSiteId)) {
			Set<String> keys = map.keySet();
			Bundle bundle = toBundle(map);
			// Any Throwable from the SDK is caught and only logged in debug builds, so tracking
			// failures never reach the caller.
			try {
				KruxEventAggregator.fireEvent(eventName, bundle);
			} catch (Throwable ex) {
				AppLogger.logDebug("KruxEventAggregator", "trackEvent Error " + ex.getLocalizedMessage());
			}
		}
	}

	public static void trackPageView(String pageName, Map<String, Object> properties,  Map<String, Object> extraDimensions) {
		String kruxSiteId = getKruxKey();

		if (!TextUtils.isEmpty(kruxSiteId)) {
			Bundle bundleProperties = toBundle(properties);
			Bundle bundleExtraDim  = toBundle(extraDimensions);
			// Both maps are converted separately, and SDK failures are swallowed here as in
			// trackEvent.
			try {
				KruxEventAggregator.trackPageView(pageName, bundleProperties, bundleExtraDim);
			} catch (Throwable ex) {
				AppLogger.logDebug("KruxEventAggregator", "trackPageView Error " + ex.getLocalizedMessage() + pageName);
			}
		}
	}


	private static String getKruxKey() {

		return AppContext.getInstance().getConfig().getKruxConfigId();
	}

}

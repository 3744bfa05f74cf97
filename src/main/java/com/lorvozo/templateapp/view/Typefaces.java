/*
 * Creates typefaces from asset paths and caches each one in a static map, so later calls for the
 * same path get the same Typeface.
 */
package com.lorvozo.templateapp.view;

import android.content.Context;
import android.graphics.Typeface;

import com.lorvozo.core.AppLogger;

import java.util.Hashtable;

public class Typefaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context context, String assetPath) {
        synchronized (cache) {
            // The check and the creation share the cache lock, so each path is created once; a
            // failed load is logged, returns null and stays uncached, so a later call tries again.
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    AppLogger.logError("Typefaces","Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}

/*
 * Sets custom fonts from app assets on TextViews and caches each Typeface by its asset name.
 * applyStyledFont takes the font name from a view's XML attributes, and applyDefaultFont uses the
 * default asset; both go through applyFont. applyFont falls back to "ProximaNova.otf" when the
 * named asset cannot be opened. On API levels above 15 it sets the cached typeface; on older
 * levels it only picks a bold, bold-italic or normal style based on the font name.
 */
package com.lorvozo.templateappglobal.navigation;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.AppResources.StyleableRes;

import java.io.IOException;
import java.util.Hashtable;

public class FontHelper {
    private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(AssetManager assets, String fontName) {
        // The check, create and put run under one lock, so concurrent callers create each typeface
        // only once. A failed creation is not cached, so the same name is tried again on the next
        // call and returns null each time it fails.
        synchronized (fontCache) {
            if (!fontCache.containsKey(fontName)) {
                try {
                    Typeface tf = Typeface.createFromAsset(assets, fontName);
                    fontCache.put(fontName, tf);
                } catch (Exception e) {
                    AppLogger.logError("FontHelper", "Could not get typeface '" + fontName
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return fontCache.get(fontName);
        }
    }

    public static void applyStyledFont(Context context, AttributeSet attrs, TextView textView) {
        TypedArray ta = context.obtainStyledAttributes(attrs,StyleableRes.FontHelper );
        String fontName = ta.getString(StyleableRes.FontHelper_fontFamily);
        // A view whose attributes set no font name gets the default asset.
        if (fontName==null) fontName = "ProximaNova.otf";
        applyFont(context, fontName, textView);
        // The font is applied before the TypedArray is recycled, because it must not be read after
        // recycling.
        ta.recycle();
    }

    public static void applyDefaultFont(Context context, TextView v) {
        applyFont(context, "ProximaNova.otf", v);
    }

    // if "roboto" is requested then do nothing, leaving the TextView with its current font
    public static void applyFont(Context context, String fontName, TextView textView) {
        if ("roboto".equals(fontName)) return;
        final AssetManager assets = context.getAssets();
        try {
            // Opening and closing the asset only checks that it exists. A missing name is replaced
            // by the default, so getTypeface below receives a name that opened successfully.
            assets.open(fontName).close();
        } catch (IOException e) {
            AppLogger.logDebug("FontHelper", "Missing asset " + fontName);
            fontName = "ProximaNova.otf";
        }
        // In the layout editor no typeface is applied.
        if (!textView.isInEditMode()) {
            if (Build.VERSION.SDK_INT > 15) {
                final Typeface tf = getTypeface(assets, fontName);
                textView.setTypeface(tf);
            } else {
                // "BoldIt" must be tested before "Bold", because any name containing "BoldIt" also
                // contains "Bold". For example, "Sans-BoldIt.otf" gets BOLD_ITALIC,
                // "Sans-Bold.otf" gets BOLD, and "Sans.otf" gets NORMAL.
                if (fontName.contains("BoldIt")) {
                    textView.setTypeface(null, Typeface.BOLD_ITALIC);
                } else if (fontName.contains("Bold")) {
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
            }
        }

    }
}

/*
 * Registers the crash reporter at startup when the config supplies a non-empty key; without a key,
 * nothing is registered.
 */
package com.lorvozo.core;

import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;

import crashreport.sdk.api.CrashListener;
import crashreport.sdk.api.CrashReporter;

public class CrashReportHelper {
    public static void initCrashReporting(){
        String apiKey = AppContext.getInstance().getConfig().getHockeyId();

        if(!TextUtils.isEmpty(apiKey)) {
            CrashReporter.register(AppContext.getInstance().getApplicationContext(), apiKey, new CrashListener() {
                @Override
                public boolean shouldAutoUpload() {
                    // Returning true lets captured crash reports upload without asking the user
                    // first.
                    return true;
                }
            });
        }
    }
}

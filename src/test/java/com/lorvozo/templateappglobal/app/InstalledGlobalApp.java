package com.lorvozo.templateappglobal.app;

import android.content.pm.Signature;

import org.robolectric.Shadows;

/**
 * The app as installed: an installed package always has a signature list, the test package has
 * none. Everything else is the app's own.
 */
public class InstalledGlobalApp extends GlobalApp {

    @Override
    public void onCreate() {
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        super.onCreate();
    }
}

package com.lorvozo.host;

import android.content.pm.Signature;

import com.lorvozo.templateappglobal.app.GlobalApp;

import org.robolectric.Shadows;

/**
 * The manifest's application as the host installs it: an installed package always has a signature list, which
 * Robolectric's package manager leaves out. Nothing else differs from GlobalApp.
 */
public class HostedApp extends GlobalApp {
    @Override
    public void onCreate() {
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        super.onCreate();
    }
}

/*
 * Resets static state by reflection before GlobalApp's start runs: it nulls each listed class's
 * static instance field, clears two static flags and empties SharedConfig's config cache. It also
 * gives the package an empty signature list. Any missing class or field turns into an
 * IllegalStateException, so the app does not start with stale state.
 */
package com.lorvozo.host;

import android.content.pm.Signature;

import com.lorvozo.templateappglobal.app.GlobalApp;

import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The manifest's application as the host installs and starts it: each start is a fresh process, so the app's
 * singletons and process flags begin empty, and an installed package has a signature list, which Robolectric's package manager
 * leaves out. Nothing else differs from GlobalApp.
 */
public class HostedApp extends GlobalApp {
    /**
     * Each class named here must declare a static field called instance; otherwise
     * getDeclaredField throws and the start fails.
     */
    private static final String[] SINGLETONS = {
            "com.lorvozo.cache.LocationHandler", "com.lorvozo.cache.CacheManager", "com.lorvozo.cache.VideoHistoryCache",
            "com.lorvozo.cache.UserManager", "com.lorvozo.core.CacheManager", "com.lorvozo.core.ConnectivityHelper",
            "com.lorvozo.templateappglobal.navigation.SearchDatabase", "com.lorvozo.templateappglobal.navigation.DeepLinkHandler",
            "com.lorvozo.templateappglobal.navigation.FeedFetchHelper", "com.lorvozo.templateappglobal.data.ShowEpisodesHelper",
            "com.lorvozo.templateappglobal.data.TemplateCacheManager"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                // The null target works because the field is static.
                field.set(null, null);
            }
            // getDeclaredField also finds a non-public field, which is why setAccessible follows.
            Field asked = Class.forName("com.lorvozo.smadobepass.lib.auth.AuthDelegate").getDeclaredField("storagePermissionPending");
            asked.setAccessible(true);
            asked.set(null, false);
            // getField finds only public fields, so no setAccessible is needed here.
            Class.forName("com.lorvozo.smadobepass.lib.auth.AdobeAccessWrapper").getField("authorizing").set(null, false);
            Field config = Class.forName("com.lorvozo.config.SharedConfig").getDeclaredField("configCache");
            config.setAccessible(true);
            config.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[0];
        // Runs after every reset, so the base start builds its singletons and config afresh.
        super.onCreate();
    }
}

/*
 * The application class, built on GlobalTemplateApplication. It creates the AppSharedConfig once
 * and then hands control to the base initialize. It also supplies the default action bar listener
 * and names GlobalPlayerActivity as the main activity.
 */
package com.lorvozo.templateappglobal.app;

import com.lorvozo.config.AppSharedConfig;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;
import com.lorvozo.templateappglobal.navigation.ActionBarListener;
import com.lorvozo.templateappglobal.navigation.DefaultActionBarListener;

/**
 * The application the manifest names. It supplies the config holder, the action bar config and
 * the player screen; everything else comes from GlobalTemplateApplication.
 */
public class GlobalApp extends GlobalTemplateApplication {

    @Override
    public ActionBarListener getGlobalConfig() {
        // Each call returns a new listener; the listener keeps no state, so callers lose nothing
        // by getting a fresh one.
        return new DefaultActionBarListener();
    }

    @Override
    public void initialize() {
        // initialize runs again after the config fetch; the SharedConfig holding that config is kept.
        if (sharedConfig == null) {
            sharedConfig = new AppSharedConfig(getResources());
        }
        // sharedConfig is assigned before the base initialize runs, so it is already in place
        // during that call.
        super.initialize();
    }

    @Override
    public Class getMainActivityClass() {
        return GlobalPlayerActivity.class;
    }
}

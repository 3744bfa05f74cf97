package com.lorvozo.templateappglobal.navigation;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Callbacks that set up an activity's ActionBar. configureWithMode also takes the section's header drawable.
 */
public interface ActionBarListener {
    
    void setupActionBar(Activity activity, ActionBar bar);
    
    void configureWithMode(Activity activity, ActionBar bar, int iconRes);

    void setupDetailsActionBar(Activity activity, ActionBar bar);

    void setupPlayerActionBar(Activity activity, ActionBar bar);

    void setupFeedbackActionBar(Activity activity, ActionBar bar);

    void initActionBar(Activity activity, ActionBar bar);

}

package com.lorvozo.templateappglobal.navigation;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Callbacks that set up an activity's ActionBar. configureWithMode also takes a category id.
 */
public interface ActionBarListener {
    
    void configure(Activity activity, ActionBar bar);
    
    void configureWithMode(Activity activity, ActionBar bar, int categoryId);

    void applyTitle(Activity activity, ActionBar bar);

    void applyBackButton(Activity activity, ActionBar bar);

    void applyMenu(Activity activity, ActionBar bar);

    void applyTheme(Activity activity, ActionBar bar);

}

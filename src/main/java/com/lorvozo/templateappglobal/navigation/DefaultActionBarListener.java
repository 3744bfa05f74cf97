/*
 * Sets up the platform ActionBar for each kind of screen the listener interface names. Most hooks
 * share setupStandard. The player adds a translucent background and hides the title, and
 * configureWithMode only swaps the background. Every method tolerates a null bar, which is the
 * case when the activity has no action bar.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lorvozo.templateappglobal.AppResources.DrawableRes;

/**
 * The action bar set-up of the app's screens: the app logo, the screen title and home-as-up
 * (those screens finish on android.R.id.home). The player's bar lies over the video.
 */
public class DefaultActionBarListener implements ActionBarListener {

    // Translucent black, so the video shows through the player's bar.
    private static final int PLAYER_BAR_COLOR = Color.argb(0x99, 0, 0, 0);

    /**
     * Shared by every screen hook. It enables the logo, the title and the home/up affordance
     * together, and returns at once for a null bar.
     */
    private void setupStandard(ActionBar bar) {
        if (bar == null) {
            return;
        }
        bar.setLogo(DrawableRes.action_logo);
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
    }

    @Override
    public void setupActionBar(Activity activity, ActionBar bar) {
        setupStandard(bar);
    }

    /**
     * The background comes from iconRes, the section's header drawable; 0 keeps the current one.
     */
    @Override
    public void configureWithMode(Activity activity, ActionBar bar, int iconRes) {
        if (bar == null) {
            return;
        }
        // A 0 resource id leaves the current background, so a section without its own header keeps
        // the previous one.
        if (iconRes != 0) {
            bar.setBackgroundDrawable(activity.getResources().getDrawable(iconRes));
        }
    }

    @Override
    public void setupDetailsActionBar(Activity activity, ActionBar bar) {
        setupStandard(bar);
    }

    @Override
    public void setupPlayerActionBar(Activity activity, ActionBar bar) {
        // Order matters: setupStandard turns the title on, and the lines below then turn it off
        // again. Swapping them would leave the title showing over the video.
        setupStandard(bar);
        if (bar == null) {
            return;
        }
        bar.setDisplayShowTitleEnabled(false);
        // Replaces any header background a section set, so the video stays visible beneath the
        // bar.
        bar.setBackgroundDrawable(new ColorDrawable(PLAYER_BAR_COLOR));
    }

    @Override
    public void setupFeedbackActionBar(Activity activity, ActionBar bar) {
        setupStandard(bar);
    }

    @Override
    public void initActionBar(Activity activity, ActionBar bar) {
        setupStandard(bar);
    }

}

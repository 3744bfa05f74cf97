/*
 * Callback interface through which section views report a promo tap or an imminent playback to the
 * hosting activity.
 */
package com.lorvozo.templateappglobal.navigation;

/**
 * Implemented by the activity that hosts the sections, so that views inside a section can tell it
 * about a tap on a promo and about a playback that is about to start.
 */
public interface NavigationHost {

    void onItemClicked();

    void onPlaybackStarting();

}

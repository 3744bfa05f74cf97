/*
 * Interface for section fragments that are told when they become visible or hidden.
 */
package com.lorvozo.templateappglobal.navigation;

/**
 * Told when the section fragment it belongs to becomes the shown one or stops being shown.
 */
public interface FragmentCallbacks {

    void onFragmentShown();

    void onFragmentHidden();

}

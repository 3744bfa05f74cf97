/*
 * Interface for screens that own a loading indicator and can show or hide it.
 */
package com.lorvozo.templateappglobal.navigation;

/**
 * A screen that can show and hide its own loading indicator.
 */
public interface LoadingListener {

    void showLoading();

    void hideLoading();

}

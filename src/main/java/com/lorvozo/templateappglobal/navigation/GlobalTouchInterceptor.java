package com.lorvozo.templateappglobal.navigation;

import android.view.View;

import com.lorvozo.core.AppLogger;

public class GlobalTouchInterceptor {

    /**
     * Only one helper is held at a time. The last one to register replaces any earlier one.
     */
    private static TouchInterceptorHelper touchInterceptor = null;

    /**
     * Request to add a touch listener to be notified if the user touched anywhere within any activity using the helper
     *
     * @param listener The listener to call
     */
    public static void addTouchListener(final View.OnTouchListener listener) {
        // With no helper registered, the listener is dropped and only an error is logged.
        if (touchInterceptor != null) {
            touchInterceptor.setListener(listener);
        } else {
            AppLogger.logError("GlobalTouchInterceptor", "The current Activity does not use a GlobalTouchInterceptorHelper");
        }
    }

    /**
     * Called by helper to set the interceptor that should be used. Should be null when not in use.
     * @param interceptor The helper to use, or null
     */
    public static void setInterceptor(final TouchInterceptorHelper interceptor) {
        touchInterceptor = interceptor;
    }

}

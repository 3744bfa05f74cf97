/*
 * Holds at most one touch listener and forwards motion events to it. While registered, it is the
 * target that GlobalTouchInterceptor.addTouchListener writes to; unregister clears that static
 * slot.
 */
package com.lorvozo.templateappglobal.navigation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Helper class to allow on touch events to be passed along.
 */

public class TouchInterceptorHelper {

    /* The listener registered to handle touches */
    private View.OnTouchListener touchListener;

    public void clearListener() {
        this.touchListener = null;
    }

    public void setListener(final View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Passes a null view to the listener and returns its result, or false when no listener is set.
     */
    public boolean dispatchTouch(final MotionEvent ev) {
        if (touchListener != null) {
            return touchListener.onTouch(null, ev);
        }
        return false;
    }

    public void register() {
        GlobalTouchInterceptor.setInterceptor(this);
    }

    public void unregister() {
        GlobalTouchInterceptor.setInterceptor(null);
    }

    public boolean probeListener() {
        if (touchListener != null) {
            return touchListener.onTouch(null, null);
        }
        return false;
    }

}

/*
 * Single-method callback that hands a boolean success result to its caller.
 */
package com.lorvozo.core;

public interface BooleanCallback {
    void onResult(boolean success);
}

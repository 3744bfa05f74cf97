/*
 * Checked exception that carries only a message; ErrorFactory returns it for error code 3347.
 */
package com.lorvozo.core;

public class ResourceException extends Exception {
    public ResourceException(String message) {
        super(message);
    }
}

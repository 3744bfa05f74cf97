/*
 * Checked exception that carries only a message; ErrorFactory returns it for error code 3322.
 */
package com.lorvozo.core;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}

/*
 * Checked exception that carries only a message; ErrorFactory returns it for error code 35.
 */
package com.lorvozo.core;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}

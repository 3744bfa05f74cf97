/*
 * Maps a numeric error code string to a specific exception type and returns it rather than
 * throwing. Codes 3322, 3347 and 35 give ValidationException, ResourceException and
 * AuthenticationException. Any other code, and an empty, null or non-numeric one, gives a plain
 * Exception.
 */
package com.lorvozo.core;

import android.text.TextUtils;

public class ErrorFactory {
    public static Exception createException(String errorCode, String errorDescription) {
        Exception ex = null;

        if (!TextUtils.isEmpty(errorCode)) {
            try {
                // A non-numeric code such as "abc" throws NumberFormatException here; it is caught
                // below, leaving ex null for the fallback.
                int errorCodeInt = Integer.parseInt(errorCode);

                switch (errorCodeInt) {
                    case 3322:
                        ex = new ValidationException(errorDescription);
                        break;
                    case 3347:
                        ex = new ResourceException(errorDescription);
                        break;
                    case 35:
                        ex = new AuthenticationException(errorDescription);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ex == null)
        {
            ex = new Exception(errorDescription);
        }

        return ex;
    }
}

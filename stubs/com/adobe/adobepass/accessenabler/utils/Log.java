/*
 * Stand-in for the logging helper of the Adobe Pass AccessEnabler (TV-provider sign-in SDK).
 * Writes to android.util.Log.
 */
package com.adobe.adobepass.accessenabler.utils;

public class Log {
	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}
}

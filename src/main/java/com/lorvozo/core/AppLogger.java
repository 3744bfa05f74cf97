/*
 * Wraps android.util.Log so that debug, info, warning and verbose messages are written only when
 * AppContext reports a debug build. Errors, exceptions and logInfoAlways reach the log in every
 * build.
 */
package com.lorvozo.core;

import android.util.Log;

import com.lorvozo.core.app.AppContext;

public class AppLogger {

	public static void logDebug(String tag, String message) {
		if (AppContext.getInstance().isDebugBuild()) {
			Log.d(tag, message);
		}
	}

	public static void logException(String tag, String message, Throwable ex) {
		Log.e(tag, message, ex);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logInfo(String tag, String message) {
		if (AppContext.getInstance().isDebugBuild()) {
			Log.i(tag, message);
		}
	}

	/**
	 * Unlike logInfo, this skips the debug-build check, so the message is written in release
	 * builds too.
	 */
	public static void logInfoAlways(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logWarning(String tag, String message) {
		if (AppContext.getInstance().isDebugBuild()) {
			Log.w(tag, message);
		}
	}

	public static void logVerbose(String tag, String message) {
		if (AppContext.getInstance().isDebugBuild()) {
			Log.v(tag, message);
		}
	}

}

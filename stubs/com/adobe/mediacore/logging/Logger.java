// Stand-in for the Adobe Primetime TVSDK logger (com.adobe.mediacore.logging.Logger): debug lines to android.util.Log.
package com.adobe.mediacore.logging;

public class Logger {

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public void d(String tag, String message) {
		android.util.Log.d(tag != null ? tag : name, message);
	}
}

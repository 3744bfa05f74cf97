// Stand-in for the Adobe Primetime TVSDK log factory (com.adobe.mediacore.logging.Log).
package com.adobe.mediacore.logging;

public final class Log {

	private Log() {
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}
}

// Stand-in for the Adobe Primetime TVSDK version info (com.adobe.mediacore.Version): names the stand-in player.
package com.adobe.mediacore;

public final class Version {

	private static final String VERSION = "stand-in-1.0";

	private Version() {
	}

	public static String getVersion() {
		return VERSION;
	}

	public static String getDescription() {
		return "TVSDK stand-in " + VERSION + " on android.media.MediaPlayer";
	}
}

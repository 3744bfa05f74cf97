// Stand-in for the Adobe Primetime TVSDK player notification (com.adobe.mediacore.MediaPlayerNotification): its error code.
package com.adobe.mediacore;

public class MediaPlayerNotification {

	private final int code;

	public MediaPlayerNotification(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

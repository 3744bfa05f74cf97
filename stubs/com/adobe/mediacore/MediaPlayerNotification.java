// Stand-in for the Adobe Primetime TVSDK player notification (com.adobe.mediacore.MediaPlayerNotification): error code and text.
package com.adobe.mediacore;

public class MediaPlayerNotification {

	private final int code;
	private final String description;

	public MediaPlayerNotification(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}

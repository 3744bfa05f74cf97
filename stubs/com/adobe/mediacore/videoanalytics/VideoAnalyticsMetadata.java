// Stand-in for the Adobe Primetime TVSDK video-analytics settings (com.adobe.mediacore.videoanalytics.VideoAnalyticsMetadata).
package com.adobe.mediacore.videoanalytics;

import com.adobe.mediacore.metadata.MetadataNode;

/**
 * Stores each setting as a string in the inherited node; booleans become "true" or "false".
 */
public class VideoAnalyticsMetadata extends MetadataNode {

	public boolean debugLogging;
	public boolean quietMode;

	public VideoAnalyticsMetadata() {
	}

	public void setTrackingServer(String trackingServer) {
		setValue("trackingServer", trackingServer);
	}

	public void setPublisher(String publisher) {
		setValue("publisher", publisher);
	}

	public void setPlayerName(String playerName) {
		setValue("playerName", playerName);
	}

	public void setVideoName(String videoName) {
		setValue("videoName", videoName);
	}

	public void setVideoId(String videoId) {
		setValue("videoId", videoId);
	}

	public void setChannel(String channel) {
		setValue("channel", channel);
	}

	public void setUseSSL(boolean useSSL) {
		setValue("useSSL", String.valueOf(useSSL));
	}

	public void setEnableChapterTracking(boolean enable) {
		setValue("enableChapterTracking", String.valueOf(enable));
	}
}

// Stand-in for the Adobe Primetime TVSDK video-analytics reporter (com.adobe.mediacore.videoanalytics.VideoAnalyticsProvider):
// plain; keeps the attached player and sends nothing.
package com.adobe.mediacore.videoanalytics;

import android.content.Context;

import com.adobe.mediacore.MediaPlayer;

public class VideoAnalyticsProvider {

	private final Context context;
	private MediaPlayer mediaPlayer;

	public VideoAnalyticsProvider(Context context) {
		this.context = context;
	}

	public void attachMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void detachMediaPlayer() {
		mediaPlayer = null;
	}
}

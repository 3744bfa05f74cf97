// Stand-in for the Adobe Primetime TVSDK video-analytics reporter (com.adobe.mediacore.videoanalytics.VideoAnalyticsProvider):
// plain; sends nothing.
package com.adobe.mediacore.videoanalytics;

import android.content.Context;

import com.adobe.mediacore.MediaPlayer;

public class VideoAnalyticsProvider {

	public VideoAnalyticsProvider(Context context) {
	}

	/**
	 * Empty here; the real one tracks playback.
	 */
	public void attachMediaPlayer(MediaPlayer mediaPlayer) {
	}

	public void detachMediaPlayer() {
	}
}

// Stand-in for the Adobe Primetime TVSDK player interface (com.adobe.mediacore.MediaPlayer): only the members the app calls.
package com.adobe.mediacore;

import android.view.View;

import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.TimelineMarker;

public interface MediaPlayer {

	enum PlayerState {
		IDLE, INITIALIZING, INITIALIZED, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETE, ERROR, RELEASED
	}

	enum Visibility {
		VISIBLE, INVISIBLE
	}

	/**
	 * Player events. onStateChanged carries a notification only for ERROR.
	 */
	interface PlaybackEventListener {
		void onPrepared();

		void onStateChanged(PlayerState state, MediaPlayerNotification notification);

		void onPlayComplete();
	}

	void addEventListener(PlaybackEventListener listener);

	View getView();

	void replaceCurrentItem(MediaResource resource);

	void prepareToPlay(long position);

	void play();

	void pause();

	void seek(long position);

	long getCurrentTime();

	long getDuration();

	PlayerState getStatus();

	Timeline<TimelineMarker> getTimeline();

	void setCCVisibility(Visibility visibility);

	Visibility getCCVisibility();

	void release();
}

// Stand-in for the Adobe Primetime TVSDK player (com.adobe.mediacore.DefaultMediaPlayer): hands playing on to
// android.media.MediaPlayer, drawing into its own SurfaceView. No ads are resolved, so the timeline has no markers.
package com.adobe.mediacore;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.TimelineMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DefaultMediaPlayer implements MediaPlayer, SurfaceHolder.Callback,
		android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnCompletionListener,
		android.media.MediaPlayer.OnErrorListener {

	private static final String TAG = "DefaultMediaPlayer";

	private final SurfaceView view;
	private final List<PlaybackEventListener> listeners = new ArrayList<PlaybackEventListener>();
	private android.media.MediaPlayer player;
	private PlayerState state = PlayerState.IDLE;
	private Visibility ccVisibility = Visibility.INVISIBLE;
	private long startPosition;
	private boolean surfaceReady;

	private final Timeline<TimelineMarker> timeline = new Timeline<TimelineMarker>() {
		@Override
		public Iterator<TimelineMarker> timelineMarkers() {
			return Collections.<TimelineMarker>emptyList().iterator();
		}
	};

	protected DefaultMediaPlayer(Context context) {
		view = new SurfaceView(context);
		view.getHolder().addCallback(this);
	}

	public static MediaPlayer create(Context context) {
		return new DefaultMediaPlayer(context);
	}

	@Override
	public void addEventListener(PlaybackEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Listeners get INITIALIZING and INITIALIZED before this call returns. TVSDK loads the item in
	 * the background and reports those states later.
	 */
	@Override
	public void replaceCurrentItem(MediaResource resource) {
		if (state == PlayerState.RELEASED) {
			throw new IllegalStateException("player released");
		}
		if (player == null) {
			player = new android.media.MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
		} else {
			player.reset();
		}
		setState(PlayerState.INITIALIZING, null);
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(resource.getUrl());
			if (surfaceReady) {
				player.setDisplay(view.getHolder());
			}
			player.setScreenOnWhilePlaying(true);
			setState(PlayerState.INITIALIZED, null);
		} catch (Exception e) {
			fail(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, "cannot open " + resource.getUrl() + ": " + e);
		}
	}

	@Override
	public void prepareToPlay(long position) {
		if (state != PlayerState.INITIALIZED) {
			throw new IllegalStateException("prepareToPlay in state " + state);
		}
		startPosition = position;
		setState(PlayerState.PREPARING, null);
		player.prepareAsync();
	}

	@Override
	public void play() {
		if (isPrepared()) {
			player.start();
			setState(PlayerState.PLAYING, null);
		}
	}

	@Override
	public void pause() {
		if (state == PlayerState.PLAYING) {
			player.pause();
			setState(PlayerState.PAUSED, null);
		}
	}

	@Override
	public void seek(long position) {
		if (isPrepared()) {
			player.seekTo((int) position);
		}
	}

	@Override
	public long getCurrentTime() {
		return isPrepared() ? player.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return isPrepared() ? player.getDuration() : 0;
	}

	@Override
	public PlayerState getStatus() {
		return state;
	}

	@Override
	public Timeline<TimelineMarker> getTimeline() {
		return timeline;
	}

	@Override
	public void setCCVisibility(Visibility visibility) {
		ccVisibility = visibility;
		if (isPrepared()) {
			applyCaptions();
		}
	}

	@Override
	public Visibility getCCVisibility() {
		return ccVisibility;
	}

	@Override
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		setState(PlayerState.RELEASED, null);
		listeners.clear();
	}

	private boolean isPrepared() {
		return player != null && (state == PlayerState.PREPARED || state == PlayerState.PLAYING
				|| state == PlayerState.PAUSED || state == PlayerState.COMPLETE);
	}

	/**
	 * Selects the stream's first text track while captions are visible and deselects it otherwise.
	 */
	private void applyCaptions() {
		try {
			android.media.MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
			for (int i = 0; tracks != null && i < tracks.length; i++) {
				int type = tracks[i].getTrackType();
				if (type == android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
						|| type == android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
					if (ccVisibility == Visibility.VISIBLE) {
						player.selectTrack(i);
					} else {
						player.deselectTrack(i);
					}
					return;
				}
			}
		} catch (RuntimeException e) {
			Log.d(TAG, "no caption track: " + e);
		}
	}

	private void setState(PlayerState newState, MediaPlayerNotification notification) {
		state = newState;
		for (PlaybackEventListener listener : new ArrayList<PlaybackEventListener>(listeners)) {
			listener.onStateChanged(newState, notification);
		}
	}

	private void fail(int code, String description) {
		Log.w(TAG, description);
		setState(PlayerState.ERROR, new MediaPlayerNotification(code));
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		if (startPosition > 0) {
			mp.seekTo((int) startPosition);
		}
		setState(PlayerState.PREPARED, null);
		applyCaptions();
		for (PlaybackEventListener listener : new ArrayList<PlaybackEventListener>(listeners)) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		if (state == PlayerState.ERROR) {
			return;
		}
		setState(PlayerState.COMPLETE, null);
		for (PlaybackEventListener listener : new ArrayList<PlaybackEventListener>(listeners)) {
			listener.onPlayComplete();
		}
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		fail(what, "playback error what=" + what + " extra=" + extra);
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (player != null) {
			player.setDisplay(null);
		}
	}
}

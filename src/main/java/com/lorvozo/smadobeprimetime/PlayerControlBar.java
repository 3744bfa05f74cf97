/*
 * Keeps the control views in step with the player through the PlaybackControl supplied by the
 * player fragment. The fragment pushes position, duration, markers and play state in. Clicks,
 * skips and seek-bar drags go back out as play, pause and seekTo calls. Visibility is driven by a
 * single autoHide runnable on the handler; every show and every interaction reschedules it, and a
 * drag holds it off.
 */
package com.lorvozo.smadobeprimetime;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.adobe.mediacore.timeline.TimelineMarker;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;
import com.lorvozo.smadobeprimetime.utils.MarkableSeekBar;
import com.lorvozo.templateapp.activity.R;

import java.util.ArrayList;

/**
 * Player controls: the play/pause control button, the seek bar with ad markers, the skip buttons
 * and the volume bar. Every view but the root is optional, so layouts with fewer controls work too.
 * The player fragment hands itself over as a PlaybackControl; until then the controls do nothing.
 */
public class PlayerControlBar extends Fragment implements SeekBar.OnSeekBarChangeListener {

	/**
	 * What the controls ask of the player. Times are in milliseconds.
	 */
	public interface PlaybackControl {
		void play();
		void pause();
		boolean isPlaying();
		void seekTo(long position);
		long getPosition();
		long getDuration();
		boolean isLive();
	}

	private static final String tag = "PlayerControlBar";
	/**
	 * Seek bar units: positions are mapped onto 0..SEEK_BAR_MAX of the duration.
	 */
	private static final int SEEK_BAR_MAX = 1000;
	private static final long SKIP_BACK_MILLIS = 30000;
	private static final long SKIP_FORWARD_MILLIS = 60000;
	private static final long FADE_MILLIS = 300;

	protected View rootView;
	protected View controlButton;
	protected AudioManager audioManager;

	private MarkableSeekBar seekBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private View skipBackButton;
	private View skipForwardButton;
	private SeekBar volumeSeekBar;

	private PlaybackControl playbackControl;
	/**
	 * Starts true. scheduleHide only posts autoHide while this is set, so hidden controls get no
	 * stale timer.
	 */
	private boolean showing = true;
	/**
	 * True during a seek-bar drag; setProgress leaves the bar alone and autoHide does nothing
	 * while it is set.
	 */
	private boolean seeking = false;
	/**
	 * The latest duration in milliseconds from setProgress, used to convert between seek-bar units
	 * and time; it is 0 until the first update.
	 */
	private long duration = 0;
	private final Handler handler = new Handler();

	private final Runnable autoHide = new Runnable() {
		@Override
		public void run() {
			// A drag on the seek bar keeps the controls up.
			if (!seeking) {
				hide(true);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root must exist before the setup calls, which all look up views inside it.
		inflateRootView(inflater, container);
		// Needed before setupExtraControls, which takes the volume bar's range from it.
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

		setupControlButton(rootView);
		setupExtraControls();

		seekBar = (MarkableSeekBar) rootView.findViewById(R.Ids.sbPlayerControlSeekBar);
		if (seekBar != null) {
			seekBar.setMax(SEEK_BAR_MAX);
			seekBar.setOnSeekBarChangeListener(this);
		}
		currentTimeText = (TextView) rootView.findViewById(R.Ids.txtCurrentTime);
		totalTimeText = (TextView) rootView.findViewById(R.Ids.txtTotalTime);

		return rootView;
	}

	protected void inflateRootView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.Layouts.fragment_player_control_bar, container, false);
	}

	/**
	 * The play/pause button of the layout becomes the control button; each click toggles playback.
	 */
	public void setupControlButton(View rootView) {
		// The layout must contain playBtn: unlike the other controls, it is used without a null
		// check here and in the icon and enable methods.
		controlButton = rootView.findViewById(R.Ids.playBtn);
		controlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});
	}

	/**
	 * Skip buttons (back 30 s, forward 60 s) and the volume bar.
	 */
	protected void setupExtraControls() {
		skipBackButton = rootView.findViewById(R.Ids.player30secBtn);
		if (skipBackButton != null) {
			skipBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip(-SKIP_BACK_MILLIS);
				}
			});
		}
		skipForwardButton = rootView.findViewById(R.Ids.player60secBtn);
		if (skipForwardButton != null) {
			skipForwardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip(SKIP_FORWARD_MILLIS);
				}
			});
		}

		volumeSeekBar = (SeekBar) rootView.findViewById(R.Ids.volumeSeekBar);
		if (volumeSeekBar != null) {
			// The bar uses the stream's own range, so each progress value is one volume step.
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					// Only drags change the stream, so refreshVolume does not feed back.
					if (fromUser) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
					// A volume drag holds off the auto-hide just as a seek drag does, and its end
					// restarts the timer.
					handler.removeCallbacks(autoHide);
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					scheduleHide();
				}
			});
			refreshVolume();
		}
	}

	/**
	 * Called by the player fragment once both exist.
	 */
	public void setPlaybackControl(PlaybackControl playbackControl) {
		this.playbackControl = playbackControl;
	}

	public void showPlayIcon() {
		controlButton.setBackgroundResource(R.Drawables.button_video_play);
	}

	public void showPauseIcon() {
		controlButton.setBackgroundResource(R.Drawables.button_video_pause);
	}

	public void resetPlayIcon() {
		showPlayIcon();
	}

	/**
	 * Pauses a playing video and plays a paused one; the icon follows the player's state.
	 */
	protected void togglePlayback() {
		// Before the player fragment connects, clicks do nothing and do not reschedule the hide.
		if (playbackControl == null) {
			return;
		}
		if (playbackControl.isPlaying()) {
			pausePlayback();
		} else {
			resumePlayback();
		}
		scheduleHide();
	}

	public void pausePlayback() {
		if (playbackControl != null) {
			playbackControl.pause();
		}
	}

	public void resumePlayback() {
		if (playbackControl != null) {
			playbackControl.play();
		}
	}

	/**
	 * The key itself is left to the activity, which changes the stream volume; the bar shows and
	 * reads the new volume once the key has been handled.
	 */
	public void handleVolumeKey(int keyCode, KeyEvent event) {
		AppLogger.logDebug(tag, "volume key " + keyCode);
		show();
		rootView.post(new Runnable() {
			@Override
			public void run() {
				refreshVolume();
			}
		});
	}

	/**
	 * Hook called on every show and hide with the bar's new visibility.
	 */
	public void onControlsVisibilityChanged(Boolean barVisible) {
	}

	protected void setSeekBarVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		if (seekBar != null) {
			seekBar.setVisibility(visibility);
		}
		if (currentTimeText != null) {
			currentTimeText.setVisibility(visibility);
		}
		if (totalTimeText != null) {
			totalTimeText.setVisibility(visibility);
		}
	}

	/**
	 * Shows the controls and hides them again after DefaultControlShowDuration. Live streams get
	 * no seek bar and no skip buttons.
	 */
	public void show() {
		handler.removeCallbacks(autoHide);
		showing = true;
		// A running fade-out is cleared first so it cannot hide the freshly shown view.
		rootView.clearAnimation();
		rootView.setVisibility(View.VISIBLE);

		// Without a connected player, the controls are treated as seekable.
		boolean seekable = playbackControl == null || !playbackControl.isLive();
		setSeekBarVisible(seekable);
		if (skipBackButton != null) {
			skipBackButton.setVisibility(seekable ? View.VISIBLE : View.INVISIBLE);
		}
		if (skipForwardButton != null) {
			skipForwardButton.setVisibility(seekable ? View.VISIBLE : View.INVISIBLE);
		}
		refreshVolume();
		onControlsVisibilityChanged(true);
		scheduleHide();
	}

	/**
	 * @param animated fade the controls out instead of hiding them at once
	 */
	public void hide(boolean animated) {
		handler.removeCallbacks(autoHide);
		showing = false;
		if (animated) {
			AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(FADE_MILLIS);
			rootView.startAnimation(fadeOut);
		}
		// Visibility is set right away in both cases; the fade only changes how the change looks.
		rootView.setVisibility(View.INVISIBLE);
		onControlsVisibilityChanged(false);
	}

	public boolean isShowing() {
		return showing;
	}

	protected void refreshVolume() {
		if (volumeSeekBar != null) {
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	public void setControlsEnabled(boolean enabled) {
		controlButton.setEnabled(enabled);
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		if (skipBackButton != null) {
			skipBackButton.setEnabled(enabled);
		}
		if (skipForwardButton != null) {
			skipForwardButton.setEnabled(enabled);
		}
	}

	/**
	 * Moves the seek bar and the time texts; a drag in progress keeps the bar where the user holds it.
	 */
	public void setProgress(long position, long duration) {
		this.duration = duration;
		if (!seeking) {
			if (seekBar != null) {
				// Example: position 90000 of a 600000 ms duration maps to 90000 * 1000 / 600000 =
				// 150.
				seekBar.setProgress(toSeekBar(position));
			}
			setTimeText(currentTimeText, position);
		}
		// The total time is updated even during a drag.
		setTimeText(totalTimeText, duration);
	}

	/**
	 * Draws the ad breaks of the timeline on the seek bar.
	 */
	public void setMarkers(ArrayList<TimelineMarker> markers, long duration) {
		// Markers are drawn only once the duration is known; with 0, their positions could not be
		// scaled.
		if (seekBar == null || duration <= 0) {
			return;
		}
		seekBar.clearMarkers();
		for (TimelineMarker marker : markers) {
			// Each marker is built from the 0..duration time range and the bar's maximum, the same
			// scale toSeekBar uses.
			seekBar.addMarker(MarkableSeekBar.Marker.fromTimelineMarker(marker, 0, duration, seekBar.getMax()));
		}
		seekBar.invalidate();
	}

	private void skip(long delta) {
		// Live streams cannot skip, which matches the hidden buttons.
		if (playbackControl == null || playbackControl.isLive()) {
			return;
		}
		// Clamped to 0 below and, once the duration is known, to the duration above. For example,
		// skipping back from 20000 gives 0, and skipping forward from 570000 of 600000 gives
		// 600000.
		long target = Math.max(0, playbackControl.getPosition() + delta);
		long length = playbackControl.getDuration();
		if (length > 0 && target > length) {
			target = length;
		}
		playbackControl.seekTo(target);
		scheduleHide();
	}

	private void scheduleHide() {
		// Any pending hide is removed first, so only the latest interaction sets the delay.
		handler.removeCallbacks(autoHide);
		if (showing) {
			handler.postDelayed(autoHide, getResources().getInteger(R.Integers.DefaultControlShowDuration));
		}
	}

	private int toSeekBar(long position) {
		// The long multiplication comes before the cast; the result is 0 until the duration is
		// known.
		return duration > 0 ? (int) (position * SEEK_BAR_MAX / duration) : 0;
	}

	private void setTimeText(TextView text, long millis) {
		if (text != null) {
			// An hour or more, from 3600000 ms up, uses the duration format; anything shorter uses
			// minutes and seconds.
			text.setText(millis >= 60 * 60 * 1000 ? Utility.formatDuration((int) millis)
					: Utility.formatMinutesSeconds((int) millis));
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			// During a drag, the current time follows the thumb: 500 of 1000 on a 600000 ms video
			// shows 300000.
			setTimeText(currentTimeText, progress * duration / SEEK_BAR_MAX);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		seeking = true;
		handler.removeCallbacks(autoHide);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		seeking = false;
		if (playbackControl != null && duration > 0) {
			// The seek happens only on release, never during the drag: progress 250 of a 600000 ms
			// video seeks to 150000.
			playbackControl.seekTo(bar.getProgress() * duration / SEEK_BAR_MAX);
		}
		scheduleHide();
	}

	@Override
	public void onDestroyView() {
		// Pending hides are removed so autoHide does not touch the view after it is gone.
		handler.removeCallbacks(autoHide);
		super.onDestroyView();
	}
}

/*
 * Connects the progress SeekBar to the player activity and to the MediaPlayer's seek-complete
 * callback. User drags refresh the activity's last-action time, and releasing the thumb shows the
 * controls and seeks to the bar's progress. The seeking flag is raised when a drag starts and
 * cleared only by onSeekComplete, so isSeeking stays true from touch start until the player
 * finishes the seek.
 */
package com.lorvozo.templateapp.video.view;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.lorvozo.templateapp.video.activity.SMVideoPlayerActivity;

public class ProgressSeekListener implements MediaPlayer.OnSeekCompleteListener, SeekBar.OnSeekBarChangeListener {
	private SMVideoPlayerActivity activity;
	private boolean seeking = false;
	
	public ProgressSeekListener(SMVideoPlayerActivity activity) {
		this.activity = activity;
	}
	
	public boolean isSeeking() {
		return seeking;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags count, so progress updates set by code during playback do not refresh
		// the last-action time.
		if (fromUser) {
			this.activity.setLastActionTime(SystemClock.elapsedRealtime());
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		this.seeking = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.seeking = true; 
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.activity.setControlsVisible(true);
		// The bar's progress is passed unchanged, so it is in the units set by the bar's max.
		int seekPosition = seekBar.getProgress();
		this.activity.seekTo(seekPosition);
	}
    
}

/*
 * Turns a volume SeekBar's position into the music stream volume through AudioManager, and reports
 * user activity to the player activity. A drag raises tracking. Releasing the thumb lowers it and
 * asks the activity to hide its controls after the delay given at construction. isTracking shows
 * whether the user is holding the thumb.
 */
package com.lorvozo.templateapp.video.view;

import android.media.AudioManager;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.lorvozo.templateapp.video.activity.SMVideoPlayerActivity;

public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private boolean tracking  = false; 
	private int hideDelay = 0;
	private SMVideoPlayerActivity activity;

	private AudioManager audioManager = null;
	
	public VolumeSeekListener(SMVideoPlayerActivity activity, AudioManager audioManager, int hideDelay) {
		this.activity = activity;
		this.audioManager = audioManager;
		this.hideDelay = hideDelay;
	}
	
	public boolean isTracking() {
		return this.tracking;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {		
		// Fraction of the bar's range. For example, progress 50 of max 100 gives 0.5.
		float currentVolumePercentage = seekBar.getProgress() * 1.0F / seekBar.getMax();
		// Only user drags change the system volume, so progress set by code, such as from
		// syncVolume, does not write it back.
		if (fromUser) {
			this.activity.setLastActionTime(SystemClock.elapsedRealtime());
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);		
			int currentRingerMode = audioManager.getRingerMode(); 
			// The fraction is scaled to the stream's range and truncated. For example, 0.5 with
			// max 15 gives index 7. Flag 0 requests no system volume UI or sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (currentVolumePercentage * maxVolume), 0); // set volume
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// When the stream did not take the requested index and the ringer is not in normal
			// mode, the ringer is switched to normal and the volume is set once more.
			if (volume != (int) (currentVolumePercentage * maxVolume)) {
				if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (currentVolumePercentage * maxVolume), 0); // set volume
					volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		this.tracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
		this.tracking = false;
		// hideDelay, fixed at construction, is passed unchanged to hideControlsAfter.
		this.activity.hideControlsAfter(this.hideDelay); // hide controls from now
	}
    
}

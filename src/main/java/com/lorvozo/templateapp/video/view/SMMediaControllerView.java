/*
 * Playback control bar that inflates its children into this FrameLayout and binds them to
 * SMVideoPlayerActivity. initialize must run first: it casts the context to the activity, inflates
 * the layout, finds each child by id, and attaches the activity's volume and seek listeners and a
 * play/pause handler. Every later method checks its child for null, so a layout may omit any
 * control. In compact mode, the seek bars and toggle are hidden and get no seek listeners, and
 * time labels are never written. The activity drives the remaining methods to push progress,
 * buffering, duration, times and volume into the view.
 */
package com.lorvozo.templateapp.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.video.activity.SMVideoPlayerActivity;

public class SMMediaControllerView extends FrameLayout {

    private SeekBar progressSeekBar;
    private SeekBar volumeSeekBar;
    private ToggleButton playPauseToggle;
    private TextView elapsedTimeView;
    private TextView remainingTimeView;
    private SMVideoPlayerActivity activity;
    private AudioManager audioManager;
    /**
     * Read from a boolean resource in initialize. It selects Utility.formatDuration or
     * Utility.formatMinutesSeconds in updateTimes.
     */
    private boolean showHours = false;
    /**
     * Set in initialize. When true, setVisible and initialize force the controls to GONE, and
     * updateTimes and syncPlayPause do nothing.
     */
    private boolean compact = false;

    public SMMediaControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SMMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMMediaControllerView(Context context) {
        super(context);
    }

    /**
     * Initialize media controller with given layout
     *
     * @param layoutResouceId layout to inflate, 0 for the default controls layout
     * @param compact         is compact view used
     */
    public void initialize(Context context, int layoutResouceId, boolean compact) {
        // The context must be an SMVideoPlayerActivity or the cast throws. A null context leaves
        // activity null, which the branch below logs.
        activity = (SMVideoPlayerActivity) context;
        this.compact = compact;
        if (this.activity != null) {
            this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        } else {
            AppLogger.logWarning("SMMediaControllerView", "video controller is null");
        }
        if (this.audioManager == null) {
            AppLogger.logWarning("SMMediaControllerView", "audio manager is null");
        }
        showHours = AppContext.getInstance().getResources().getBoolean(R.Booleans.DisplayTimeHours);
        // A resource id of 0 selects the default video_controls layout.
        if (layoutResouceId == 0)
            inflate(context, R.Layouts.video_controls, this);
        else
            inflate(context, layoutResouceId, this);

        volumeSeekBar = (SeekBar) this.findViewById(R.Ids.volumeSeekBar);
        if (volumeSeekBar != null) {
            // Max 100 makes the volume bar's progress a percentage, which matches the value
            // syncVolume computes.
            if (compact)
                volumeSeekBar.setVisibility(GONE);
            else {
                volumeSeekBar.setOnSeekBarChangeListener(activity.getVolumeListener());
                volumeSeekBar.setMax(100);
            }
        } else {
            AppLogger.logWarning("SMMediaControllerView", "volume control is null");
        }

        progressSeekBar = (SeekBar) this.findViewById(R.Ids.progressSeekBar);
        if (progressSeekBar != null) {
            if (compact)
                progressSeekBar.setVisibility(GONE);
            else {
                progressSeekBar.setOnSeekBarChangeListener(activity.getSeekListener());
                // This 100 is only a starting max; setProgressMax later replaces it with the
                // duration.
                progressSeekBar.setMax(100);
            }
        } else {
            AppLogger.logWarning("SMMediaControllerView", "progress control is null");
        }

        playPauseToggle = (ToggleButton) this.findViewById(R.Ids.playPause);
        if (playPauseToggle != null) {
            // The click listener is attached even in compact mode, but the button is GONE and
            // syncPlayPause returns early.
            if (compact)
                playPauseToggle.setVisibility(GONE);
            syncPlayPause();
            playPauseToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayPauseClick();
                }
            });
        } else {
            AppLogger.logWarning("SMMediaControllerView", "play pause control is null");
        }

        elapsedTimeView = (TextView) this.findViewById(R.Ids.elapsedTime);
        if (elapsedTimeView == null) {
            AppLogger.logWarning("SMMediaControllerView", "elapsed time control is null");
        }

        remainingTimeView = (TextView) this.findViewById(R.Ids.remainingTime);
        if (remainingTimeView == null) {
            AppLogger.logWarning("SMMediaControllerView", "remaining time control is null");
        }
        // The close button is optional, and unlike the other controls its absence is not logged.
        Button close = (Button) this.findViewById(R.Ids.closeButton);
        if (close != null) {
            close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (activity != null)
                        activity.closeActivity();
                }
            });
        }
    }

    /**
     * Synchronize UI look with player state
     */
    public void syncPlayPause() {
        // Before an activity is bound, the toggle is shown as checked.
        if (playPauseToggle != null && !compact) {
            if (activity != null) {
                playPauseToggle.setChecked(activity.isPlaying());
            } else {
                playPauseToggle.setChecked(true);
            }
        }
    }

    public void onPlayPauseClick() {
        // Clicks are ignored until initialize has bound an activity.
        if (activity != null) {
            activity.togglePlayback(playPauseToggle);
        }
    }

    public void setVisible(int visibility) {
        // All visibility changes are nested inside this toggle check. With no play/pause toggle,
        // none of the controls change.
        if (playPauseToggle != null) {
            if (playPauseToggle != null) {
                if (compact)
                    playPauseToggle.setVisibility(View.GONE);
                else
                    playPauseToggle.setVisibility(visibility);
            }
            if (volumeSeekBar != null) {
                if (compact)
                    volumeSeekBar.setVisibility(View.GONE);
                else
                    volumeSeekBar.setVisibility(visibility);
            }
            if (progressSeekBar != null) {
                if (compact)
                    progressSeekBar.setVisibility(View.GONE);
                else
                    progressSeekBar.setVisibility(visibility);
            }
            if (elapsedTimeView != null) {
                if (compact)
                    elapsedTimeView.setVisibility(View.GONE);
                else
                    elapsedTimeView.setVisibility(visibility);
            }
            if (remainingTimeView != null) {
                if (compact)
                    remainingTimeView.setVisibility(View.GONE);
                else
                    remainingTimeView.setVisibility(visibility);
            }
        }
    }

    public void setBufferProgress(int progress) {
        if (progressSeekBar != null) {
            // Secondary progress shares the bar's max, so buffer values must use the same units as
            // setProgress.
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    /**
     * Get current volume from system
     */
    public void syncVolume() {
        if (audioManager != null && volumeSeekBar != null) {
            // Converts the stream volume to a percentage. For example, volume 7 of max 15 gives 7
            // * 100.0 = 700, then 700 / 15 = 46 by integer division.
            int volume = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100.0F) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setProgress(volume);
        }
    }

    /**
     * Sets elapsed and remaining time labels
     */
    public void updateTimes(int elapsedTime, int remainingTime) {
        // Times are always logged. The labels are written only outside compact mode, and only when
        // they exist.
        AppLogger.logDebug("SMMediaControllerView", "elapsed: " + elapsedTime + ", remaining: " + remainingTime);
        if (!compact) {
            if (elapsedTimeView != null) {
                if (showHours) {
                    elapsedTimeView.setText(Utility.formatDuration(elapsedTime));
                } else {
                    elapsedTimeView.setText(Utility.formatMinutesSeconds(elapsedTime));
                }
                // invalidate asks the label to be redrawn after its text changes.
                elapsedTimeView.invalidate();
            }
            if (remainingTimeView != null) {
                if (showHours) {
                    remainingTimeView.setText(Utility.formatDuration(remainingTime));
                } else {
                    remainingTimeView.setText(Utility.formatMinutesSeconds(remainingTime));
                }
                remainingTimeView.invalidate();
            }
        }
    }

    /**
     * Replaces the initial max of 100, so later setProgress positions and seek positions share the
     * duration's units.
     */
    public void setProgressMax(int duration) {
        if (progressSeekBar != null) {
            progressSeekBar.setMax(duration);
        }
    }

    public void setProgress(int position) {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(position);
        }
    }
}

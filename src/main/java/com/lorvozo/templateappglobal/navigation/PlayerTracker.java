/*
 * Sends the video-start event for one playback, then reports each content segment it enters.
 * startTracking records the episode, the ad markers and the player. It sends the start and the
 * first segment at once, then starts a one-second loop on the main looper. Each tick of the loop
 * reads the player's current time and passes it to trackSegment. stopTracking ends the loop and
 * drops the player; a new startTracking always stops the previous one first.
 */
package com.lorvozo.templateappglobal.navigation;

import android.os.Handler;
import android.os.Looper;

import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.smadobeprimetime.utils.StreamTrackingUtil;

import java.util.ArrayList;

/**
 * Tracks one playback: "Video_Start" when it starts, then the content segment (the number of ad
 * breaks before the content time) each time playback enters a new segment.
 */
public class PlayerTracker {

    private static final long CHECK_INTERVAL_MS = 1000;

    /**
     * Bound to the main looper, so segmentCheck and every segment report run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EpisodeSummary summary;
    private ArrayList<TimelineMarker> markers;
    private MediaPlayer mediaPlayer;
    /**
     * -1 is never a marker count, so the first trackSegment after a start always sends.
     */
    private int segment = -1;
    private boolean tracking = false;

    /**
     * Re-posts itself every CHECK_INTERVAL_MS for as long as tracking stays true.
     */
    private final Runnable segmentCheck = new Runnable() {
        @Override
        public void run() {
            // Guards a run that was already dispatched when stopTracking cleared the flag, so the
            // loop cannot restart itself.
            if (!tracking) {
                return;
            }
            if (mediaPlayer != null) {
                // No ads are stitched into the played stream, so its time is the content time.
                trackSegment(mediaPlayer.getCurrentTime());
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public PlayerTracker() {
    }

    /**
     * @param resumePosition content time in ms where playback starts
     * @param markers        ad markers sorted by time, may be null
     */
    public void startTracking(String smil, String seriesId, EpisodeSummary summary, long resumePosition,
                              ArrayList<TimelineMarker> markers, MediaPlayer mediaPlayer) {
        // Cancels any loop left by a previous playback, so two loops never post at the same time.
        stopTracking();
        AppLogger.logDebug("PlayerTracker", "startTracking " + seriesId + " " + smil);
        this.summary = summary;
        this.markers = markers;
        this.mediaPlayer = mediaPlayer;
        this.segment = -1;
        this.tracking = true;

        // Milliseconds become seconds as a double, for example 90500 becomes 90.5.
        OmnitureTrackingHelper.trackVideoStart(summary, resumePosition / 1000d, 0);
        // Reports the resume segment immediately rather than waiting for the first tick one second
        // later.
        trackSegment(resumePosition);
        handler.postDelayed(segmentCheck, CHECK_INTERVAL_MS);
    }

    public void stopTracking() {
        tracking = false;
        handler.removeCallbacks(segmentCheck);
        // Only the player is released; summary and markers stay until the next startTracking
        // replaces them.
        mediaPlayer = null;
    }

    // The segment is sent once when playback enters it.
    private void trackSegment(long contentTime) {
        // Example: with markers at 10 and 20 minutes and a content time of 15 minutes, this gives
        // 1. Each later tick in the same range sends nothing.
        int current = StreamTrackingUtil.countMarkersBefore(contentTime, markers);
        if (current != segment) {
            segment = current;
            OmnitureTrackingHelper.trackVideoSegment(summary, current);
        }
    }
}

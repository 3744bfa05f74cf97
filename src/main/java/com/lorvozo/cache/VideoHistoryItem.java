/*
 * Records where playback of one video stopped and whether it was paused, and converts the record
 * to and from a JSON object with fixed upper-case keys. toJson writes the same three keys the
 * string constructor reads, so its output, turned into a string, rebuilds an item with the same
 * values.
 */
package com.lorvozo.cache;

import com.lorvozo.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoHistoryItem {

    /**
     * Instance fields are initialized before either constructor body runs, so the JSON constructor
     * can use them as keys.
     */
    private final String logTag = "VideoHistory";
    private final String videoIdKey = "VIDEO_ID";
    private final String playbackPositionKey = "PLAYBACK_POSITION";
    private final String playbackPausedKey = "PLAYBACK_PAUSED";

    private String videoId;
    private long playbackPosition = 0;
    private Boolean playbackPaused = false;

	public VideoHistoryItem(String videoId, long playbackPosition, boolean playbackPaused) {
        this.videoId = videoId;
        this.playbackPosition = playbackPosition;
        this.playbackPaused = playbackPaused;
    }

    public VideoHistoryItem(String json) {
        // On malformed JSON or a missing key the error is logged and parsing stops. Fields read
        // before that point keep their values, and the rest stay at videoId null, position 0 and
        // paused false.
        try {
            JSONObject historyJso = new JSONObject(json);
            this.videoId = historyJso.getString(videoIdKey);
            this.playbackPosition = historyJso.getLong(playbackPositionKey);
            this.playbackPaused = historyJso.getBoolean(playbackPausedKey);
        } catch (JSONException e) {
            AppLogger.logException(logTag, "Failed to load video history item", e);
        }

    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public JSONObject toJson() {
        JSONObject historyJso = new JSONObject();
        try {
            historyJso.put(this.videoIdKey, this.videoId);
            historyJso.put(this.playbackPositionKey, this.playbackPosition);
            historyJso.put(this.playbackPausedKey, this.playbackPaused);
        } catch (JSONException e) {
            AppLogger.logException(this.logTag, "Failed to load video history item", e);
        }

        return historyJso;
    }
}

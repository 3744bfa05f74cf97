/*
 * Keeps one shared map of video history items keyed by video id and stores it in preferences as a
 * set of JSON strings. getInstance creates the instance on first use and loads the stored set.
 * Each add or remove rewrites the whole set and then fires any registered listener.
 */
package com.lorvozo.cache;

import com.lorvozo.core.PreferencesHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VideoHistoryCache {

    /**
     * Created and loaded on the first getInstance call. Only getInstance is synchronized.
     */
    private static VideoHistoryCache instance = null;

    private final String cacheName = "VideoHistoryCache";
    private final String historyKey = "VIDEO_HISTORY";
    private final String videoIdKey = "VIDEO_ID";
    private final String playbackPositionKey = "PLAYBACK_POSITION";
    private final String playbackPausedKey = "PLAYBACK_PAUSED";

    /**
     * Keyed by getVideoId. An item with an id already present replaces the older one.
     */
    HashMap<String, VideoHistoryItem> entries = new HashMap<>();

    CacheListener listener;

    public interface CacheListener {
        void onChanged();
    }

    public synchronized static VideoHistoryCache getInstance()
    {
        if (instance == null ) {
            instance = new VideoHistoryCache();
            instance.load();
        }

        return instance;
    }

    private void load()
    {
        // If preferences hold no set, the cache starts empty. Each stored item goes through
        // addEntry, so the set is saved again after every item loaded.
        final Set<String> items = PreferencesHelper.getStringSet(historyKey);

        if ( items != null )
        {
            for ( String json : items) {
                addEntry(new VideoHistoryItem(json));
            }
        }
	}

    private void save()
    {
        final Set<String> items = new HashSet<>();

        for (Map.Entry<String, VideoHistoryItem> entry : entries.entrySet()) {
            final VideoHistoryItem item = entry.getValue();
            final JSONObject obj = item.toJson();
            // Items whose toJson returns null are left out of the stored set, so they are gone
            // after the next load.
            if ( obj != null ) {
                items.add(obj.toString());
            }
        }

        PreferencesHelper.putStringSet(historyKey, items);

        // The listener is notified once and then cleared.
        if (listener != null) {
            listener.onChanged();
            listener = null;
        }
    }

    public VideoHistoryItem getEntry(final String key)
    {
        // Returns null for an id that is not cached.
        return entries.get(key);
    }

    public void addEntry(final VideoHistoryItem entry)
    {
        entries.put(entry.getVideoId(), entry);
        save();
    }

    public void setListener(final CacheListener listener)
    {
        this.listener = listener;
    }

    /** Clears the listener only if it is still the given one, so another view's listener stays. */
    public void removeListener(final CacheListener listener)
    {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void removeEntry(final String videoId)
    {
        // Removing an unknown id still rewrites the stored set and notifies the listener.
        entries.remove(videoId);
        save();

        if (listener != null) {
            listener.onChanged();
            listener = null;
        }
    }
}

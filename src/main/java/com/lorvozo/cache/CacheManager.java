/*
 * Holds the app's in-memory catalogue as a lazily created singleton. loadSeries parses a JSON feed
 * into a sorted series list. loadEpisodes parses a second feed into episodes grouped by series
 * name, then pruneEmptySeries drops series that have no episodes and episodes that have no series.
 * Both load methods are synchronized on the instance, clear their earlier results first and return
 * false on a parse failure. Pruning matches episodes against the current series list, so
 * loadSeries has to run before loadEpisodes; with no series loaded, every episode group counts as
 * orphaned and is removed.
 */
package com.lorvozo.cache;

import android.text.TextUtils;

import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

    private static CacheManager instance = null;

    /**
     * Synchronized, so concurrent first calls still create and share a single instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }

        return instance;
    }

    protected CacheManager() {
    }

    /**
     * Compares id case-insensitively with each provider and returns the first match. A null or
     * empty id, or no match, gives null.
     */
    public ProviderTemplate findProvider(String id) {
        ArrayList<ProviderTemplate> list = this.getProviders();
        if (list != null && !TextUtils.isEmpty(id)) {
            for (ProviderTemplate item : list) {
                if (item.getId().equalsIgnoreCase(id)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Listeners live in a HashSet, so adding the same callback twice keeps one entry. Adding and
     * removing lock the same monitor as the loaders.
     */
    public synchronized void addListener(ResponseCallback listener) {
        this.listeners.add(listener);
    }

    public void setContainer(ProviderContainer container) {
        this.container = container;
    }

    public void setIndex(RestrictionContainer container) {
        this.index = container;
    }

    /**
     * Never returns null. When no container or provider list is set, a new empty list comes back,
     * and changes made to that list are not kept.
     */
    public ArrayList<ProviderTemplate> getProviders() {
        return (this.container != null && this.container.getProviders() != null) ? this.container.getProviders() : new ArrayList<ProviderTemplate>();
    }

    public synchronized void removeListener(ResponseCallback listener) {
        this.listeners.remove(listener);
    }

    /**
     * Entries that fail to parse, or that lack a thumbnail URL, series name or title, are logged
     * and skipped without failing the load. Each kept series is also indexed in seriesByAlias
     * under every id in its categoryIds, so a later series that shares an alias replaces the
     * earlier one. A JSON object without "entries" returns false and leaves the list empty.
     */
    public synchronized boolean loadSeries(String json) {
        long startTime = System.currentTimeMillis();
        // The old list is cleared before parsing. If an exception stops the loop, only the entries
        // added before it remain, not the previous contents.
        if (!this.series.isEmpty()) {
            this.series.clear();
        }

        try {
            JSONObject jo = new JSONObject(json);

            if (!jo.has("entries")) {
                return false;
            }

            JSONArray ja = jo.getJSONArray("entries");
            int nb = ja.length();

            for (int i = 0; i < nb; i++) {
                Series item = Series.fromJson(ja.getJSONObject(i));
                if (item == null) {
                    AppLogger.logError("SMCacheManager", "Series number " + i + " is null");
                    continue;
                }

                if (item.getThumbnailUrl().isEmpty() || item.getSeriesName().isEmpty() || item.getTitle().isEmpty()) {
                    AppLogger.logWarning("SMCacheManager", "Series number " + i + " has missing information");
                    continue;
                }

                this.series.add(item);

                for (String alias: item.categoryIds) {
                    this.seriesByAlias.put(alias, item);
                }

                AppLogger.logDebug("SMCacheManager", "Series loaded: " + item.getTitle());
            }

            // Sorting happens only when the whole array parses; an exception mid-loop leaves the
            // entries added so far unsorted.
            sortSeries();

            return true;
        } catch (Exception e) {
            // Any exception, not only a JSON error, ends the load here. When the message is null,
            // the stack trace is printed instead.
            String msg = e.getMessage();
            if (msg == null) {
                AppLogger.logError("SMCacheManager", "Exception during json populate: ");
                e.printStackTrace();
            }
            else {
                AppLogger.logError("SMCacheManager", "Exception during json populate: " + msg);
            }

            return false;
        } finally {
            // Runs on every exit, including the early false return and exceptions, so the count
            // logged is whatever the list holds at that moment.
            long duration = System.currentTimeMillis() - startTime;
            AppLogger.logDebug("SMCacheManager", "Metadata Elapsed time: " + duration + " ms to parse " + this.series.size() + " series");
        }
    }

    public ProviderContainer getContainer(){
        return this.container;
    }

    /**
     * Filters in this order: entries that fail to parse, entries that Utility.isInRange finds
     * outside their available-to-expiration window, entries missing a series name, title or
     * thumbnail, and series-metadata entries. Each survivor goes into both the flat episodes list
     * and the list for its series name. Series and episodes are then pruned against each other,
     * and each series' list is sorted only when an episode comparator is set.
     */
    public synchronized boolean loadEpisodes(String json) {
        long startTime = System.currentTimeMillis();

        // episodes and episodesBySeries are filled and pruned together, so clearing both keeps
        // them in step.
        if (!this.episodesBySeries.isEmpty()) {
            this.episodesBySeries.clear();
            this.episodes.clear();
        }

        try {
            JSONObject jo = new JSONObject(json);

            if (!jo.has("entries")) {
                return false;
            }

            JSONArray ja = jo.getJSONArray("entries");
            int nb = ja.length();
            // One timestamp covers the whole batch, so every episode is judged against the same
            // instant.
            long currentTime = System.currentTimeMillis();

            for (int i = 0; i < nb; i++) {
                Episode episode = Episode.fromJson(ja.getJSONObject(i));
                if (episode == null) {
                    AppLogger.logError("SMCacheManager", "Episode number " + i + " is null");
                    continue;
                }

                if (!Utility.isInRange(currentTime, episode.getAvailableDate(), episode.getExpirationDate())) {
                    AppLogger.logInfo("SMCacheManager", "filter Episode: " + episode.getTitle() + " according to its availability");
                    continue;
                }

                String seriesName = episode.getSeriesName();

                if (seriesName.isEmpty() || episode.getTitle().isEmpty() || episode.getThumbnailUrl().isEmpty()) {
                    AppLogger.logWarning("SMCacheManager", "Episode (" + episode.getTitle() + ") has missing information");
                    continue;
                }

                // Checked after the missing-field test, so a metadata entry without a thumbnail is
                // logged as missing information instead.
                if (episode.isSeriesMetadata()) {
                    AppLogger.logDebug("SMCacheManager", "Metadata episode (" + episode.getTitle() + ") was skipped");
                    continue;
                }

                ArrayList<Episode> list = this.episodesBySeries.get(seriesName);
                if (list == null) {
                    list = new ArrayList<Episode>();
                    this.episodesBySeries.put(seriesName, list);
                }

                list.add(episode);
                this.episodes.add(episode);
            }

            // Must run before sortEpisodes, which expects a list for every series that remains.
            pruneEmptySeries();

            // With no episode comparator, episodes keep their feed order within each series.
            if (this.episodeOrder != null) {
                sortEpisodes();
            }

            return true;
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg == null) {
                AppLogger.logError("SMCacheManager", "Exception during json populate: ");
                e.printStackTrace();
            }
            else {
                AppLogger.logError("SMCacheManager", "Exception during json populate: " + msg);
            }

            return false;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            AppLogger.logDebug("SMCacheManager", "Episodes Elapsed time: " + duration + " ms to parse " + this.episodes.size() + " episodes");
        }
    }

    /**
     * Two passes: first drop series with no episodes, then drop episode groups whose key matches
     * no remaining series. Matched episodes get the series title through setSeriesTitle.
     */
    public void pruneEmptySeries() {
        // Removals are collected first and applied after the loop, because removing from series
        // while iterating over it would throw ConcurrentModificationException.
        List<Series> empty = new ArrayList<Series>();

        for (Series item: this.series) {
            String seriesName = item.getSeriesName();
            if (!this.episodesBySeries.containsKey(seriesName)) {
                empty.add(item);
            }
        }

        for (Series serie: empty) {
            String seriesName = serie.getSeriesName();

            if (this.series.remove(serie)) {
                AppLogger.logWarning("SMCacheManager", "Remove serie: " + seriesName + " because it has no episode");
            }
            else {
                AppLogger.logWarning("SMCacheManager", "Internal error while removing serie: " + seriesName);
            }
        }

        // now remove episodes where there is no metadata series
        List<String> orphanSeriesNames = new ArrayList<String>();

        // Example: series A and B with episode groups A and C. The first pass removed B. Here A's
        // episodes get A's title, and C is queued as an orphan.
        for (String seriesName: this.episodesBySeries.keySet()) {
            boolean found = false;
            for (Series serie: this.series) {
                if (serie.getSeriesName().equals(seriesName)) {
                    found = true;
                    // setSeriesTitle writes seriesTitle, so the grouping key seriesName is
                    // unchanged.
                    String clearName = serie.getTitle();
                    for (Episode episode: this.episodesBySeries.get(seriesName)) {
                        episode.setSeriesTitle(clearName);
                    }

                    break;
                }
            }

            if (!found) {
                orphanSeriesNames.add(seriesName);
                List<Episode> episodes = this.episodesBySeries.get(seriesName);
                for (Episode episode: episodes) {
                    AppLogger.logWarning("SMCacheManager", "No metadata for series: " + seriesName + ", episodes: " + episode.getTitle());
                }
            }
        }

        // Each orphan episode is also removed from the flat list by id. The inner loop breaks
        // right after the removal, which avoids ConcurrentModificationException and removes only
        // the first episode with that id.
        for (String seriesName: orphanSeriesNames) {
            List<Episode> episodes = this.episodesBySeries.remove(seriesName);
            if (episodes != null) {
                for (Episode episode: episodes) {
                    for (Episode eps: this.episodes) {
                        if (eps.getId().equals(episode.getId())) {
                            this.episodes.remove(eps);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts each series' episode list in place with episodeOrder. It relies on pruneEmptySeries
     * having left a list for every entry in series; a missing key would pass null to
     * Collections.sort.
     */
    public void sortEpisodes() {
        for (Series item: this.series) {
            String seriesName = item.getSeriesName();
            ArrayList<Episode> list = this.episodesBySeries.get(seriesName);
            java.util.Collections.sort(list, this.episodeOrder);

            this.episodesBySeries.put(seriesName, list);
        }
    }

    /**
     * Orders series with SeriesComparator; loadSeries calls this after each successful parse.
     */
    public void sortSeries() {
        java.util.Collections.sort(series, this.seriesOrder);
    }

    public RestrictionContainer getIndex(){
        return this.index;
    }

    private RestrictionContainer index;
    private ProviderContainer container;
    /**
     * Flat list of all kept episodes in feed order, holding the same episodes as the lists in
     * episodesBySeries.
     */
    private ArrayList<Episode> episodes = new ArrayList<Episode>();
    private ArrayList<Series> series = new ArrayList<Series>();
    /**
     * Keyed by each episode's series name, the same value that Series.getSeriesName returns, which
     * is how pruneEmptySeries pairs episodes with series.
     */
    private Map<String, ArrayList<Episode>> episodesBySeries = new HashMap<String, ArrayList<Episode>>();
    /**
     * Maps each id in a series' categoryIds to that series.
     */
    private HashMap<String, Series> seriesByAlias = new HashMap<String, Series>();
    private Set<ResponseCallback> listeners = new HashSet<ResponseCallback>();
    private SeriesComparator seriesOrder = new SeriesComparator();
    private Comparator<Episode> episodeOrder = null;
    private ArrayList<Object> extras = new ArrayList<Object>();
}

/*
 * Loads the app's feeds as one cycle on a shared ten-thread pool, with one shared instance
 * returned by getInstance. The feeds are regions, featured rotator items, categories, high-profile
 * releases, the live feed and the BDU list. Each loader reads its cache file while that file is
 * fresh and otherwise downloads the feed, stores the parsed result in TemplateCacheManager or
 * CacheManager, sets its loaded flag and calls checkComplete. Once all six flags are set,
 * checkComplete starts the full release load once: a single request in range mode, otherwise page
 * by page with an accumulated JSON cache file. The release load ends by rebuilding the search
 * database. start must run first so the flags are cleared, and refreshIfStale reruns start with
 * refreshing set, which skips every cache and collects pages into pendingReleases before swapping
 * them in.
 */
package com.lorvozo.templateappglobal.navigation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.ProviderContainer;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.cache.UrlBuilder;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.FileCache;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.RotatorItem;
import com.lorvozo.templateappglobal.data.ScheduleItem;
import com.lorvozo.templateappglobal.data.ShowEpisodesHelper;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRegion;
import com.lorvozo.templateappglobal.data.TemplateRelease;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetch Feed Helper
 */
public class FeedFetchHelper {

	/**
	 * Callbacks for the single listener passed to start or setListener: onFeedStarted comes
	 * through notifyStart only when that listener is a Context, onFeedUpdated comes from
	 * checkComplete with feedOk, and onFeedError comes from notifyError.
	 */
	public interface FeedListener {
		public void onFeedStarted();
		public void onFeedUpdated(boolean status);
		public void onFeedError();
    }
    
	/**
	 * Replaced on every start call, so a refresh started through start(null) leaves it null;
	 * several error branches only call notifyError when it is non-null, so those failures then
	 * leave feedOk unchanged.
	 */
	private FeedListener listener = null;
	/**
	 * Cleared by notifyError and restored by resetFlags at the start of each cycle; checkComplete
	 * passes it to onFeedUpdated.
	 */
	private boolean feedOk = true;
	public static int loadCount = 0;
	/**
	 * Filled lazily by getInstance; the constructor is public, so other instances with their own
	 * flags and executor can still be created.
	 */
	public static FeedFetchHelper instance = null;
	
	/**
	 * Retrieve singleton instance
	 * @return singleton
	 */
	public synchronized static FeedFetchHelper getInstance(){
		// The method is synchronized, so two threads calling it at the same time get the same
		// instance.
		if(instance == null)
			instance = new FeedFetchHelper();
		return instance;
	}

    /**
     * Accumulator for the paged release load: each page response is parsed together with this
     * array, and the last page wraps it as {"entries": ...}, writes it to ReleasesMetaData and
     * sets it back to null.
     */
    private JSONArray releasesJson = null;

    // Complete check
    private boolean releasesLoaded = false;
    /**
     * These six flags, not releasesLoaded, make up isAllLoaded; each loader sets its own flag and
     * resetFlags clears them all at the start of a cycle.
     */
    private boolean rotatorLoaded = false;
    private boolean categoriesLoaded = false;
    private boolean highProfileLoaded = false;
    private boolean liveFeedLoaded = false;
    private boolean bdusLoaded = false;
    private boolean regionsLoaded = false;
    // set once the release load of this cycle has started
    private boolean completeStarted = false;

    // whether cached feed files may be used
    private static boolean useCache = true;
    /**
     * Stays 0 until the first resetFlags, and refreshIfStale never reports staleness while it is
     * 0; it is set again when the paged release load finishes.
     */
    private long lastFetchTime;
    /**
     * True from refreshIfStale until the release load ends or a feed fails; while true every
     * loader skips its cache file and the paged load collects pages into pendingReleases instead
     * of appending them to the live list.
     */
    private boolean refreshing;
    /**
     * Only non-null during a refresh: created by refreshIfStale, filled page by page, then handed
     * to setReleases and set to null on the last page.
     */
    private ArrayList<TemplateRelease> pendingReleases;
    /**
     * Separate from listener: these only receive onFeedUpdated(true) through notifyListeners and
     * are never told about start or errors.
     */
    private ArrayList<FeedListener> feedListeners;

    /**
     * Has the same effect as the listener argument of start, which overwrites it again.
     */
    public void setListener(FeedListener listener){
        this.listener = listener;
    }

    /**
     * The listener is called on a pool thread when the last page of the paged release load
     * arrives; the single-request range-mode load never calls it.
     */
    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public interface CompleteListener {
        public void onComplete();
    }

    /**
     * Locale.US keeps the digits ASCII. With a base URL of ".../releases", start 1 and end 50 this
     * gives ".../releases?range=1-50"; it is only used in paged mode, where the base URL contains
     * no "range=".
     */
    private String buildRangeUrl(int start, int end) {
        return String.format(Locale.US, "%s?range=%d-%d", AppContext.getInstance().getConfig().getAllReleasesUrl(), start, end);
    }

    /**
     * Ranges are 1-based and the end is inclusive: with 50 items per request, startIndex 1 asks
     * for 1-50 and startIndex 51 for 51-100.
     */
    private void loadReleasePage(int startIndex) {
        int end = startIndex + AppContext.getInstance().getConfig().getFeedItemsPerRequest() - 1;
        String tempUrl = buildRangeUrl(startIndex, end);
        AppLogger.logDebug("FeedFetchHelper", "ToLoadRelease url: " + tempUrl);
        fetchReleasesFrom(tempUrl);
    }

    /**
     * Receives true only when the schedule response parsed into at least one item.
     */
    public static interface ScheduleCallback {
        public void onScheduleResult(boolean hasSchedules);
    }

    // load schedule meta-data
    public static void scheduleFetch(final Context ctx, Date chosenDate, int days, final ScheduleCallback cb) {

        // Runs apart from the feed cycle and its flags: the download and the parse both run on the
        // shared executor, and onPostExecute then updates TemplateCacheManager and calls cb on the
        // main thread.
        String daySchedulesUrl = UrlBuilder.buildScheduleUrl(chosenDate, days);

        PreferenceManager.getDefaultSharedPreferences(ctx);
        String currentRegion = TemplateCacheManager.getInstance().getRegionName("Toronto");

        // The channel ID is joined with "&", so the schedule URL from UrlBuilder is expected to
        // already hold a query string.
        final String url = daySchedulesUrl + "&channelID=" + currentRegion;

        AppLogger.logDebug("FeedFetchHelper", "schedule url: " + url);
        new ByteArrayTask() {

            @Override
            protected void onResult(byte[] responseData) {

                new AsyncTask<Void, Void, ArrayList<ScheduleItem>>() {
                    protected ArrayList<ScheduleItem> doInBackground(Void... params) {
                        String data = "";
                        ArrayList<ScheduleItem> scheduleItems = null;
                        // A null response skips the parse and the cache write, leaving
                        // scheduleItems null so the callback receives false.
                        if(responseData!=null){
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            data = new String(responseData);
                            scheduleItems = ScheduleItem.parseList(data);

                            // The raw text is cached even when the parse produced an empty list.
                            FileCache.writeFile("SchedulesMetaData", data);
                        }
                        return scheduleItems;
                    }
                    protected void onPostExecute(ArrayList<ScheduleItem> scheduleItems) {

                        // A null list keeps the schedules already stored, while an empty list
                        // replaces them; the callback receives false in both cases.
                        if(scheduleItems!=null){
                            TemplateCacheManager.getInstance().setSchedules(scheduleItems);
                        }

                        boolean hasSchedules = scheduleItems!=null && scheduleItems.size() > 0;
                        if(cb != null) {
                            cb.onScheduleResult(hasSchedules);
                        }
                    }
                }.executeOnExecutor(FeedFetchHelper.getInstance().getExecutor());
            }
        }.executeOnExecutor(FeedFetchHelper.getInstance().getExecutor(), url);
    }

    // load BDU meta-data
	private ArrayList<ProviderTemplate> parseBdus(String data) {
        // The container is stored on the shared CacheManager first and the provider list is then
        // read back from it, so the returned list is whatever CacheManager now exposes.
        ProviderContainer container = ProviderContainer.parse(data);
        CacheManager.getInstance().setContainer(container);
        return CacheManager.getInstance().getProviders();
    }

    /**
     * Runs on the calling thread: with no affiliates URL that is start itself, so regionsLoaded is
     * already true before the other feeds are launched.
     */
    private void storeRegions(String data){
        ArrayList<TemplateRegion> regions = TemplateRegion.parseRegions(data);
        TemplateCacheManager.getInstance().setRegions(regions);

        regionsLoaded = true;
        checkComplete();
    }

    /**
     * Any one of a running refresh, a refresh interval of zero or less, a stale file or useCache
     * being false forces a download; the other loaders repeat this same test inline.
     */
    private boolean isCacheFresh(final String file){
        long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
        return !refreshing && validSeconds > 0 && FileCache.isFileFresh(file, validSeconds) &&
                useCache;
    }

    /**
     * Shared by every task in this class, including the nested download and parse tasks;
     * executeOnExecutor on it lets feeds load in parallel, with up to ten tasks running at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    private ExecutorService getExecutor(){
        return executor;
    }

    /**
     * feedOk is set back to true by resetFlags. Once false, it is passed to onFeedUpdated
     * and makes hasError return true. A failed feed also ends a refresh, which cannot complete.
     */
    private void notifyError(){
        feedOk = false;
        refreshing = false;
        // onFeedError is called on whichever thread hit the failure, usually a pool thread.
        if(listener!=null){
            listener.onFeedError();
        }
    }

    /**
     * Does not touch refreshing or pendingReleases, which refreshIfStale sets just before calling
     * start, so resetting them here would undo a refresh.
     */
    private void resetFlags(){
        releasesLoaded = false;
        rotatorLoaded = false;
        categoriesLoaded = false;
        highProfileLoaded = false;
        liveFeedLoaded = false;
        bdusLoaded = false;
        regionsLoaded = false;
        completeStarted = false;
        feedOk = true;

        // remember the fetch time for the staleness check
        lastFetchTime = System.currentTimeMillis();
    }

    /**
     * The listener list must exist before addListener, removeListener or notifyListeners is
     * called.
     */
    public FeedFetchHelper(){
        feedListeners = new ArrayList<FeedListener>();
    }

    /**
     * Set through setCompleteListener; stays null until then.
     */
    CompleteListener completeListener = null;

    /**
     * Paged release load, used when isRangeMode is false; a fresh cache file is handed over as a
     * null URL, which makes fetchReleasesFrom read that file instead of downloading.
     */
    private void fetchReleases() {
        String cacheFileName = "ReleasesMetaData";
        if(isCacheFresh(cacheFileName)) {
            fetchReleasesFrom(null);
            return;
        }

        // In case of clearing cache, re-create the JSON array
        try {
            // A new accumulator keeps pages from an earlier cycle out of the next cache write.
            releasesJson = new JSONArray();
        } catch(Exception e) {
            AppLogger.logDebug("FeedFetchHelper", e.toString());
        }

        // clear previously loaded releases unless refreshing
        ArrayList<TemplateRelease> releases = TemplateCacheManager.getInstance().getReleases();
        // During a refresh the old list stays visible until pendingReleases replaces it in one
        // setReleases call.
        if (!refreshing && releases != null) {
            releases.clear();
        }

        // Paging always starts at index 1, matching the 1-based ranges of buildRangeUrl.
        loadReleasePage(1);
    }

    /**
     * Range mode means the configured URL already names a range or each request may return every
     * item (Integer.MAX_VALUE); either way one request in fetchAllReleases(false) replaces paging.
     */
    private boolean isRangeMode() {
        String releaseUrl = AppContext.getInstance().getConfig().getAllReleasesUrl();
        boolean isStartRelease = releaseUrl.contains("range=");

        int maxReleases = AppContext.getInstance().getConfig().getFeedItemsPerRequest();
        boolean isRangeByCount = maxReleases == Integer.MAX_VALUE;

        return  isStartRelease || isRangeByCount;
    }

    // Loads releases page by page from the given url, or from the cache when the url is null
    public void fetchReleasesFrom(final String releaseMetaUrl) {

        // Does its work in doInBackground on the pool; downloads and the database update are
        // started by posts to the main thread.
        class ReleasesTask extends AsyncTask<Void, Void, Void> {
            private final String cacheFileName = "ReleasesMetaData";
            protected Void doInBackground(Void... params) {

                // A null URL is the cache branch chosen by fetchReleases when ReleasesMetaData is
                // fresh.
                if (releaseMetaUrl == null) {
                    String data = FileCache.readFile(cacheFileName);
                    ArrayList<TemplateRelease> releases = null;
                    if(!data.isEmpty()) {
                        releases = TemplateRelease.parseReleases(data);
                        // The false flag stores these as the full release list rather than the
                        // high-profile one.
                        TemplateCacheManager.getInstance().setReleases(releases, false);
                        releasesLoaded = true;
                    }

                    // An empty file or an empty parse result counts as a cache miss: the file is
                    // deleted and a network load from page 1 is started.
                    if (releases != null && releases.size() > 0) {
                        AppLogger.logDebug("FeedFetchHelper", "fetchAllReleases: load from cache");
                        // AsyncTask is created and started on the main thread, so the database
                        // update is posted to the main looper rather than started from this pool
                        // thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                new DatabaseUpdateTask().executeOnExecutor(executor);
                            }
                        });
                    } else {
                        // Deleting the file keeps the bad copy from being picked up as fresh by
                        // the next cycle.
                        FileCache.deleteFile(cacheFileName);
                        // The paged load collects every page here for the final cache write.
                        releasesJson = new JSONArray();
                        loadReleasePage(1);
                    }

                } else {
                    // Each page response arrives here and is parsed by a further task on the pool,
                    // which decides whether to request the next page.
                    ResponseCallback cb = new ResponseCallback() {
                        @Override
                        public void onResponse(final String data) {

                            class ReleasesResponseTask extends AsyncTask<String, Void, Void> {

                                protected Void doInBackground(String... params) {
                                    String data = params[0];
                                    // A null or empty response is treated as a failed page in the
                                    // else branch below.
                                    if(data!=null && !data.isEmpty()){
                                        // The page's entries are also taken into releasesJson,
                                        // which later becomes the cache file.
                                        ArrayList<TemplateRelease> releases = TemplateRelease.parseReleases(data, releasesJson);

                                        // pendingReleases holds the whole refresh result, so its
                                        // size also gives the next page index below.
                                        if (refreshing) {
                                            pendingReleases.addAll(releases);
                                        }

                                        // A short page marks the end: with 50 per request, pages
                                        // of 50, 50 and 20 finish at 120 items; with exactly 100
                                        // items a third request for 101-150 returns 0, which is
                                        // below 50 and ends the load.
                                        if(releases.size() < AppContext.getInstance().getConfig().getFeedItemsPerRequest()) {
                                            // releases retrieved
                                            ShowEpisodesHelper.resetInstance();

                                            // Without a refresh only this final page still has to
                                            // be appended; a refresh swaps in the whole collected
                                            // list at once.
                                            if (!refreshing) {
                                                TemplateCacheManager.getInstance().addReleases(releases);
                                            } else {
                                                TemplateCacheManager.getInstance().setReleases(pendingReleases, false);
                                                pendingReleases = null;
                                            }

                                            // remember the fetch time for the staleness check
                                            lastFetchTime = System.currentTimeMillis();
                                            // Clearing it ends the refresh, so refreshIfStale can
                                            // start another one and the loaders use their caches
                                            // again.
                                            refreshing = false;
                                            // Called on this pool thread before the emptiness
                                            // check and the cache write below.
                                            if (completeListener != null) {
                                                completeListener.onComplete();
                                            }

                                            // Set on the last page, since checkComplete cleared it
                                            // when the release load began.
                                            releasesLoaded = true;
                                            ArrayList<TemplateRelease> cachedReleases = TemplateCacheManager.getInstance().getReleases();
                                            AppLogger.logDebug("FeedFetchHelper", "allEpisode num: " + cachedReleases.size());
                                            boolean hasReleases = cachedReleases!=null && cachedReleases.size() > 0;
                                            // An empty final list only counts as an error when a
                                            // listener is attached; otherwise nothing is cached
                                            // and no database update runs.
                                            if(!hasReleases){
                                                if(listener!=null){
                                                    Log.e("FeedFetchHelper", "No releases found");
                                                    notifyError();
                                                }
                                            } else {

                                                try {
                                                    // The cache file holds {"entries": [...]} built from
                                                    // every page, which the cache branch above parses
                                                    // with the one-argument parseReleases.
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("entries", releasesJson);
                                                    String realData = obj.toString();

                                                    AppLogger.logDebug("FeedFetchHelper", "Finally loaded num of releases: " + releasesJson.length());
                                                    FileCache.writeFile(cacheFileName, realData);
                                                    // Drops the accumulator once it has been written;
                                                    // fetchReleases creates a new one for the next
                                                    // cycle.
                                                    releasesJson = null;

                                                    // The search database is rebuilt only after the
                                                    // cache file has been written.
                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                    handler.post(new Runnable(){
                                                        @Override
                                                        public void run() {
                                                            new DatabaseUpdateTask().executeOnExecutor(executor);
                                                        }
                                                    });

                                                } catch(Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // more pages to load
                                            if (!refreshing) {
                                                // addReleases returns the number of releases now
                                                // held, so the next page starts just after them:
                                                // after 50 items the next request is 51-100.
                                                int releaseCount = TemplateCacheManager.getInstance().addReleases(releases);
                                                loadReleasePage(1 + releaseCount);
                                            } else {
                                                // The refresh counts its own collected list instead,
                                                // because the live list is not changed until the
                                                // end: after one page of 50 the next request starts
                                                // at 51.
                                                loadReleasePage(1 + pendingReleases.size());
                                            }
                                        }
                                    } else {
                                        // A failed page also ends a refresh, so the caches and
                                        // later refreshes work again.
                                        refreshing = false;
                                        // Only logs and reports the failure when a listener is
                                        // attached.
                                        if(listener!=null){
                                            Log.e("FeedFetchHelper", "Error retreiving metadata feed");
                                            notifyError();
                                        }
                                    }
                                    return null;
                                }
                            }

                            // The parse runs as a separate pool task so the download's callback
                            // returns at once.
                            new ReleasesResponseTask().executeOnExecutor(executor, data);
                        }
                    };

                    // The download task is started from the main thread, like the other loaders.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            new ByteArrayTask(cb).executeOnExecutor(executor, releaseMetaUrl);
                        }
                    });
                }

                return null;
            }
        }

        // The whole method returns at once; all of its work happens on the pool.
        new ReleasesTask().executeOnExecutor(executor);
    }

    // Fetches all releases, or only the high-profile ones
    public void fetchAllReleases(final boolean highProfile) {

        // Loads one complete list in a single request: with highProfile true it is a gate feed of
        // the start cycle, and with false it is the range-mode release load that ends in a
        // database update.
        class ReleasesFeedTask extends AsyncTask<Void, Void, Void> {

            /**
             * Each mode keeps its own cache file, so a high-profile download never overwrites the
             * full list's cache.
             */
            final String cacheFileName = highProfile ? "HighProfileReleasesMetaData" : "ReleasesMetaData";
            protected Void doInBackground(Void... params) {
                long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();

                // Same freshness test as isCacheFresh.
                if(!refreshing && validSeconds > 0 && FileCache.isFileFresh(cacheFileName, validSeconds) && useCache){
                    ArrayList<TemplateRelease> releases = null;

                    String data = FileCache.readFile(cacheFileName);
                    if(!data.isEmpty()){
                        releases = TemplateRelease.parseReleases(data);

                        // The highProfile argument decides which list in TemplateCacheManager is
                        // replaced.
                        TemplateCacheManager.getInstance().setReleases(releases, highProfile);
                        releasesLoaded = true;
                    }

                    // A cache hit ends the task here: high-profile marks its flag, and the full
                    // list goes straight to the database update without a download.
                    if (releases != null && releases.size() > 0) {
                        AppLogger.logDebug("FeedFetchHelper", "fetchAllReleases: load from cache");
                        if (highProfile) {
                            highProfileLoaded = true;
                            checkComplete();
                        } else {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    new DatabaseUpdateTask().executeOnExecutor(executor);
                                }
                            });

                        }

                        return null;
                    } else {
                        // An empty file or empty parse result is deleted and the code falls
                        // through to the download.
                        FileCache.deleteFile(cacheFileName);
                    }
                }

                String url = "";
                if(highProfile) {
                    url = AppContext.getInstance().getConfig().getHighProfileReleasesUrl();
                } else {
                    url = AppContext.getInstance().getConfig().getAllReleasesUrl();
                }

                AppLogger.logDebug("FeedFetchHelper", (highProfile ? "HighProfile" : "") + " AllReleaseUrl: " + url);
                // Move to UI thread
                final String finalUrl = url;
                ResponseCallback cb = new ResponseCallback() {
                    @Override
                    public void onResponse(final String data) {

                        // Posted before the parse, so the UI may hear of a start once for each
                        // feed response.
                        notifyStart();
                        class ReleasesResponseTask extends AsyncTask<String, Void, Void> {

                            protected Void doInBackground(String... params) {
                                String data = params[0];
                                if(data!=null && !data.isEmpty()){
                                    ArrayList<TemplateRelease> releases = TemplateRelease.parseReleases(data);

                                    // Unlike the paged load, the raw response is stored in the
                                    // cache file as received.
                                    TemplateCacheManager.getInstance().setReleases(releases, highProfile);
                                    FileCache.writeFile(cacheFileName, data);

                                    releasesLoaded = true;

                                    boolean hasReleases = releases!=null && releases.size() > 0;
                                    // With no listener an empty list is not treated as an error,
                                    // and the load still counts as finished below.
                                    if(!hasReleases && listener!=null){
                                        Log.e("FeedFetchHelper", "No releases found");
                                        notifyError();
                                        return null;
                                    }

                                } else if(listener!=null){
                                    Log.e("FeedFetchHelper", "Error retreiving metadata feed");
                                    notifyError();
                                    return null;
                                }

                                // Only the high-profile mode feeds the gate; the full-list mode
                                // must not call checkComplete, which is already past its gate for
                                // this cycle.
                                if (highProfile) {
                                    highProfileLoaded = true;
                                    checkComplete();
                                } else {
                                    // The full list is the last load of a refresh in range mode.
                                    refreshing = false;
                                    // The full list is written to the search database only after
                                    // it has been stored in TemplateCacheManager.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable(){
                                        @Override
                                        public void run() {
                                            new DatabaseUpdateTask().executeOnExecutor(executor);
                                        }
                                    });
                                }

                                return null;
                            }
                        }
                        new ReleasesResponseTask().executeOnExecutor(executor, data);
                    }
                };

                // Downloads are started from the main thread through a post, as in the other
                // loaders.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        new ByteArrayTask(cb).executeOnExecutor(executor, finalUrl);
                    }
                });

                return null;
            }
        }

        new ReleasesFeedTask().executeOnExecutor(executor);
    }
    
    /**
     * Flags are cleared before any feed is launched, so a fast cache hit cannot have its flag
     * wiped; the release load is not started here but by checkComplete once all six gate feeds
     * report.
     */
    public void start(FeedListener lis){
        resetFlags();
        // Passing null, as refreshIfStale does, detaches any earlier listener for this and later
        // cycles.
        listener = lis;
        
        fetchRegions();
        fetchRotators();

        // load rules
        if (!TextUtils.isEmpty(AppContext.getInstance().getConfig().getPlatformRestrictionsUrl())) {
            // Restrictions are loaded through a separate class and have no flag, so they never
            // hold up the cycle.
            com.lorvozo.core.FeedFetchHelper.fetchRestrictions();
        }

        fetchCategories();
        // High-profile releases are one of the six gate feeds; the full release list comes later.
        fetchAllReleases(true);

        // fetch live feeds only when a feed url is configured
        if (!TextUtils.isEmpty(UrlBuilder.getFeedUrl())) {
            fetchLiveFeed();
        } else {
            // With no feed URL the flag is set directly so the gate can still open.
            liveFeedLoaded = true;
            checkComplete();
        }

        // Only a null URL skips the BDU load; an empty string still starts a download.
        if(AppContext.getInstance().getConfig().getBduWhitelistUrl() != null) {
            fetchBdus();
        } else {
            bdusLoaded = true;
            checkComplete();
        }
    }
    
    /**
     * True after any notifyError in the current cycle, until the next start resets it.
     */
    public boolean hasError(){
        return !feedOk;
    }

    /**
     * Ignores a listener already in the list; the list itself is not synchronized.
     */
    public void addListener(FeedListener feedListener) {
        if(!feedListeners.contains(feedListener)) feedListeners.add(feedListener);
    }

    // Starts a refresh when the last fetch is older than the cache lifetime
    public boolean refreshIfStale() {
        // An interval of zero or less falls back to SharedConfig.defaultRefreshSeconds here,
        // although the loaders treat such an interval as "no cache".
        long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
        if (validSeconds <= 0) {
            validSeconds = SharedConfig.defaultRefreshSeconds;
        }
        // Whole seconds are compared: with a 300 s interval, 301 s since the last fetch is stale,
        // while 300.9 s truncates to 300 and is not; nothing is stale before the first fetch or
        // while a refresh runs.
        boolean expired = !refreshing && lastFetchTime > 0 && ((System.currentTimeMillis() - lastFetchTime) / 1000) > validSeconds;

        if (expired) {
            // Both must be set before start so every loader bypasses its cache and the paged load
            // has a list to collect into.
            refreshing = true;
            pendingReleases = new ArrayList<TemplateRelease>();
            start(null);
        }
        return expired;
    }

    /**
     * Runs on the caller's thread and always reports true, whatever feedOk holds.
     */
    public void notifyListeners() {
        for(FeedListener feedListener : feedListeners) {
            feedListener.onFeedUpdated(true);
        }
    }

    /**
     * Does nothing when the listener was never added.
     */
    public void removeListener(FeedListener feedListener) {
        if(feedListeners.contains(feedListener)) feedListeners.remove(feedListener);
    }

    /**
     * Loads the BDU whitelist into CacheManager through parseBdus and sets bdusLoaded, either from
     * BDUMetaData while fresh or from the configured whitelist URL.
     */
    public void fetchBdus() {
        class BduTask extends AsyncTask<Void, Void, Void> {

            final String cacheFileName = "BDUMetaData";

            protected Void doInBackground(Void... params) {
                long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
                if(!refreshing && validSeconds > 0 && FileCache.isFileFresh(cacheFileName, validSeconds) && useCache) {
                    ArrayList<ProviderTemplate> bdus = null;

                    String data = FileCache.readFile(cacheFileName);
                    if(!data.isEmpty()) {
                        bdus = parseBdus(data);
                    }

                    // Only a non-empty parsed list counts as a cache hit; otherwise the file is
                    // deleted and downloaded again.
                    if (bdus!=null && bdus.size() > 0) {
                        AppLogger.logDebug("FeedFetchHelper", "fetchBDUs: load from cache");
                        bdusLoaded = true;
                        checkComplete();
                        return null;
                    } else {
                        FileCache.deleteFile(cacheFileName);
                    }
                }
                String bduUrl = AppContext.getInstance().getConfig().getBduWhitelistUrl();

                // Move to UI thread
                final String finalBduUrl = bduUrl;
                ResponseCallback cb = new ResponseCallback() {
                    @Override
                    public void onResponse(final String data) {
                        // Tells the UI about the start before the response is parsed.
                        notifyStart();
                        class BduResponseTask extends AsyncTask<Void, Void, Void> {
                            protected Void doInBackground(Void... params) {
                                ArrayList<ProviderTemplate> bdus = null;
                                if(data!=null && !data.isEmpty()){
                                    bdus = parseBdus(data);
                                    // The response is cached even when it parses to no providers.
                                    FileCache.writeFile(cacheFileName, data);

                                    boolean hasBdus = bdus!=null && bdus.size() > 0;
                                    // Without a listener an empty list or a failed download is not
                                    // reported, and the feed still counts as loaded below.
                                    if(!hasBdus && listener!=null){
                                        Log.e("FeedFetchHelper", "No BDUs");
                                        notifyError();
                                        return null;
                                    }

                                } else if(listener!=null){
                                    Log.e("FeedFetchHelper", "Error retreiving BDU feed");
                                    notifyError();
                                    return null;
                                }

                                // Reached on success and on any failure seen with no listener.
                                bdusLoaded = true;
                                checkComplete();

                                return null;
                            }
                        }
                        new BduResponseTask().executeOnExecutor(executor);
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        new ByteArrayTask(cb).executeOnExecutor(executor, finalBduUrl);
                    }
                });

                return null;
            }
        }

        new BduTask().executeOnExecutor(executor);
    }

    /**
     * Region list comes from the AffiliatesBaseURL config value, or from a built-in string
     * resource when that value is empty; it has no cache file.
     */
    public void fetchRegions(){
        String affiliatesBaseURL = AppContext.getInstance().getConfig().getConfigValue("AffiliatesBaseURL");
        if(TextUtils.isEmpty(affiliatesBaseURL)){
            // use default
            storeRegions(AppContext.getInstance().getResources().getString(R.string.settings_default_regions));
        } else {
            // Unlike the other loaders, this download is started directly on the calling thread
            // instead of through a main-thread post.
            ResponseCallback cb = new ResponseCallback() {
                @Override
                public void onResponse(final String data) {
                    if(data!=null && !data.isEmpty()){
                        storeRegions(data);
                    } else {
                        if(listener!=null){
                            Log.e("FeedFetchHelper", "Error retreiving rotator feed");
                        }
                        // Called whether or not a listener is attached, and regionsLoaded stays
                        // false, so this cycle's gate never opens.
                        notifyError();
                    }
                }
            };

            new ByteArrayTask(cb).executeOnExecutor(executor, affiliatesBaseURL);
        }
    }

    /**
     * Loads the featured rotator items from the FeaturedItemsURL config value or from
     * RotatorMetaData while fresh, storing them with setCollections and setting rotatorLoaded.
     */
    public void fetchRotators(){
        class RotatorTask extends AsyncTask<Void, Void, Void> {

            final String cacheFileName = "RotatorMetaData";

            protected Void doInBackground(Void... params) {
                long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
                if(!refreshing && validSeconds > 0 && FileCache.isFileFresh(cacheFileName, validSeconds) && useCache){
                    ArrayList<RotatorItem> newRotatorList = null;

                    String data = FileCache.readFile(cacheFileName);
                    if(!data.isEmpty()){
                        newRotatorList = RotatorItem.parseList(data);
                        // The parsed list is stored even before the emptiness check below decides
                        // whether it counts as a hit.
                        TemplateCacheManager.getInstance().setCollections(newRotatorList);
                    }

                    if (newRotatorList != null && newRotatorList.size() > 0) {
                        AppLogger.logDebug("FeedFetchHelper", "fetchRotatorItems: load from cache");
                        rotatorLoaded = true;
                        checkComplete();
                        return null;
                    } else {
                        // An empty or unreadable cache file is removed so the next cycle downloads
                        // again.
                        FileCache.deleteFile(cacheFileName);
                    }
                }
                String rotatorUrl = AppContext.getInstance().getConfig().getConfigValue("FeaturedItemsURL");

                // Move to UI thread
                final String finalRotatorUrl = rotatorUrl;
                ResponseCallback cb = new ResponseCallback() {
                    @Override
                    public void onResponse(final String data) {
                        notifyStart();

                        class RotatorResponseTask extends AsyncTask<String, Void, Void> {
                            protected Void doInBackground(String... params) {
                                String data = params[0];
                                if(data!=null && !data.isEmpty()){
                                    ArrayList<RotatorItem> newRotatorList = RotatorItem.parseList(data);
                                    TemplateCacheManager.getInstance().setCollections(newRotatorList);
                                    // The raw response is cached before checking whether it held
                                    // any items.
                                    FileCache.writeFile(cacheFileName, data);

                                    boolean hasRotators = newRotatorList!=null && newRotatorList.size() > 0;
                                    // An empty list is only an error when a listener is attached;
                                    // with none, the feed is marked loaded.
                                    if(!hasRotators && listener!=null){
                                        Log.e("FeedFetchHelper", "No rotators retrieved");
                                        notifyError();
                                        return null;
                                    } else {
                                        rotatorLoaded = true;
                                        checkComplete();
                                    }
                                } else {
                                    if(listener!=null){
                                        Log.e("FeedFetchHelper", "Error retreiving rotator feed");
                                    }
                                    // A failed download calls notifyError even with no listener,
                                    // and rotatorLoaded stays false for this cycle.
                                    notifyError();
                                }
                                return null;
                            }
                        }
                        new RotatorResponseTask().executeOnExecutor(executor, data);
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        new ByteArrayTask(cb).executeOnExecutor(executor, finalRotatorUrl);
                    }
                });

                return null;
            }
        }

        new RotatorTask().executeOnExecutor(executor);
    }

    /**
     * Loads the category tree from the platform category URL or from CategoriesMetaData while
     * fresh, storing it in TemplateCacheManager and setting categoriesLoaded.
     */
    protected void fetchCategories(){

        // load categories meta-data
		class CategoriesTask extends AsyncTask<Void, Void, Void> {

            final String cacheFileName = "CategoriesMetaData";

            protected Void doInBackground(Void... params) {
                long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
                if(!refreshing && validSeconds > 0 && FileCache.isFileFresh(cacheFileName, validSeconds) && useCache){
                    ArrayList<TemplateCategory> categories = null;

                    String data = FileCache.readFile(cacheFileName);
                    if(!data.isEmpty()){
                        categories = TemplateCategory.parseCategories(data);
                        TemplateCacheManager.getInstance().setCategories(categories);
                    }

                    // Only a non-empty parsed list is accepted from the cache.
                    if (categories != null && categories.size() > 0) {
                        AppLogger.logDebug("FeedFetchHelper",  "fetchAllCategories: load from cache");
                        categoriesLoaded = true;
                        checkComplete();
                        return null;
                    } else {
                        FileCache.deleteFile(cacheFileName);
                    }
                }
                String categoriesUrl = AppContext.getInstance().getConfig().getPlatformCategoryUrl();

                // Move to UI thread
                final String finalCategoriesUrl = categoriesUrl;
                ResponseCallback cb = new ResponseCallback() {
                    @Override
                    public void onResponse(final String data) {
                        notifyStart();
                        class CategoriesResponseTask extends AsyncTask<String, Void, Void> {
                            protected Void doInBackground(String... params) {
                                String data = params[0];
                                // Same test as the other loaders' null and isEmpty check.
                                if (data != null && data.length() != 0) {
                                    ArrayList<TemplateCategory> categories = TemplateCategory.parseCategories(data);
                                    TemplateCacheManager.getInstance().setCategories(categories);
                                    FileCache.writeFile(cacheFileName, data);

                                    boolean hasCategories = categories != null && categories.size() != 0;
                                    if (hasCategories) {
                                        categoriesLoaded = true;
                                        checkComplete();
                                    } else {
                                        // Empty and failed responses both call notifyError
                                        // whatever the listener, and categoriesLoaded stays false,
                                        // so the gate does not open and the release load is not
                                        // started this cycle.
                                        notifyError();
                                    }
                                } else {
                                    notifyError();
                                }
                                return null;
                            }
                        }
                        new CategoriesResponseTask().executeOnExecutor(executor, data);
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        new ByteArrayTask(cb).executeOnExecutor(executor, finalCategoriesUrl);
                    }
                });

                return null;
            }
		}

		new CategoriesTask().executeOnExecutor(executor);
	}

    /**
     * Loads the live stream feed into SearchHelper's zone list, from LiveFeedMetaData while fresh
     * or from the platform live stream URL with "?form=json" appended.
     */
    protected void fetchLiveFeed() {
        class LiveFeedTask extends AsyncTask<Void, Void, Void> {

            final String cacheFileName = "LiveFeedMetaData";

            protected Void doInBackground(Void... params) {

                long validSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
                if (!refreshing && validSeconds > 0 && FileCache.isFileFresh(cacheFileName, validSeconds) && useCache) {
                    String data = FileCache.readFile(cacheFileName);
                    // For this feed any non-empty file counts as a hit; the data is not checked
                    // for entries.
                    if (!data.isEmpty()) {
                        AppLogger.logDebug("FeedFetchHelper", "fetchLiveFeed: load from cache");

                        SearchHelper.storeZoneList(data);

                        liveFeedLoaded = true;
                        checkComplete();

                        return null;
                    } else {
                        FileCache.deleteFile(cacheFileName);
                    }
                }

                String liveFeedUrl = AppContext.getInstance().getConfig().getPlatformLiveStreamFeedUrl() +
                        "?form=json";

                // Move to UI thread
                final String finalLiveFeedUrl = liveFeedUrl;

                ResponseCallback cb = new ResponseCallback() {
                    @Override
                    public void onResponse(final String data) {
                        notifyStart();
                        class LiveFeedResponseTask extends AsyncTask<Void, Void, Void> {
                            protected Void doInBackground(Void... params) {
                                // A failed or empty download is not an error for this feed: the
                                // zone list is left as it was and the flag is still set below.
                                if (data != null && !data.isEmpty()) {

                                    SearchHelper.storeZoneList(data);

                                    FileCache.writeFile(cacheFileName, data);
                                }
                                liveFeedLoaded = true;
                                checkComplete();
                                return null;
                            }
                        }
                        new LiveFeedResponseTask().executeOnExecutor(executor);
                    }
                };

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        new ByteArrayTask(cb).executeOnExecutor(executor, finalLiveFeedUrl);
                    }
                });

                return null;
            }
        }

        new LiveFeedTask().executeOnExecutor(executor);
    }

    /**
     * Runs only when the listener is a Context, and posts to that Context's main looper; the
     * listener is checked again in run because start or setListener may have replaced it before
     * the post runs.
     */
    protected void notifyStart(){
        //notify ui that loading has started
        if(listener!=null && listener instanceof Context){
            Handler handler = new Handler(((Context)listener).getMainLooper());
            handler.post(new Runnable(){

                @Override
                public void run() {
                    if(listener!=null){
                        listener.onFeedStarted();
                    }
                }
            });
        }
    }

    /**
     * Runs on whichever worker thread finished a feed, so onFeedUpdated is called on that thread
     * too. Releases are held back until the six other feeds are in, and are started once per
     * cycle even when two feeds finish together. releasesLoaded is cleared first because the
     * high-profile load also sets it.
     */
    protected synchronized void checkComplete(){
        // Called by every finished feed, so the UI is told about a start again each time.
        notifyStart();

		// completeStarted and the synchronized method together make sure the release load starts
		// once per cycle, even when the last two feeds report from different threads together.
		if(!completeStarted && isAllLoaded()){
            completeStarted = true;
            AppLogger.logDebug("FeedFetchHelper", "OnComplete Begin");
            releasesLoaded = false;
            // Range mode loads the full list in one request, while paged mode goes through
            // fetchReleases and its page chain.
            if (isRangeMode()) {
                fetchAllReleases(false);
            } else {
                fetchReleases();
            }

            // onFeedUpdated is sent as soon as the release load has been started, before any
            // release arrives; isReleasesLoaded tells whether the releases are in yet.
            if(listener!=null){
                listener.onFeedUpdated(feedOk);
            }
            AppLogger.logDebug("FeedFetchHelper", "OnComplete end");
        }
	}

	/**
	 * Checks only the six gate feeds, not releases, and logs the names of those still pending.
	 */
	public boolean isAllLoaded() {
        AppLogger.logDebug("FeedFetchHelper",  "ToLoadFeeds: " +
                (!rotatorLoaded ? "Rotator, " : "") +
                (!categoriesLoaded ? "Category, " : "") +
                (!highProfileLoaded ? "HighProfile, " : "") +
                (!liveFeedLoaded ? "LiveFeed, " : "") +
                (!bdusLoaded ? "Bdu, " : "") +
                (!regionsLoaded ? "Regions" : ""));
		return rotatorLoaded && categoriesLoaded && highProfileLoaded && liveFeedLoaded && bdusLoaded && regionsLoaded;
	}

    /**
     * False from the moment checkComplete starts the release load until the load ends, or while a
     * cache branch is running.
     */
    public boolean isReleasesLoaded(){
        return releasesLoaded;
    }

    /**
     * Rebuilds the search database from TemplateCacheManager: clears it, saves the category
     * children, then saves the current release list, timing both steps.
     */
    class DatabaseUpdateTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            final SearchDatabase searchDb = SearchDatabase.getInstance();
            // Clearing first means entries from the previous cycle do not remain next to the new
            // ones.
            searchDb.clearAll();

            long timePointBefore = System.currentTimeMillis();
            searchDb.saveCategories(TemplateCacheManager.getInstance().getCategoryChildren());
            long timePointAfter = System.currentTimeMillis();
            AppLogger.logDebug("FeedFetchHelper", "TestLoad db update categories takes ms: " + (timePointAfter - timePointBefore));

            timePointBefore = timePointAfter;
            // Reads the list as it stands when the task runs, so any change made after the post is
            // included.
            ArrayList<TemplateRelease> allReleases = TemplateCacheManager.getInstance().getReleases();
            searchDb.saveEpisodes(allReleases);
            timePointAfter = System.currentTimeMillis();
            AppLogger.logDebug("FeedFetchHelper", "TestLoad db update espisodes takes ms: " + (timePointAfter - timePointBefore));

            return null;
        }
    }
}

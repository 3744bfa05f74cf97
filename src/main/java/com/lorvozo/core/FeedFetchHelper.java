/*
 * Loads restriction, episode and series metadata feeds into the CacheManager. Episodes and
 * metadata come from a named file cache when it is younger than the configured refresh interval.
 * Otherwise a ByteArrayTask fetches them on the thread pool executor, and its listener parses the
 * response, writes accepted data back to the file cache and reports through the caller's callback.
 * Restrictions have no file cache and are requested from the network on every call. A cache hit
 * reports before the method returns; a network fetch reports later, when the task responds.
 */
package com.lorvozo.core;

import android.os.AsyncTask;

import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.RestrictionContainer;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.app.AppContext;

public class FeedFetchHelper {

	/**
	 * Takes no callback. Null data leaves the current index unchanged and sends no broadcast.
	 */
	public static void fetchRestrictions() {

		ByteArrayTask byteArrayTask = new ByteArrayTask() {
			@Override
			protected void onResult(byte[] data) {
				if (data != null) {
					String strRep = new String(data);
					RestrictionContainer container = RestrictionContainer.parse(strRep);

					AppLogger.logDebug("SMFeedFetchHelper", "Restrictions size" + container.getCount());

					CacheManager.getInstance().setIndex(container);

					// The broadcast is sent only after setIndex has replaced the index with the
					// parsed container.
					Utility.broadcastAuthStatus(AppContext.getInstance().getApplicationContext(), 4);



				}
			}
		};
		String url = AppContext.getInstance().getConfig().getPlatformRestrictionsUrl();

		byteArrayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public static void fetchEpisodes(final EpisodesCallback callback) {
		AppLogger.logDebug("SMFeedFetchHelper", "fetchEpisodes");
		final CacheManager cacheManager = CacheManager.getInstance();


		// read it from file cache
		final long cacheMaxAgeInSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
		// Stays false when the refresh interval is zero or negative, so isFileFresh is skipped and
		// every call goes to the network. For example, an interval of 0 always fetches.
		boolean isCacheFresh = false;
		if (cacheMaxAgeInSeconds > 0) {
			isCacheFresh = FileCache.isFileFresh("SeriesData", cacheMaxAgeInSeconds);
		}

		if (isCacheFresh) {

			String episodeData = FileCache.readFile("SeriesData");
			// readFile returns an empty string for a missing file or a read error. In that case
			// the caller gets false, and no network fetch is attempted as a fallback.
			if (!episodeData.isEmpty()) {


				if (!episodeData.isEmpty()) {
					if (cacheManager.loadEpisodes(episodeData)) {
						AppLogger.logDebug("SMFeedFetchHelper", "fetchEpisodes: cache populated");
						callback.onEpisodesResult(true);
					} else {
						callback.onEpisodesResult(false);
					}
				} else {
					callback.onEpisodesResult(false);
				}

			} else {
				callback.onEpisodesResult(false);
			}

		} else {
			// get it from the network
			AppLogger.logDebug("SMFeedFetchHelper", "fetchEpisodes getting from network");
			String episodeUrl = AppContext.getInstance().getConfig().getSeriesUrl();
			// used to invoke callback when done.

			final ResponseCallback episodeNetworkListener = new ResponseCallback() {
				@Override
				public void onResponse(String response) {
					// Only a response that loadEpisodes accepts reports success and is written to the
					// file cache.
					if (!response.isEmpty() && cacheManager.loadEpisodes(response)) {
						// write it to file cache
						FileCache.writeFile("SeriesData", response);
						AppLogger.logDebug("SMFeedFetchHelper", "fetchEpisodes: cache populated");
						callback.onEpisodesResult(true);
					} else {
						callback.onEpisodesResult(false);
					}
					// Deregistration happens after both success and failure, so each listener
					// handles one response.
					cacheManager.removeListener(this);
				}
			};

			// Registered before the task starts, and removed again in onResponse.
			cacheManager.addListener(episodeNetworkListener);

			ByteArrayTask byteArrayTask = new ByteArrayTask(episodeNetworkListener);

			byteArrayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, episodeUrl);

		}
	}

	/**
	 * The -1, -1 pair selects the default SeriesMetadata file name and URL indexes.
	 */
	public static void fetchSeriesMetadata(final BooleanCallback callback) {

		fetchSeriesMetadata(callback, -1, -1);

	}

	/**
	 * Each index pair gets its own file. For example, 2 and 5 give SeriesMetadata2_5, and -1 and 3
	 * give SeriesMetadata-1_3. Only the pair -1, -1 maps to the plain SeriesMetadata name.
	 */
	public static void fetchSeriesMetadata(final BooleanCallback callback, final int seriesIndex, final int episodeIndex) {

		AppLogger.logDebug("SMFeedFetchHelper", "fetchSeriesMetadata");
		final CacheManager cacheManager = CacheManager.getInstance();

		// read it from file cache, kept apart for each index pair other than the default one
		final String cacheName = (seriesIndex == -1 && episodeIndex == -1) ? "SeriesMetadata" : "SeriesMetadata" + seriesIndex + "_" + episodeIndex;
		final long cacheMaxAgeInSeconds = AppContext.getInstance().getConfig().getRefreshIntervalSeconds();
		boolean isCacheFresh = false;
		if (cacheMaxAgeInSeconds > 0) {
			isCacheFresh = FileCache.isFileFresh(cacheName, cacheMaxAgeInSeconds);
		}

		if (isCacheFresh) {
			String seriesData = FileCache.readFile(cacheName);

			// As with episodes, an empty or unreadable cached file reports false without trying
			// the network.
			if (!seriesData.isEmpty()) {
				boolean hasPopulated = cacheManager.loadSeries(seriesData);

				if (hasPopulated) {
					AppLogger.logDebug("SMFeedFetchHelper", "fetchSeriesMetadata: cache populated");
					callback.onResult(true);
				} else {
					callback.onResult(false);
				}
			} else {
				callback.onResult(false);
			}

		} else {

			// get it from the network
			AppLogger.logDebug("SMFeedFetchHelper", "fetchSeriesMetadata getting from network");
			// The URL depends on the indexes, and so does the file cache name.
			String url = AppContext.getInstance().getConfig().getSeriesMetadataUrl(seriesIndex, episodeIndex);



			final ResponseCallback networkListener = new ResponseCallback() {
				@Override
				public void onResponse(String response) {
					// As for episodes, only a response that loadSeries accepts counts as success and
					// replaces the cached file.
					if (!response.isEmpty() && cacheManager.loadSeries(response)) {
						AppLogger.logDebug("SMFeedFetchHelper", "fetchSeriesMetadata: cache populated");
						FileCache.writeFile(cacheName, response);
						callback.onResult(true);
					} else {
						callback.onResult(false);
					}
					// Removed after either outcome, so a later response is not handled by this
					// listener.
					cacheManager.removeListener(this);
				}
			};

			cacheManager.addListener(networkListener);

			ByteArrayTask byteArrayTask = new ByteArrayTask(networkListener);

			byteArrayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

		}
	}
}

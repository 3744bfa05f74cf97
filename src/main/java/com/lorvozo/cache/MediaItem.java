package com.lorvozo.cache;

/**
 * Source contract for EpisodeSummary.fromMediaItem, which reads title, image URL, season, episode
 * and duration.
 */
public interface MediaItem {

	String getTitle();

	String getImageUrl();

	String getDescription();

	String getCategory();

	boolean isLocked();

	String getStreamUrl();

	String getLogoUrl();

	String getSeasonNumber();

	String getEpisodeNumber();

	/**
	 * May be fractional; fromMediaItem rounds it up.
	 */
	float getDurationSeconds();

	long getReleaseTime();
}

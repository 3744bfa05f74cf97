package com.lorvozo.cache;

/**
 * Source contract for EpisodeSummary.fromMediaItem, which reads title, subtitle, season, episode
 * and duration.
 */
public interface MediaItem {

	String getTitle();

	String getSubtitle();

	String getDescription();

	String getImageUrl();

	boolean isPubliclyAvailable();

	String getStreamUrl();

	String getContentId();

	String getSeasonNumber();

	String getEpisodeNumber();

	/**
	 * May be fractional; fromMediaItem rounds it up.
	 */
	float getDurationSeconds();

	long getReleaseTime();
}

/*
 * Static helpers for episode screens. They pack a date into a year-and-day integer and back, turn
 * path text into a number or its last segment, pick the live channel nearest a location, format
 * stream and episode labels, and build a region-tagged URL from app config and preferences. Each
 * method stands alone, and none keeps state between calls.
 */
package com.lorvozo.templateappglobal.navigation;

import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.Utility;
import com.lorvozo.templateappglobal.data.LiveChannelItem;
import com.lorvozo.templateappglobal.data.TemplateRelease;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {

	/**
	 * Packs the date as year times 1000 plus day of year, so day 45 of year 5 gives 5045; keys
	 * sort in date order because day of year never exceeds 366.
	 */
	public static int toDayKey(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		int year = cal.get(Calendar.YEAR);
		return 1000 * year + dayOfYear;
	}

	/**
	 * Parses what Utility.getFileName returns as a long; null or empty gives 0, while non-numeric
	 * text makes Long.parseLong throw NumberFormatException.
	 */
	public static long parseLongOrZero(String value) {
		String fileName = Utility.getFileName(value);
		return fileName == null || fileName.length() <= 0 ? 0 : Long.parseLong(fileName);
	}

	private static Location createLocation(float lon, float lat) {
		Location location = new Location(LocationManager.PASSIVE_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		return location;
	}

	/**
	 * Linear scan by straight-line distance; the strict less-than keeps the earlier item on ties.
	 * The list must be non-empty: with assertions off, an empty list fails at get(0) with
	 * IndexOutOfBoundsException.
	 */
	public static LiveChannelItem findNearest(Location center, List<LiveChannelItem> items) {
		assert !items.isEmpty();
		LiveChannelItem best = items.get(0);
		Location bestLocation = createLocation(best.getLongitude(), best.getLatitude());
		for (LiveChannelItem item : items) {
			Location itemLocation = createLocation(item.getLongitude(), item.getLatitude());
			if (itemLocation.distanceTo(center) < bestLocation.distanceTo(center)) {
				best = item;
				bestLocation = itemLocation;
			}
		}
		return best;
	}

	/**
	 * Null gives "" and a live summary gives its title; otherwise the result is
	 * series;season;title;episode; with a blank season or episode number written as unavailable,
	 * e.g. series X, season "", title T, episode 3 gives X;unavailable;T;3;.
	 */
	public static String formatStreamInfo(EpisodeSummary summary) {
		if (summary == null) {
			return "";
		}
		String info;
		if (summary.isLive()) {
			info = summary.getTitle();
		} else {
			String src = summary.getSeriesTitle();
			String mediaUrl = summary.getSeasonNumber();
			String streamUrl = TextUtils.isEmpty(mediaUrl) ? "unavailable" : mediaUrl;
			String bitrate = summary.getEpisodeNumber();
			String bitrateStr = TextUtils.isEmpty(bitrate) ? "unavailable" : bitrate;
			String title = summary.getTitle();
			info = String.format( "%s;%s;%s;%s;", src, streamUrl, title, bitrateStr );
		}
		return info;
	}

	/**
	 * The small form joins the S and E parts, e.g. season 2 episode 5 gives S2E5 and no season
	 * gives E5; the long form gives Season 2, Episode 5. Season and episode numbers must be
	 * non-null because length() is called on them.
	 */
	public static String formatEpisodeLabel(TemplateRelease release, boolean small) {
		String out = "";
		if (small) {
			if (release.getSeasonNumber().length() > 0) {
				out += "S" + release.getSeasonNumber();
			}
			if (release.getEpisodeNumber().length() > 0) {
				out += "E" + release.getEpisodeNumber();
			}

		} else {
			String season = release.getSeasonNumber().length() > 0 ? "Season " + release.getSeasonNumber() + ", " : "";
			// Without an episode number nothing is shown
			if (release.getEpisodeNumber().length() > 0) {
				out = season + "Episode " + release.getEpisodeNumber();
			}
		}
		return out;
	}

	/**
	 * Reverses toDayKey: key 5045 splits into year 5 and day 45; the time of day stays that of the
	 * moment of the call because the Calendar starts at now.
	 */
	public static Date dayKeyToDate(int key) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, key / 1000);
		cal.set(Calendar.DAY_OF_YEAR, key % 1000);
		return cal.getTime();
	}

	/**
	 * Cuts at the last forward slash, or at the last backslash only when there is no forward
	 * slash; the kept text starts with the separator, so a/b.mp4 yields /b.mp4, and text with
	 * neither comes back unchanged.
	 */
	public static String lastPathSegment(String path) {
		int index = path.lastIndexOf("/");
		if (index == -1) {
			index = path.lastIndexOf("\\");
		}
		if (index != -1) {
			path = path.substring(index);
		}
		return path;
	}

	/**
	 * Appends the saved region preference (empty when unset) and the given url as query parameters
	 * to the configured settings URL.
	 */
	public static String buildRegionUrl(String url) {
		String affiliate = AppContext.getInstance().getConfig().getSettingsAboutUrl();
		String region = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).getString("region", "");
		return String.format("%s&applicationAffiliate=%s&applicationLiveStation=%s",
				affiliate, region, url);
	}
}

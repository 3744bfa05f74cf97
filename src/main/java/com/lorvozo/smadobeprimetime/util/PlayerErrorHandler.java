/*
 * Maps numeric player error codes and SMIL error answers to user-facing text, logging each error
 * before it is mapped. getPlayerErrorMessage checks the platform MediaPlayer error constants
 * first, then sends any other code inside the DRM range to a table lookup, and falls back to the
 * unknown-error text. getSmilErrorMessage prefers text the server sent over a bundled string. Both
 * methods read strings through the static context that initialize stores.
 */
package com.lorvozo.smadobeprimetime.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.R;

import java.util.Map;

/**
 * Turns player and SMIL errors into the text shown to the user. initialize must run first, because
 * the texts are read through the kept context.
 */
public class PlayerErrorHandler {

	private static final String tag = "PlayerErrorHandler";

	/**
	 * DRM error codes of the player and their messages. Other codes of the DRM range get
	 * drm_message_default.
	 */
	private static final int[][] DRM_MESSAGES = {
		{3301, R.Strings.drm_message_3301}, {3303, R.Strings.drm_message_3303}, {3304, R.Strings.drm_message_3304},
		{3305, R.Strings.drm_message_3305}, {3306, R.Strings.drm_message_3306}, {3310, R.Strings.drm_message_3310},
		{3313, R.Strings.drm_message_3313}, {3327, R.Strings.drm_message_3327}, {3331, R.Strings.drm_message_3331},
		{3333, R.Strings.drm_message_3333}, {3335, R.Strings.drm_message_3335}, {3336, R.Strings.drm_message_3336},
		{3337, R.Strings.drm_message_3337}, {3339, R.Strings.drm_message_3339}, {3340, R.Strings.drm_message_3340},
		{3341, R.Strings.drm_message_3341}, {3342, R.Strings.drm_message_3342}, {3347, R.Strings.drm_message_3347},
		{3354, R.Strings.drm_message_3354}, {3355, R.Strings.drm_message_3355}, {3358, R.Strings.drm_message_3358},
		{3359, R.Strings.drm_message_3359}, {3365, R.Strings.drm_message_3365}
	};
	/**
	 * Inclusive bounds of the DRM range: 3300 and 3399 both count as DRM codes.
	 */
	private static final int DRM_FIRST = 3300;
	private static final int DRM_LAST = 3399;

	/**
	 * Stays null until initialize runs, so any message call before that throws a
	 * NullPointerException at getString.
	 */
	private static Context context = null;

	public static void initialize(Context context) {
		// Keeps the application context rather than the caller's, so a static field never holds on
		// to an activity.
		PlayerErrorHandler.context = context.getApplicationContext();
	}

	/**
	 * Message for an error code of the player: the media player's own codes, then the DRM range;
	 * anything else is an unknown error.
	 */
	public static String getPlayerErrorMessage(int code) {
		// Logged before mapping, so codes that end up as the unknown error still leave a trace.
		AppLogger.logError(tag, "player error " + code);
		int message;
		switch (code) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				message = R.Strings.video_error_server_died;
				break;
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
				message = R.Strings.video_error_not_valid_for_progressive_playback;
				break;
			case MediaPlayer.MEDIA_ERROR_IO:
				message = R.Strings.video_error_io;
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				message = R.Strings.video_error_malformed;
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				message = R.Strings.video_error_unsupported;
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				message = R.Strings.video_error_timed_out;
				break;
			default:
				// Example: 3301 is in the table and gets drm_message_3301, 3302 is in range but
				// not listed and gets drm_message_default, and 4000 is outside the range and gets
				// video_error_unknown.
				message = (code >= DRM_FIRST && code <= DRM_LAST) ? drmMessage(code) : R.Strings.video_error_unknown;
				break;
		}
		return context.getString(message);
	}

	/**
	 * Message for a SMIL answer without a playable source: the error ref's abstract when the
	 * server sent one, else the general platform error.
	 */
	public static String getSmilErrorMessage(Map<String, String> smil) {
		// A missing key concatenates as the text "null", so the log line never fails on a sparse
		// map.
		AppLogger.logError(tag, "smil error " + smil.get("exception") + ": " + smil.get("title"));
		String text = smil.get("abstract");
		// An empty abstract counts as absent, so "" falls through to the general platform text and
		// is never shown blank.
		if (text != null && !text.isEmpty()) {
			return text;
		}
		return context.getString(R.Strings.video_error_platform_general);
	}

	/**
	 * Linear scan that returns the first matching entry; entry[0] is the code and entry[1] the
	 * string resource.
	 */
	private static int drmMessage(int code) {
		for (int[] entry : DRM_MESSAGES) {
			if (entry[0] == code) {
				return entry[1];
			}
		}
		return R.Strings.drm_message_default;
	}
}

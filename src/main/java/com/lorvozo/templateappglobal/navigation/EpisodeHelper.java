/*
 * Decides whether and how a media item or the live stream may play, based on the connection state.
 * handleNetworkState is the only public entry: it shows an error dialog for blocked states, asks
 * for confirmation on a warning, and otherwise starts playback at once. Live playback goes through
 * checkLiveVideos, which waits for a location fix and starts the player only when the cache finds
 * a zone for it. Other items go through playItem and startPlayback, where items that are not
 * publicly available start directly and public ones pass through resolveAndPlay to pick the item
 * the player receives.
 */
package com.lorvozo.templateappglobal.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.widget.Toast;

import com.lorvozo.cache.LocationHandler;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.dialog.ErrorDialogFactory;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateapp.util.NetworkStatus;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;

/**
 * The EpisodeHelper class streamlines the way we Play our Videos
 */
public class EpisodeHelper {

    public static void handleNetworkState(final Context context, final MediaItem item, final boolean live) {

        // An activity that is already finishing gets no dialog and no playback, so nothing is
        // shown over a window that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        // The live button is tracked before the connection check, so it is counted even when a
        // dialog then blocks playback.
        if (live) {
            OmnitureTrackingHelper.trackLiveButton();
        }

        // Any exception from the state lookup, dialog creation or starting playback is printed and
        // swallowed here, so callers never see a failure.
        try {
            // A connection state with no case below falls out of the switch with nothing shown and
            // nothing played.
            switch (NetworkStatus.getConnectionState()) {
                case ERROR_WIFI:
                    ErrorDialogFactory.createErrorDialog(context, StringRes.error_wifi_service_title, StringRes.error_wifi_service_message, StringRes.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1, null).show();
                    break;
                case NO_CONNECTION:
                    ErrorDialogFactory.createErrorDialog(context, StringRes.error_wifi_service_title, StringRes.message_internet_required, StringRes.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1, null).show();
                    break;
                case ERROR_MOBILE:
                    ErrorDialogFactory.createErrorDialog(context, StringRes.video_error_cellular_data_alert_title, StringRes.video_error_cellular_data_not_allowed, StringRes.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1, null).show();
                    break;
                case WARNING:
                    // Only the warning case offers a choice: continue dismisses the dialog and
                    // then takes the same live or item path as the NO case, while cancel only
                    // dismisses it.
                    ErrorDialogFactory.createErrorDialog(context, StringRes.video_error_cellular_data_alert_title, StringRes.video_error_cellular_data_warning, StringRes.warning_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (live) {
                                checkLiveVideos(context);
                            } else {
                                playItem(context, item);
                            }
                        }
                    }, StringRes.warning_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
                // With no connection problem, playback starts immediately without any dialog.
                case NO:
                    if (live) {
                        checkLiveVideos(context);
                    } else {
                        playItem(context, item);
                    }
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    private static final void checkLiveVideos(final Context context) {
        // If location is not enabled nothing happens at all, not even a toast.
        if (AppUtils.checkLocationEnabled()) {
            LocationHandler.getInstance().start(new LocationHandler.LocationCallback() {
                @Override
                public void onLocationUpdate(final Location location) {
                    // A non-null zone for the reported location starts the player with no item and
                    // the flag set to true; without a zone the user only sees a toast.
                    if (TemplateCacheManager.getInstance().selectZone(location) != null) {
                        AppUtils.startPlayer(null, true);
                    } else {
                        Toast.makeText(context, StringRes.no_live_videos, Toast.LENGTH_LONG).show();
                    }
                }
            }, null);
        }
    }

    private final static void playItem(final Context context, final MediaItem item) {
        startPlayback(context, item);
    }

    /**
     * An item without a content id is replaced by the release whose id is the last path segment of
     * its stream URL. A segment that is not a number names no release, so nothing plays, and a
     * release that is not found leaves null.
     */
    private static void resolveAndPlay(final Context context, final MediaItem item) {
        MediaItem release = null;
        // Only items lacking a content id need a lookup. Long.valueOf turns a segment such as
        // "12345" into 12345, while a segment such as "abc" throws NumberFormatException.
        if (item.getContentId() == null) {
            // look the release up by the id at the end of the stream url
            final String releaseId = com.lorvozo.core.Utility.getFileName(item.getStreamUrl());
            try {
                release = TemplateCacheManager.getInstance().findReleaseById(Long.valueOf(releaseId));
            } catch (final NumberFormatException e) {
                e.printStackTrace();
                // Returning here keeps the player from starting at all when the segment is not a
                // number.
                return;
            }
        }

        // Items with a content id play as given; all others play the looked-up release, which may be
        // null.
        AppUtils.startPlayer(item.getContentId() != null ? item : release, false);

    }

    /**
     * A null stream URL only shows a toast. An item that is not publicly available starts the player
     * directly, asking for authorization, and a public item is resolved first.
     */
    private static void startPlayback(final Context context, final MediaItem item) {
        // Both values are logged before the null check below, so a missing stream URL shows up in
        // the log as "null".
        AppLogger.logDebug("EpisodeHelper", "clicked item: ===" + item.getTitle());
        AppLogger.logDebug("EpisodeHelper", "clicked item url: ===" + item.getStreamUrl());
        if (item.getStreamUrl() != null) {
            if (!item.isPubliclyAvailable()) {
                AppUtils.startPlayer(item, true);
            } else {
                resolveAndPlay(context, item);
            }
        } else {
            // The stream URL is null in this branch, so the toast always ends with "null".
            Toast.makeText(context, "could not play mediaUrl :" + item.getStreamUrl(), Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Static helpers for an Android app: bitmap decoding, rating labels, permission results,
 * fullscreen window setup, starting playback, alerts and dialogs, location checks, relaunching
 * when the app isn't loaded, and the entitlement flow. Most helpers reach the current activity,
 * resources and auth interface through the AppContext singleton rather than taking them as
 * arguments. Several methods do nothing visible when no current activity is available, or only log
 * it. showMessage and showEntitlementMessage both end in showAlert, so every alert goes through
 * that one null-activity check.
 */
package com.lorvozo.templateapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.LocationHandler;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.ProviderContainer;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.cache.UserManager;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.dialog.ErrorDialogFactory;

import java.io.File;

public class AppUtils {

    /**
     * Example: number 25 and scale 0.5 give 25 / 10 = 2, then 2 / 0.5 = 4.0, which ceils to 4; a
     * scale below 1 enlarges the result and a scale of 0 gives an infinite double before the cast.
     */
    public static int ceilScaled(long number, double scale) {
        // integer division by 10 happens before scaling
        return (int) Math.ceil((number / 10) / scale);
    }

    public static Bitmap decodeSampledResource(Context context, int resource, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With only bounds requested, the decode fills outWidth and outHeight but builds no
        // pixels, so the first pass only measures the resource.
        options.inJustDecodeBounds = true;
        // The first options object holds the measured size for the loop below and is not reused
        // for the real decode.
        BitmapFactory.decodeResource(context.getResources(), resource, options);

        // calculate sample size
        int inSampleSize = 1;

        // Doubling stops once halving again would drop either side below the requested size, so
        // the result is a power of two that keeps both sides at least as large as requested.
        // Example: 2000x1000 for 400x300 gives 2, then 250 < 300 stops it, so the bitmap is
        // 1000x500.
        while ((options.outWidth / inSampleSize) / 2 >= reqWidth && (options.outHeight / inSampleSize) / 2 >= reqHeight) {
            inSampleSize *= 2;
        }

        // decode bitmap with inSampleSize set
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = inSampleSize;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Setting density, screen density and target density to the same device dpi leaves the
        // decoder no density ratio to scale by, so the sampled size is the final size.
        options2.inDensity = dm.densityDpi;
        options2.inScreenDensity = dm.densityDpi;
        options2.inTargetDensity = dm.densityDpi;

        return BitmapFactory.decodeResource(context.getResources(), resource, options2);
    }

    /**
     * The flags are checked in a fixed order and the first true one wins, so C beats C8, G and PG;
     * if all are false the result is an empty string.
     */
    public static String getRatingLabel(boolean isRaitingC, boolean isRatingC8, boolean isRatingG, boolean isRatingPG) {
        String viewRating = "";
        if (isRaitingC)
            viewRating = "C";
        else if (isRatingC8)
            viewRating = "C8/C8";
        else if (isRatingG)
            viewRating = "G";
        else if (isRatingPG)
            viewRating = "PG";
        return viewRating;
    }

    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 901 and 902 are handled; any other code falls through the switch with
        // no effect.
        switch (requestCode) {
            // For 901 a grant starts a location request, and a denial or an empty result array
            // shows a long toast on the current activity.
            case 901: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LocationHandler.getInstance().requestLocation();

                } else {
                    Toast.makeText(AppContext.getInstance().getCurrentActivity(), R.Strings.location_denied_warning, Toast.LENGTH_LONG).show();
                }
            }
            break;

            // For 902, initialize runs whether or not the permission was granted, and
            // setupRequestor always follows it.
            case 902: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppContext.getInstance().getAuthInterface().initialize();
                } else {
                    AppContext.getInstance().getAuthInterface().initialize();
                }
                AppContext.getInstance().getAuthInterface().setupRequestor();
            }
            break;
        }
    }

    public static void openPlayStore(Context context) {
        // The store URL comes from the update config, not from the context passed in.
        String url = AppContext.getInstance().getUpdateConfig().getGooglePlayUrl();
        if (!TextUtils.isEmpty(url)) {
            // With a URL but a null context, nothing is opened and no message is shown.
            if (context != null) {
                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else {
            Toast.makeText(context, "GooglePlayUrl need to be set in update file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets all the fullscreen flags
     */
    @SuppressWarnings("deprecation")
    public static void setFullscreenFlags(View contentView) {
        // Below Jelly Bean the window-level fullscreen flag is set on the current activity
        // instead, and the contentView argument is ignored.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Activity activity = AppContext.getInstance().getCurrentActivity();
            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (contentView != null) {
                // These flags hide both the status bar and the navigation bar and lay the content
                // out behind them. IMMERSIVE lets a swipe from the edge bring the bars back.
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }


    /**
     * A null mediaItem means live playback. In that case the analytics item and stream URL come
     * from AppContext, and authorization is always requested whatever flag is passed.
     */
    static public void startPlayer(MediaItem mediaItem, boolean addobeAuthzNeeded) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        if (activity != null) {

            // The receiving activity finds these extras by the exact key strings, so renaming a
            // key changes what it receives.
            Intent intentPlay = new Intent(activity, AppContext.getInstance().getMainActivityClass());
            if (mediaItem != null) {
                intentPlay.putExtra("videoAnalytics", EpisodeSummary.fromMediaItem(mediaItem));
                intentPlay.putExtra("videoContentId", mediaItem.getContentId());
                intentPlay.putExtra("show_title", mediaItem.getTitle());
                intentPlay.putExtra("episode_title", mediaItem.getSubtitle());
                intentPlay.putExtra("episode_description", mediaItem.getDescription());
                intentPlay.putExtra("season", mediaItem.getSeasonNumber());
                intentPlay.putExtra("episode_nb", mediaItem.getEpisodeNumber());
                intentPlay.putExtra("duration", mediaItem.getDurationSeconds());
                intentPlay.putExtra("AIR_DATE", mediaItem.getReleaseTime());
                intentPlay.putExtra("adobeAuthzNeeded", addobeAuthzNeeded);
            } else {
                intentPlay.putExtra("videoAnalytics", AppContext.getInstance().getLivePlaybackItem());
                intentPlay.putExtra("IsLive", true);
                intentPlay.putExtra("adobeAuthzNeeded", true);
            }

            // These flags reuse an existing instance of the main activity if there is one, and
            // clear the activities above it.
            intentPlay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentPlay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentPlay.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            String smilUrl;
            if (mediaItem != null) {
                smilUrl = mediaItem.getStreamUrl();
            } else {
                smilUrl = AppContext.getInstance().getLiveStreamUrl();
                // Only the live path checks for a null URL. It then shows a toast and returns
                // before the intent is started; a media item's URL is passed on unchecked.
                if (smilUrl == null) {
                    Toast.makeText(AppContext.getInstance().getCurrentActivity(), R.Strings.live_station_fetch_failed, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            intentPlay.putExtra("SmilURL", smilUrl);

            activity.startActivity(intentPlay);
        }
    }

    static public void deleteExternalFile(String fileName) {
        // The file is resolved relative to the root of external storage, so fileName is a path
        // under that root.
        String filePath = Environment.getExternalStorageDirectory().getPath();
        File file;
        try {
            file = new File(filePath, fileName);
            if (file.exists()) {
                // The boolean result of delete is ignored, so a failed delete is not logged.
                file.delete();
            } else {
                AppLogger.logError("SMUtility", "file does not exist: " + filePath + fileName);
            }
        } catch (Exception e) {
            AppLogger.logError("SMUtility", "Exception while deleting file " + e.getMessage());
        }
    }

    static public void showMessage(String title, String message) {
        // Passing null for the subscription message leaves only the title and the message text.
        showAlert(title, null, message);
    }

    static public void showAlert(String title, String subscriptionMessage, String tvProviderMessage) {
        // With no current activity the alert is dropped and only a debug log line remains.
        if (AppContext.getInstance().getCurrentActivity() != null) {
            ErrorDialogs.startErrorActivityWithTitle(AppContext.getInstance().getCurrentActivity(), title, subscriptionMessage, tvProviderMessage, AppContext.getInstance().getString(R.Strings.OK), -1);
        } else {
            AppLogger.logDebug("SMUtility", "Error at null activity...   tite: " + title + ",  message" + tvProviderMessage);
        }
    }

    public static boolean checkLocationEnabled() {
        boolean result = true;
        // The dialog can appear only on API 22 or lower, and only when the app needs location and
        // location services are off; in every other case the method returns true without any UI.
        if (
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) &&
                        AppContext.getInstance().isLocationRequired() &&
                        !LocationHandler.getInstance().isLocationEnabled()) {

            // The first button just closes the dialog so the user can go on browsing. The second
            // opens the system location settings from the current activity.
            final Dialog dialog = ErrorDialogFactory.createErrorDialog(AppContext.getInstance().getCurrentActivity(), R.Strings.location_services_disabled_title, R.Strings.location_services_disabled_description,
                    R.Strings.browse_content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    },
                    R.Strings.error_location_service_button_Settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppContext.getInstance().getCurrentActivity().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    // Returning true consumes every key event, so back is the only key that closes
                    // the dialog and other keys do nothing.
                    return true;
                }
            });

            dialog.show();
            // False tells the caller the check failed and a dialog is now on screen.
            result = false;
        }
        return result;
    }

    static public boolean checkAppRestart(Activity activity) {
        // A relaunch is needed only when the app isn't loaded and the activity is not already the
        // package's launch activity; comparing against the launch class stops the launcher itself
        // from looping.
        if (!AppContext.getInstance().isAppLoaded()) {

            String pkgName = AppContext.getInstance().getPackageName();
            PackageManager pm = AppContext.getInstance().getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
            String className = launchIntent.getComponent().getClassName();
            if (!className.equals(activity.getClass().getName())) {
                try {
                    AppLogger.logDebug("SMUtility", "Recreating activity " + activity.getClass().getCanonicalName() +
                            " without app loaded ... so reload app with launch class " + className);
                    Class launchClass = Class.forName(className);
                    activity.startActivity(new Intent(activity, launchClass));
                    // Finishing the current activity after starting the launch class means back
                    // does not return to the activity that lacked a loaded app.
                    activity.finish();
                    // True tells the caller to stop its own setup. If the class can't be loaded,
                    // the error is logged and false is returned.
                    return true;
                } catch (Exception e) {
                    AppLogger.logError("SMUtility", "checkApplicationRestart errorMessage " + e.getMessage());
                }
            }
        }
        return false;
    }

    static public ProviderTemplate getProvider() {
        return UserManager.findRealm();
    }

    public static void setLayoutFullscreen(View contentView) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (contentView != null) {
                // Unlike setFullscreenFlags, only the layout flags are set here, so the bars stay
                // visible while the content draws behind them.
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    static public void showEntitlementMessage() {

        ProviderTemplate provider = getProvider();
        ProviderContainer container = CacheManager.getInstance().getContainer();
        String tvProviderMessage = null;
        if (provider != null) {
            tvProviderMessage = provider.getContactSupportMessage();
        }

        // A missing support message, or one holding the literal text "null" in any case, falls
        // back to the generic entitlement description.
        if (TextUtils.isEmpty(tvProviderMessage) || tvProviderMessage.equalsIgnoreCase("null")) {
            tvProviderMessage = AppContext.getInstance().getResources().getString(R.Strings.generic_user_entitlement_description);
        }

        // The app name is the title, and the container's not-authorized text fills the
        // subscription slot of the alert.
        AppUtils.showAlert(AppContext.getInstance().getResources().getString(R.Strings.app_name), container.getNotAuthorizedMessage(), tvProviderMessage);

        // Logout is requested right after the alert is started, so the user is signed out whether
        // or not the alert could be shown.
        AppContext.getInstance().getAuthInterface().requestLogout();
    }
}

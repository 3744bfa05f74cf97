/*
 * Static helpers for dates and durations, device identity and environment checks, URL and query
 * building, simple I/O and an alert dialog. The device id is the only persisted state: getDeviceId
 * creates it once and stores it under SMDEVICE_ID in PreferencesHelper. sendErrorFeedback ties
 * several helpers together. It combines getHardwareInfo, getScreenSize, isDeviceRooted,
 * formatDateTime and getDeviceId into parameters, encodes them with buildQueryString and starts a
 * ByteArrayTask on the thread pool.
 */
package com.lorvozo.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

import com.lorvozo.core2.AppResources;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.UserManager;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.core.model.ScreenSize;

public class Utility {

    /**
     * Subject name of the standard Android debug signing certificate, compared with each package
     * signature in isSignedWithDebugCert.
     */
    private static final X500Principal DEBUG_CERTIFICATE_PRINCIPAL =
            new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Counts calendar days by moving the start of day1 forward one day at a time until it reaches
     * the start of day2. Times of day are ignored, so 23:00 to 01:00 the next day counts as 1, and
     * day1 on or after day2 gives 0.
     */
    public static int daysBetween(Date day1, Date day2) {
        Calendar startDate = startOfDay(day1);
        Calendar endDate = startOfDay(day2);

        int daysBetween = 0;
        while (startDate.before(endDate))
        {
            startDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }

        return daysBetween;
    }

    /**
     * Returns the stored id. On first use it builds one from the current milliseconds followed by
     * a random non-negative int, then saves it so later calls return the same value.
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceId() {
        String deviceid = PreferencesHelper.getString("SMDEVICE_ID");
        if (deviceid == null) {
            long seed = System.currentTimeMillis();
            Random rand = new Random(seed);
            seed = System.currentTimeMillis();
            deviceid = String.format("%d%d", seed, rand.nextInt(Integer.MAX_VALUE));
            PreferencesHelper.putString("SMDEVICE_ID", deviceid);
        }
        return deviceid;
    }

    /**
     * Takes milliseconds and drops any remainder below a second. For example, 3,725,000 becomes
     * 3725 seconds, which is 1 hour, 2 minutes and 5 seconds, giving "01:02:05"; hours are not
     * capped at two digits.
     */
    public static String formatDuration(int duration)
    {
        duration = duration / 1000;
        int h = duration / 3600;
        int m = duration % 3600 / 60;
        int s = duration % 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    public static String getUrlOrigin(String url) {
        String origin = "";
        try {
            URL urlAddress = new URL(url);
            origin = String.format("%s://%s/", urlAddress.getProtocol(), urlAddress.getAuthority());
        } catch (MalformedURLException e) {
            // Malformed input yields the empty string, not null.
            AppLogger.logError("Utility", "Malformed url: " + url);
        }
        return origin;
    }

    /**
     * Returns null on both paths. Nothing is sent when the configured alternate error URL is
     * empty; otherwise the report is appended to that URL as a query string and handed to
     * ByteArrayTask.
     */
    public static String sendErrorFeedback(String errorName, String errorCode, String errorDescription, String errorException) {
        String errorFeedbackUrl = AppContext.getInstance().getConfig().getAlternateErrorReportUrl();
        if (TextUtils.isEmpty(errorFeedbackUrl)) {
            return null;
        }

        HashMap<String, String> params = new HashMap<String, String>();

        String description = errorDescription;
        // When the exception text is present it is appended after " : ", so "timeout" plus
        // "IOException" gives "timeout : IOException".
        if (!TextUtils.isEmpty(errorException)) {
            description += " : " + errorException;
        }

        params.put("errorName", errorName);
        params.put("errorCode", errorCode);
        params.put("description", description);
        params.put("model", String.format("%s_%s", Build.MANUFACTURER, Build.MODEL));
        params.put("appVersion", AppContext.getInstance().getVersionName());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("psdkVersion", AppContext.getInstance().getAppId());
        params.put("app", AppContext.getInstance().getResources().getString(AppResources.ResourceIds.feedback_url_brand));
        params.put("cpu", getHardwareInfo());
        ScreenSize screenSize = getScreenSize(AppContext.getInstance().getApplicationContext());
        // The root flag and the screen size are joined with no separator, for example
        // "rooted:false1080X1920".
        params.put("other", "rooted:" + isDeviceRooted() + String.format("%sX%s", screenSize.getWidth(), screenSize.getHeight()));
        params.put("date", new Date().toString());
        params.put("insertDate", formatDateTime(new Date()));
        params.put("device", getDeviceId());
        params.put("user", UserManager.getInstance().getAlternateId());

        String postfix = buildQueryString(params);

        String urlPath = String.format("%s?%s", errorFeedbackUrl, postfix);
        ByteArrayTask task = new ByteArrayTask();
        // Runs on the shared thread pool, so this method returns before the request completes and
        // never sees its result.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { urlPath });

        return null;
    }

    /**
     * Returns null for a null or empty map. Otherwise each key and value is UTF-8 form-encoded and
     * joined as k=v pairs with &, in HashMap iteration order rather than insertion order; for
     * example, {q: "a b"} gives "q=a+b".
     */
    public static String buildQueryString(HashMap<String, String> params) {

        String postfix = null;

        if (params != null && params.size() > 0) {
            StringBuffer buffer = new StringBuffer();

            for (String key : params.keySet()) {
                String value = params.get(key);
                try {

                    // A null value is sent as an empty value, as in "key=".
                    if (value == null)
                        value = "";

                    buffer.append(URLEncoder.encode(key, "UTF-8"));
                    buffer.append("=").append(URLEncoder.encode(value, "UTF-8"));
                    buffer.append("&");
                } catch (Exception e) {
                    // An entry whose encoding fails is logged and left out, and the remaining
                    // entries are still joined.
                    AppLogger.logDebug("Utility", "toLogErrorMap key:" + key + " value:" + value);
                    e.printStackTrace();
                }
            }

            postfix = buffer.toString();
            // Removes the single trailing separator added after the last pair.
            if (postfix.endsWith("&")) {
                postfix = postfix.substring(0, postfix.length() - 1);
            }
        }

        return postfix;
    }

    /**
     * Uses the default time zone, so the result is local midnight of the day that contains the
     * given instant.
     */
    public static Calendar startOfDay(Date day) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(day);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        return startCalendar;
    }

    public static void broadcastAuthStatus(Context context, int status) {
        // Captured before the update below, so receivers can compare the old state with the new
        // status.
        boolean wasAuthorized = AppContext.getInstance().getAuthInterface().isAuthorized();
        // statuses 2 and 3 mark the user as authorized, 1, 5, 6 and 7 as not authorized
        if (status == 3 || status == 2) {
            AppContext.getInstance().getAuthInterface().setAuthorized(true);
        } else if (status == 5 ||
                status == 7 ||
                status == 6 ||
                status == 1) {
            AppContext.getInstance().getAuthInterface().setAuthorized(false);
        }

        // Any other status, such as 4, leaves the authorized flag unchanged but is still
        // broadcast.
        Intent intent = new Intent();
        intent.setAction("com.lorvozo.smadobepass.lib.BROADCAST");
        intent.putExtra("com.lorvozo.smadobepass.lib.STATUS", status);
        intent.putExtra("com.lorvozo.smadobepass.lib.STATUS_WAS_AUTHORIZED", wasAuthorized);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // LocalBroadcastManager delivers only within this process, to receivers registered for
        // this action.
        android.support.v4.content.LocalBroadcastManager localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    public static void showAlert(String title, String message, Activity activity) {

        // Without an activity, the current one from AppContext is used; if there is none, no
        // dialog is shown.
        if (activity == null)
            activity = AppContext.getInstance().getCurrentActivity();

        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(AppResources.ResourceIds.OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(true)
                    .show();
        }
    }

    /**
     * Verifies if given number is in the specified range. Comparison is inclusive.
     * A bound of 0 is not checked.
     * @return True if source is in the range, false otherwise
     */
    public static boolean isInRange(long source, long min, long max) {
        //noinspection SimplifiableIfStatement
        // Check the minimum if specified
        if (min != 0) {
            if (source < min) {
                return false;
            }
        }

        // Check the maximum if specified
        if (max != 0) {
            // Example: min 0, max 10 and source -5 returns true because a zero minimum is skipped;
            // min 5, max 10 and source 10 also returns true.
            return source <= max;
        }

        // must be in range (or no range)
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks, then closes it, since closing the
     * buffered wrapper also closes the given stream. A read failure returns null rather than the
     * bytes read so far.
     */
    public static byte[] readBytes(InputStream inputStream) {

        BufferedInputStream bis = new BufferedInputStream(inputStream);
// this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] bytes = null;

        try {

// this is storage overwritten on each iteration with bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            while (true) {

                int len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                byteBuffer.write(buffer, 0, len);
            }
            bytes = byteBuffer.toByteArray();

        } catch (Exception e) {
            AppLogger.logError("Utility", "readBytesFromInputStream Exception");

        }

        finally {

// we are finished with the stream, so we close it

            try {

                if (byteBuffer != null) {
                    byteBuffer.close();
                }

                if (bis != null)
                    bis.close();
            } catch (Exception e) {
                AppLogger.logError("Utility", "readBytesFromInputStream Exception in finally");

            }

        }

        return bytes;
    }

    /**
     * The scaled value is truncated: 10 dip at density 1.5 gives 15, and 3 dip at 1.5 gives 4 from
     * 4.5.
     */
    public static int dipToPx(Context context, int dipUnit) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dipUnit,
                r.getDisplayMetrics()
        );
    }

    public static ScreenSize getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Width and height in pixels of the default display, as filled in by getSize.
        display.getSize(size);

        return new ScreenSize(size.x, size.y);
    }

    /**
     * Manufacturer and model are joined with an underscore and URL-encoded, so spaces become +.
     */
    public static String getEncodedDeviceModel() {
        return URLEncoder.encode(String.format("%s_%s", Build.MANUFACTURER, Build.MODEL));
    }

    /**
     * Whole hours are dropped: 3,725,000 ms is 3725 s, which leaves 125 s after removing the hour,
     * giving "02:05".
     */
    public static String formatMinutesSeconds(int duration) {
        int seconds = (duration / 1000) % 3600;
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Formats as a three-letter English month and a two-digit day, in the default time zone.
     */
    public static String formatShortDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("MMM dd", Locale.US);
        return df.format(date);
    }

    /**
     * Accepts only whole-second timestamps that end in a literal Z and reads them as UTC.
     * Fractional seconds or numeric offsets fail to parse, and the method then returns null.
     */
    public static Date parseIsoDate(String isoDate) {
        SimpleDateFormat df =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = df.parse(isoDate);
        } catch (Exception e) {
            AppLogger.logError("Utility", e.getMessage());
        }

        return date;
    }

    /**
     * Joins the hardware, both ABI fields and the board with underscores; used in user metadata
     * and in error feedback.
     */
    public static String getHardwareInfo() {
        return Build.HARDWARE + "_" +
                Build.CPU_ABI + "_" +
                Build.CPU_ABI2 + "_" +
                Build.BOARD;
    }

    /**
     * Returns the text after the last slash, so "a/b/c.txt" gives "c.txt". A path with no slash is
     * returned unchanged, a path ending in a slash gives "", and null or empty gives "".
     */
    public static String getFileName(String path) {
        String result = path;
        if (result == null || result.isEmpty()) {
            result = "";
        } else {
            int index = result.lastIndexOf('/');
            if (index >= 0) {
                result = result.substring(index + 1);
            }
        }
        return result;
    }

    public static String formatDateTime(Date date) {
        DateFormat df = DateFormat.getDateTimeInstance();
        // Uses the default locale's medium style but always the New York time zone, whatever the
        // device zone is.
        df.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return df.format(date);
    }

    public static boolean isTablet(Context context) {
        boolean tablet = false;

        // Only devices already flagged by isSw720 are checked further; all others count as not
        // tablets.
        if (AppContext.getInstance().isSw720()) {
            ScreenSize screenSize = Utility.getScreenSize(context);
            float screenAspectRatio = (float) Math.max(screenSize.getWidth(), screenSize.getHeight()) / Math.min(screenSize.getWidth(), screenSize.getHeight());
            // The long side divided by the short side must be under 1.5: 1024x768 gives 1.33 and
            // counts, while 1280x800 gives 1.6 and does not.
            tablet = screenAspectRatio < 1.5f;
        }

        return tablet;
    }

    /**
     * True on the first hit: test-keys in build tags, the listed file existing, or any "which su"
     * command finding su.
     */
    public static boolean isDeviceRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        // The checks run from cheapest to costliest and stop at the first hit, so processes are
        // started only when the tag and file checks both fail.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // check if /system/app/Superuser.apk is present
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
            // ignore
        }
        // try executing commands
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su")
                || canExecuteCommand("which su");
    }

    public static boolean isSignedWithDebugCert(Context context) {

        // Determine if we were signed with the debug certificate.
        boolean isApkInDebug = false;
        try {
            // Get the signature of this package.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            // For each signature check if we have an android debug certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Each signing certificate is parsed as X.509 and matched by subject; the loop stops
            // at the first debug match, so one debug signature among several is enough.
            for (int i = 0; i < signatures.length; i++) {
                Signature signature = signatures[i];
                InputStream input = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(input);
                isApkInDebug = cert.getSubjectX500Principal().equals(DEBUG_CERTIFICATE_PRINCIPAL);

                if (isApkInDebug) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package, like an unparsable certificate below, is treated as not
            // debug-signed.
            isApkInDebug = false;
        } catch (CertificateException e) {
            isApkInDebug = false;
        }

        return isApkInDebug;
    }

    /**
     * True when the command runs and exits with 0 (for "which su", when su is found); the output
     * is never read.
     */
    private static boolean canExecuteCommand(String command) {
        boolean executedSuccessfully;
        try {
            // waitFor blocks until the process exits; a failure to start, such as a missing
            // binary, throws and counts as false.
            executedSuccessfully = Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            executedSuccessfully = false;
        }

        return executedSuccessfully;
    }

    /**
     * The application label from the manifest, resolved through the package manager so that a
     * string resource becomes its text.
     */
    public static final String getAppName() {
        Context context = AppContext.getInstance();
        return context.getApplicationInfo()
                .loadLabel(context.getPackageManager()).toString();
    }

    public static void logMemoryUsage() {
        final Runtime runtime = Runtime.getRuntime();

        // A megabyte here is 1,000,000 bytes, so a max heap of 268,435,456 bytes is logged as 268.
        final long megabyte = 1000000L;
        final long maxMemory = runtime.maxMemory() / megabyte;
        final long freeMem = runtime.freeMemory() / megabyte;
        final long totalMem = runtime.totalMemory() / megabyte;

        ActivityManager am = (ActivityManager) AppContext
                .getInstance()
                .getSystemService(
                        Context.ACTIVITY_SERVICE);
        // memoryClass and largeMemoryClass are the per-app heap limits in megabytes reported by
        // ActivityManager.
        int heapLimit = am.getMemoryClass();
        int largeHeapLimit = am.getLargeMemoryClass();

        AppLogger.logVerbose("Utility", "MemoryDebug" + " memoryClass:" + Integer.toString(heapLimit) +
                " largeMemoryClass:" + largeHeapLimit +
                " maxMem:" + maxMemory +
                " totalMem:" + totalMem +
                " freeMem:" + freeMem +
                " device:" + getEncodedDeviceModel());

    }
}

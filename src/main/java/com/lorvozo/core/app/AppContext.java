/*
 * Base Application that holds app-wide state for the rest of the program. onCreate stores the
 * singleton and reads the sw600 and sw720 boolean resources into the tablet flags. It also records
 * launch bookkeeping (first-run date, last run date, run count, selected provider) in the default
 * shared preferences. A lifecycle callback tracks the current activity and calls onForeground when
 * the activity that was just paused resumes again; onForeground restarts the country check and the
 * authorization check. The class is itself the listener for location-state and authorization
 * results, keeping the outcome in countryStatus. Orientation helpers work out the current screen
 * orientation from display rotation and size, then lock phones to portrait and tablets to
 * landscape. Subclasses supply the app id, main activity, tracker and module setup; sharedConfig
 * is only read here, never assigned.
 */
package com.lorvozo.core.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewConfiguration;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lorvozo.core2.AppResources;
import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.LocationHandler;
import com.lorvozo.cache.LocationHandler.LocationState;
import com.lorvozo.cache.LocationHandler.LocationStateListener;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.cache.UserManager;
import com.lorvozo.cache.UserManager.AuthorizationListener;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.config.UpdateConfig;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.CrashReportHelper;
import com.lorvozo.core.CrittercismUtil;
import com.lorvozo.core.ImageDiskCache;
import com.lorvozo.core.ImageMemoryCache;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.TrackingFlag;
import com.lorvozo.core.Utility;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AppContext extends Application implements LocationStateListener, AuthorizationListener{
    /**
     * Starts empty, is restored from the "SettingsProvider" preference in onCreate, and is written
     * back to that preference by setProviderId.
     */
    private String selectedProviderId = "";

    /**
     * Assigned at the start of onCreate and null before then; getAppContext and getInstance both
     * depend on it.
     */
    private static AppContext instance;
    private android.app.ActivityManager activityManager;

    protected boolean firstRun;
    protected Date firstRunDate;
    protected Date lastRunDate;
    protected int runCount;
    protected boolean isTablet;
    protected boolean isSw720;
    protected boolean isSw600;
    protected SharedConfig sharedConfig;
    protected UpdateConfig updateConfig;
    protected float density;

    private boolean isDebugBuild;
    private ImageLoader imageLoader;
    private ImageMemoryCache imageCache;
    private SharedPreferences prefs;
    private AuthInterface authInterface;
    /**
     * Starts at INIT. Once onAllowedCountry sets ALLOWED_COUNTRY, neither onWrongCountry nor
     * onSearchingTimeout changes it again.
     */
    protected LocationState countryStatus = LocationState.INIT;
    /**
     * Set on every activity create and resume and by setCurrentActivity, and not cleared on
     * destroy, so users such as startServices check isFinishing before touching it.
     */
    private Activity currentActivity;
    /**
     * Computed at the end of onCreate by comparing the stored "lastRunVersion" with the current
     * version name; logVersionInfo stores the new name.
     */
    private boolean isNewVersion;
    /**
     * Only markAppLoaded sets it, and nothing here resets it to false.
     */
    private boolean appLoaded = false;

    /**
     * Uses reflection to set the private static sHasPermanentMenuKey field of ViewConfiguration to
     * false, so the device reports no hardware menu key. Any reflection failure, such as the field
     * not existing, is printed and otherwise ignored.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The anonymous callback remembers the last paused activity. When that same instance is
     * resumed next, onForeground runs; for example, A paused then A resumed triggers it, but A
     * paused then B resumed does not.
     */
    private void registerLifecycleCallbacks(){
        currentActivity = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            Activity pausedActivity = null;

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on every resume so the field follows the activity in front.
                currentActivity = activity;

                // The same activity resuming right after its pause means the app returned from the background
                if(activity == pausedActivity) {
                    onForeground();
                    AppLogger.logDebug("SMApplication", "onActivityResumed from background " + activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only recorded here; the comparison happens in onActivityResumed.
                pausedActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Also set at creation, so an activity is known before its first resume.
                currentActivity = activity;
            }
        });
    }

    /**
     * Below API 24 this returns false without calling isInMultiWindowMode, which does not exist on
     * those versions.
     */
    @TargetApi(24)
    private boolean isInMultiWindow(Activity activity){
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    /**
     * Rotation alone is relative to the device's natural orientation, so it is combined with the
     * current width and height. If portrait-looking sizes match rotation 0/180, or landscape sizes
     * match 90/270, the natural orientation is portrait and the first table applies. Otherwise the
     * second table applies. Example: a landscape-natural tablet held normally gives rotation 0
     * with width greater than height, fails both tests and maps to LANDSCAPE.
     */
    private int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Every branch below overwrites this, so UNSPECIFIED is never returned.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // Devices whose natural orientation is portrait report rotation 0/180 with height > width;
        // for devices with a landscape natural orientation the rotation values are shifted
        if(((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public abstract String getAppId();

    public void deleteExpiredImages() {
        ImageDiskCache.deleteExpiredImages();
    }

    public void markAppLoaded() {
        appLoaded = true;
    }

    public boolean isAppLoaded() {
        return appLoaded;
    }

    public boolean isFullScreen() {
        return false;
    }

    public String getCustomAdParameters() {
        return "";
    }

    public boolean isDialogMode() {
        return isTablet();
    }

    public boolean isMvpdEnabled() {
        return !TextUtils.isEmpty(getConfig().getAdobePassRequestorId());
    }

    public String getBduName() {
        // Looks up the selected provider id in the cache and falls back to an empty string when no
        // provider matches.
        ProviderTemplate provider = CacheManager.getInstance().findProvider(getProviderId());
        return provider != null ? provider.getName() : "";
    }


    /**
     * Returns true when no lock is needed, meaning multi-window mode or an allowed orientation.
     * Otherwise it requests sensor landscape on tablets and fixed portrait on phones, then returns
     * false. Example: a phone in landscape is not allowed, so it is forced to PORTRAIT.
     */
    public boolean lockOrientation(Activity activity){
        if(!isInMultiWindow(activity) && !isOrientationAllowed(activity)){
            if(isTablet){
                int screenOrientation = getScreenOrientation(activity);

                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }else{
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }else{
            return true;
        }
    }

    public int getOrientationMode() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Phones allow only portrait and reverse portrait, and tablets allow only landscape and
     * reverse landscape. Any other value leaves allowed false.
     */
    public boolean isOrientationAllowed(Activity activity) {
        boolean allowed = false;
        int orientation = getScreenOrientation(activity);
        switch(orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if(!isTablet) {
                    allowed = true;
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                allowed = isTablet;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                if(!isTablet) {
                    allowed = true;
                }
                break;
        }
        return allowed;
    }



    public String getLiveStreamUrl() {
        return null;
    }

    @Override
    public void onWrongCountry(){
        // The dialog is shown on every call while an activity is known and location is required,
        // even after the country was allowed.
        if (currentActivity != null && isLocationRequired()) {
            showGeoBlockedDialog(currentActivity);
        }

        if (countryStatus != LocationState.ALLOWED_COUNTRY) {
            countryStatus = LocationState.WRONG_COUNTRY;
        }
    }

    @Override
    public void onSearchingTimeout() {
        // A timeout does not downgrade a country that has already been allowed.
        if (countryStatus != LocationState.ALLOWED_COUNTRY) {


           if (countryStatus != LocationState.SEARCHING_TIMEOUT) {

            }

            countryStatus = LocationState.SEARCHING_TIMEOUT;
        }
    }

    @Override
    public void onAuthorizationResult(boolean allow) {

    }

    @Override
    public void onAllowedCountry(){
        // Set unconditionally, which latches the allowed state for the other two callbacks.
        countryStatus =  LocationState.ALLOWED_COUNTRY;
    }

    public boolean isCountryBlocked(){
        // True whenever LocationHandler reports location as not enabled.
        return !LocationHandler.getInstance().isLocationEnabled();
    }


    public void showGeoBlockedDialog(Activity activity) {
           Utility.showAlert(getString(AppResources.ResourceIds.geo_block_title), getString(AppResources.ResourceIds.geo_block_description), activity);
    }

    public abstract Class getMainActivityClass();

    public String normalizeSettings(String settings) {
        return settings;
    }


    public boolean isLocationRequired(){
        return true;
    }

    /**
     * This class never assigns sharedConfig, so this throws NullPointerException unless a subclass has
     * set it.
     */
    public boolean hasSessionToken() {
        return !TextUtils.isEmpty(getConfig().getSessionToken());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public AuthInterface getAuthInterface() {
        return authInterface;
    }

    public String getProviderId() {
        return selectedProviderId;
    }

    public void setProviderId(String providerId) {
        selectedProviderId = providerId;

        // prefs is created in onCreate, so this must not run before it. commit writes
        // synchronously, so the next onCreate reads the id back.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SettingsProvider", selectedProviderId);
        editor.commit();
    }

    public EpisodeSummary getLivePlaybackItem() {
        return null;
    }

    public boolean checkAuthorization(AuthorizationListener listener){
        // When the login has expired this returns true without starting a check. Otherwise it
        // hands the check to UserManager with the given listener and returns false.
        if(UserManager.getInstance().checkLoginExpired()){
          return true;
        }

        UserManager.getInstance().checkAuthorization(listener);
        return false;
    }

    public String getDeviceType() {
        return getString(AppResources.ResourceIds.ad_device_type);
    }

    public  abstract  AbstractTracker getAppConfig();
    protected abstract void initModules();

    public void startServices() {
        // Tracking is initialised before initModules. The activity already on screen then gets its
        // tracking lifecycle resumed, unless none is known or it is finishing.
        CrittercismUtil.startLocationTracking();
        CrashReportHelper.initCrashReporting();
        OmnitureTrackingHelper.initTracker(getApplicationContext(), getAppConfig());
        initModules();
        Activity activity = getInstance().getCurrentActivity();
        if ( activity != null && !activity.isFinishing() ) {
            OmnitureTrackingHelper.resumeLifecycle(activity);
        }
    }


    public boolean isDebugBuild() {
        return isDebugBuild;
    }

    public void setAuthInterface(AuthInterface authInterface) {
        this.authInterface = authInterface;
    }

    public void initialize() {
    }

    public void logVersionInfo() {
        AppLogger.logDebug("SMApplication", "SuccessfullyLoadVersionName:" + getVersionName() + " versionCode:" + getVersionCode());
        // Stored so the next onCreate compares against this version when setting isNewVersion.
        PreferencesHelper.putString("lastRunVersion", getVersionName());
    }

    public String readVersionName(boolean isFullVersion) {
        // Stays null if the package lookup fails, and that null then goes to callers such as
        // getVersionName.
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logDebug("SMApplication", e.getMessage());
        }
        return version;
    }

    public String getVersionName() {
        return readVersionName(false);
    }


    public boolean isUpgraded() {
        return isNewVersion;
    }

    // Restarts the country check when location is required, location services are enabled
    // and the country is not blocked
    public void checkCountryOnResume() {
        // The handler state is reset even when the conditions below prevent a new check from
        // starting.
        LocationHandler.getInstance().resetState();
        if(isLocationRequired() && getInstance().getConfig().isLocationServicesEnabled() &&
                       !isCountryBlocked()){
            AppLogger.logDebug("SMApplication","doCountryCheckWhenAppStartOrBackToForgroundAndPermissionOn");
            // Passing this routes the results to onWrongCountry, onSearchingTimeout and
            // onAllowedCountry.
            LocationHandler.getInstance().start(null, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because getAppContext, called on the next line, reads the static
        // instance.
        instance = this;
        isDebugBuild = Utility.isSignedWithDebugCert(getAppContext());
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float dpWidth  = dm.widthPixels / dm.density;
        density = dm.density;

        isSw720 = getResources().getBoolean(AppResources.BoolIds.sw720);
        isSw600 = getResources().getBoolean(AppResources.BoolIds.sw600);
        // Either resource flag marks the device as a tablet, and that drives isDialogMode,
        // isLargeScreen and the orientation rules.
        isTablet = isSw600 || isSw720;


        // The subclass hook runs after the size flags are set but before prefs and updateConfig
        // exist.
        initialize();
        TrackingFlag.enable();

        activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        disablePermanentMenuKey();

        updateConfig = new UpdateConfig(getAppContext());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing key defaults to true, so only the very first launch takes this branch.
        firstRun = prefs.getBoolean("firstRun", true);
        if (firstRun) {

            editor.putBoolean("firstRun", false);
            editor.putString("firstRunDate", new Date().toString());
        }
        DateFormat firstRunFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // The editor has not been committed yet, so prefs has no firstRunDate on first launch
            // and today's yyyy-MM-dd string is parsed. If parsing fails, the date falls back to
            // now.
            firstRunDate = firstRunFormat.parse(prefs.getString("firstRunDate", firstRunFormat.format(new Date())));
        } catch (ParseException e) {
            assert false;
            firstRunDate = new Date();
        }
        finally {
            // Overwrites the key in the same editor with the yyyy-MM-dd form before commit, so the
            // Date.toString value put above never reaches storage and later launches parse
            // cleanly.
            editor.putString("firstRunDate", firstRunFormat.format(firstRunDate));
        }

        selectedProviderId = prefs.getString("SettingsProvider", "");
        // Stored in US MM/dd/yyyy form; when absent, today is used and the date is marked for
        // saving.
        String last = prefs.getString("lastRunDate", null);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date today = new Date();
        boolean missingLastRunDate = false;
        if (last == null){
            lastRunDate = today;
            missingLastRunDate = true;
        }
        else {
            try {
                lastRunDate = dateFormat.parse(last);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Save date of this launch only if different from last
        if ( missingLastRunDate || Utility.daysBetween(lastRunDate, today) > 0){
            editor.putString("lastRunDate", dateFormat.format(new Date()));
        }
        // Counts launches, so the first launch reads 0 and stores 1.
        runCount = prefs.getInt("runCount", 0);
        ++runCount;
        editor.putInt("runCount", runCount);
        // One commit applies the first-run, date and run-count edits together.
        editor.commit();

        registerLifecycleCallbacks();

        String lastVersion = PreferencesHelper.getString("lastRunVersion");
        // True when no version was ever stored or the stored name differs from the current one.
        isNewVersion = TextUtils.isEmpty(lastVersion) || !lastVersion.equals(getVersionName());

    }


    @Override
    public void onLowMemory() {
        AppLogger.logDebug("SMApplication", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * imageCache is null until getImageLoader is first called. The cache is cleared only at
     * TRIM_MEMORY_RUNNING_CRITICAL, and other levels only log.
     */
    @Override
    public void onTrimMemory(int level) {
        Utility.logMemoryUsage();
        if(imageCache!=null) {
            AppLogger.logInfoAlways("SMApplication","MemoryDebug onTrimMemory level:"+level+"maxImageCacheSize:"+imageCache.calculateMaxSize());
            if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                imageCache.clearCache();
            }
        }else{
            AppLogger.logInfoAlways("SMApplication","MemoryDebug onTrimMemory level:"+level);
        }

        // An explicit collection is requested after every trim call, whatever the level.
        System.gc();
    }

    public void clearImageCache() {
        // Does nothing until getImageLoader has created the cache.
        if( imageCache!=null) {
            imageCache.clearCache();
        }
    }

    protected void onForeground(){
        // The country check runs before authorization. Authorization results come back to this
        // class, whose onAuthorizationResult is empty, and the boolean return is ignored here.
        checkCountryOnResume();
        checkAuthorization(this);
    }

    public String getVersionCode() {
        // A failed package lookup leaves 0, so the method returns "0".
        int version=0;
        try {
            version=getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logDebug("SMApplication", e.getMessage());
        }
        return Integer.toString(version);
    }

    public float getDensity()

    {
        return density;
    }

    public boolean isSw720() {
        return isSw720;
    }

    public boolean isSw600() {
        return isSw600;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public ImageLoader getImageLoader() {
        // Lazily builds the memory cache and the request queue on the first call. The same cache
        // is what onTrimMemory and clearImageCache act on, and the batched response delay is 15
        // ms.
        if (imageLoader == null) {
            this.imageCache = new ImageMemoryCache();
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), this.imageCache);
            imageLoader.setBatchedResponseDelay(15);
        }

        return imageLoader;
    }

    public Context getAppContext() {
        // Goes through the static instance rather than this, so it needs onCreate to have run.
        return instance.getApplicationContext();
    }

    public boolean isLargeScreen() {
        // Same value as isTablet.
        return isTablet;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public SharedConfig getConfig() {
        return sharedConfig;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }
}

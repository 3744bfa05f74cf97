/*
 * Keeps the app's single login and authorization state, mirrored to preferences through
 * PreferencesHelper so it survives restarts. login hands the credentials to requestLogin, which
 * posts them on the AsyncTask thread pool. The response callback runs updateLoginStatus to set the
 * flags and build a fresh TrustedUser, then saves the preferences and reports to the caller.
 * Later, checkAuthorization re-posts the alternate id once the entitlement interval has passed,
 * and checkLoginExpired logs the user out after a configured period without app resumes. All of
 * these paths share the authorized flag, the user and the two timestamps, and reset reloads them
 * from preferences.
 */
package com.lorvozo.cache;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorvozo.core2.AppResources;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    static public interface LoginListener {
        void onLoginResult(boolean success);
    }

    static public interface AuthorizationListener {
        void onAuthorizationResult(boolean authorized);
    }

    static public interface LoginStateListener {
        void onStateChanged(boolean loggedIn);
    }

    /**
     * Posts the login request and leaves every state change to the callback, so the fields stay as
     * login cleared them until a response arrives.
     */
    private void requestLogin(String userId, String password,
                              String providerId, final LoginListener listener) {

        // Inside the callback the parameters userId, password and providerId hide the fields of
        // the same names, so self is needed to assign the fields.
        final UserManager self = this;

        String host = AppContext.getInstance().getConfig().getLoginUrl();
        String path = AppContext.getInstance().getConfig().buildLoginParams(userId, password, providerId);

        ResponseCallback callback = new ResponseCallback() {
            // The weak reference lets the caller, such as a screen, be collected while the request
            // is pending; in that case the result is only logged.
            WeakReference<LoginListener> listenerRef;

            {
                listenerRef = new WeakReference<>(listener);
            }

            @Override
            public void onResponse(String response) {
                UserManager.getInstance().updateLoginStatus(response);
                // updateLoginStatus replaces user only when the response parses, and
                // loadPreferences creates one at construction. This block therefore also runs
                // after an unparseable response: the old user gets the new session id and is saved
                // with authorized false.
                if (user != null) {
                    user.setSessionId(userId);
                    self.userId = userId;
                    self.password = password;
                    self.realm = providerId;
                    savePreferences();
                }

                if(listenerRef != null) {
                    LoginListener target = listenerRef.get();
                    if(target != null) {
                        // The caller receives the authorized flag, not the IsAuthenticated value.
                        target.onLoginResult(authorized);
                    } else {
                        AppLogger.logError("SMUserManager", "listener is null");
                    }
                } else {
                    AppLogger.logError("SMUserManager", "reference on listener is null");
                }

                // Cleared only here, so login() keeps ignoring new attempts until a response has
                // been handled.
                loggingIn = false;
            }
        };

        // loggingIn is raised below before the task starts, so a login() call made while this
        // request is pending is dropped.
        ByteArrayTask task = new ByteArrayTask("POST", callback);

        // make network call to authenticate
        loggingIn = true;

        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so the
        // request does not queue behind other tasks.
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                host,
                path);
    }

    public static UserManager instance;
    /**
     * Created lazily on first use, and synchronized so that two threads calling it first cannot
     * build two instances; construction loads the saved state through reset.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Persisted as well as cached, so getAppResumeTime can recover the value after the process
     * restarts.
     */
    private void setAppResumeTime(long curTime) {
        AppLogger.logDebug("SMUserManager", "to setAppResumeTime curTime:" + curTime);
        lastAppResumeTime = curTime;
        PreferencesHelper.putLong(PREF_LAST_APP_RESUME, lastAppResumeTime);
    }

    /**
     * A missing Status key leaves all three values untouched, and a Status that is not an object
     * is logged and skipped. optString with a null fallback stores null for a missing Code or
     * Exception, while setStatusMessage ignores a null Message.
     */
    private void updateStatus(JSONObject json) {
        if (json.has("Status")) {
            try {
                JSONObject statusObj = json.getJSONObject("Status");
                setStatusMessage(statusObj.optString("Message", null));
                statusCode = statusObj.optString("Code", null);
                statusException = statusObj.optString("Exception", null);
            } catch (Exception ex) {
                AppLogger.logDebug("SMUserManager", ex.getLocalizedMessage());
            }
        }
    }

    private void setAuthorized(boolean b) {
        authorized = b;
        PreferencesHelper.putBoolean(PREF_AUTHORIZED, authorized);
    }

    /**
     * Returns null when Status is absent, is not an object, or has no Message.
     */
    private String parseStatusMessage(JSONObject json) {
        String statusMessage = null;
        if (json.has("Status")) {
            try {
                statusMessage = json.getJSONObject("Status").optString("Message", null);
            } catch (Exception ex) {
                AppLogger.logDebug("SMUserManager", ex.getLocalizedMessage());
            }
        }

        return statusMessage;
    }

    private String userId;
    private String password;
    private String realm;
    private String channel;

    private TrustedUser user;

    /**
     * Taken from each login response and never persisted.
     */
    private boolean authenticated;
    private String statusMessage;
    private String statusCode;
    private String statusException;

    private boolean authorized = false;
    /**
     * Stays 0 until loaded; getAuthorizeDate reads the stored value lazily.
     */
    private long authorizeDate;

    /**
     * Package-private, so code in the same package can register listeners; reset empties the list.
     */
    ArrayList<LoginStateListener> listeners = new ArrayList<>();

    /*
    Notify listeners that the login state has changed.
     */
    private void notifyListeners(boolean newState) {
        for (LoginStateListener listener : listeners) {
            // Null entries are skipped, so a null registration does not stop delivery to the other
            // listeners.
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    private void showAuthError(JSONObject json) {
        String message = parseStatusMessage(json);
        if (message == null || message.length() == 0) {
            // An absent or empty Message falls back to the generic token error text.
            message = AppContext.getInstance().getString(AppResources.ResourceIds.generic_token_error);
        }

        Utility.showAlert(null, message, null);
    }

    private UserManager() {
        // Loads the persisted user at once, so user is non-null from construction on.
        reset();
    }

    // login mode variables
    private boolean loggingIn = false;

    private void updateLoginStatus(String json) {
        // Reset first, so a response that fails to parse leaves the manager unauthorized and
        // holding the server error text.
        authorized = false;
        statusMessage = "";

        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(json);

            if(jsonResponse.has("IsAuthorized")) {
                authorized = jsonResponse.getBoolean("IsAuthorized");
                // The date is refreshed whenever IsAuthorized is present, even when its value is
                // false.
                updateAuthorizeDate();
            }
            authenticated = jsonResponse.optBoolean("IsAuthenticated", false);
            AppLogger.logDebug("SMUserManager", "updateLoginStatusFromJSON authorized: " + authorized + " authenticated: " + authenticated);

            // Stamping the resume time starts the inactivity window that checkLoginExpired
            // measures.
            if (authorized || authenticated) {
                setAppResumeTime(System.currentTimeMillis());
            }

            updateStatus(jsonResponse);
        } catch (JSONException exception) {
            AppLogger.logError("SMUserManager", "JSONException exception: " + exception.getMessage());
            Resources res = AppContext.getInstance().getApplicationContext().getResources();
            statusMessage = res.getString(AppResources.ResourceIds.error_server_response);
            // Returning here keeps the previous user object.
            return;
        }
        // A fresh object, so any field the response lacks reverts to its default. alternateId
        // becomes null when AlternateId is absent, and savePreferences then skips it, so the
        // stored id remains.
        user = new TrustedUser();

        user.populateFromJson(jsonResponse);
    }

    /**
     * Returns the first provider whose id equals the app's provider id, or null when that id is
     * empty or matches none.
     */
    public static ProviderTemplate findRealm() {
        String originalRealm = AppContext.getInstance().getProviderId();
        ProviderTemplate template = null;
        if (!TextUtils.isEmpty(originalRealm)) {
            for (ProviderTemplate provider : CacheManager.getInstance().getProviders()) {
                if (originalRealm.equals(provider.getId())) {
                    template = provider;
                    break;
                }
            }
        }

        return template;
    }

    /**
     * Builds a form-style body such as alternateId=abc&channel=x. It reads the user's own
     * alternate id, not alternateIdOverride, and String.format writes a null id as the text null.
     */
    private String buildAlternateIdQuery() {
        return String.format("alternateId=%s&channel=%s",
                user.getAlternateId(), AppContext.getInstance().getConfig().getTrustedAppPrivilege(true));
    }

    private void updateAuthorizeDate() {
        authorizeDate = System.currentTimeMillis();
        PreferencesHelper.putLong(PREF_AUTHORIZE_DATE, authorizeDate);
    }

    /**
     * A cached 0 counts as not loaded; when nothing was stored the default 0 comes back, which
     * checkLoginExpired treats as no expiry.
     */
    private long getAppResumeTime() {
        if (lastAppResumeTime <= 0) {
            lastAppResumeTime = PreferencesHelper.getLong(PREF_LAST_APP_RESUME, 0);
        }
        return lastAppResumeTime;
    }

    private long lastAppResumeTime;

    /*
    Preference keys
     */
    private static final String PREF_USER = "SMUSER";
    private static final String PREF_REALM = "SMREALM";

    private static final String PREF_ALTERNATE_ID = "SMALTERNATEID";
    private static final String PREF_AUTHORIZED = "SMIS_AUTHORIZED";
    private static final String PREF_AUTHORIZE_DATE = "SMAUTHORIZE_DATE";

    private static final String PREF_PLATFORM_TOKEN = "SMPLATFORM_TOKEN";
    private static final String PREF_PIN = "SMPIN";
    private static final String PREF_TV_RATINGS = "SMTVRATINGS";
    /**
     * Holds the value of user.getMovieRatings().
     */
    private static final String PREF_MOVIE_TV_RATINGS = "SMMOVIETVRATINGS";

    private static final String PREF_LAST_APP_RESUME = "SMLAST_APP_RESUME_DATE";

    /**
     * Overwrites the in-memory user with stored values. A null platform becomes an empty string
     * and a null PIN leaves the current one, while the ratings and alternate id are set exactly as
     * PreferencesHelper returns them.
     */
    private void loadPreferences() {
        if (user == null) {
            user = new TrustedUser();
        }
        AppLogger.logDebug("SMUserManager", "getPreferenceInfo");
        //load preferences
        user.setSessionId(PreferencesHelper.getString(PREF_USER));
        realm = PreferencesHelper.getString(PREF_REALM);
        String alternateId = PreferencesHelper.getString(PREF_ALTERNATE_ID);

        authorized = PreferencesHelper.getBoolean(PREF_AUTHORIZED, false);

        String platform = PreferencesHelper.getString(PREF_PLATFORM_TOKEN);
        if (platform == null) {
            platform = "";
        }

        String pin = PreferencesHelper.getString(PREF_PIN);
        String ratingsTv = PreferencesHelper.getString(PREF_TV_RATINGS);
        String ratingsMovies = PreferencesHelper.getString(PREF_MOVIE_TV_RATINGS);
        user.setMovieRatings(ratingsMovies);

        user.setAlternateId(alternateId);
        user.setPlatform(platform);
        if (pin != null) {
            this.user.setPin(pin);
        }
        user.setTvRatings(ratingsTv);

        // userId mirrors the stored session id, which is what getUserId reports after a restart.
        userId = this.user.getSessionId();
    }

    /**
     * Requires a non-null user, because its platform, PIN and ratings are written without a check.
     */
    private void savePreferences() {
        AppLogger.logDebug("SMUserManager", "setPreferenceInfo");
        if (userId != null) {
            PreferencesHelper.putString(PREF_USER, user.getSessionId());
        }
        if (realm != null) {
            PreferencesHelper.putString(PREF_REALM, realm);
        }
        if (password != null) {
        }

        // A null alternate id is skipped, so a response without AlternateId does not erase the
        // stored one.
        if (user != null && user.getAlternateId() != null) {
            PreferencesHelper.putString(PREF_ALTERNATE_ID,
                    user.getAlternateId());
        }

        PreferencesHelper.putBoolean(PREF_AUTHORIZED, authorized);
        PreferencesHelper.putString(PREF_PLATFORM_TOKEN, user.getPlatform());
        PreferencesHelper.putString(PREF_PIN, user.getPin());
        PreferencesHelper.putString(PREF_TV_RATINGS, user.getTvRatings());
        PreferencesHelper.putString(PREF_MOVIE_TV_RATINGS, user.getMovieRatings());
    }

    /**
     * Inside the interval the stored state is assumed valid and listener hears true at once;
     * otherwise the server answers asynchronously. listener must be non-null, since both paths
     * call it directly.
     */
    public void checkAuthorization(final AuthorizationListener listener) {
        if (isAuthorizationExpired()) {
            AppLogger.logDebug("SMUserManager", "Authorization check expired so checking authorization now...");
            ByteArrayTask task = new ByteArrayTask("POST", null) {
                @Override
                protected void onResult(byte[] result) {
                    // An empty or null response calls neither the listener nor an alert.
                    if (result != null && result.length != 0) {
                        try {
                            JSONObject json = new JSONObject(new String(result));
                            boolean nextAuthorized = json.getBoolean("IsAuthorized");
                            // Compared before setAuthorized overwrites the flag, so state
                            // listeners fire only on a real change, such as true to false.
                            if (nextAuthorized != authorized) {
                                notifyListeners(nextAuthorized);
                            }

                            AppLogger.logDebug("SMUserManager", "Authorization checked: authorized: " + nextAuthorized);
                            setAuthorized(nextAuthorized);
                            // A missing or non-boolean IsAuthorized throws before this call, so in
                            // that case the listener gets no answer and only the alert below is
                            // shown.
                            listener.onAuthorizationResult(nextAuthorized);
                            if (!nextAuthorized) {
                                showAuthError(json);
                            } else {
                                // Only a positive answer restarts the entitlement interval.
                                updateAuthorizeDate();
                            }
                        } catch (Exception ex) {
                            Utility.showAlert(
                                    null,
                                    AppContext.getInstance().getString(AppResources.ResourceIds.generic_token_error) + " :" + ex.getLocalizedMessage(),
                                    null
                            );
                        }
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    // AsyncTask calls this on the main thread, so the listener, the alerts and the
                    // state updates all happen there.
                    onResult((byte[]) result);
                }
            };

            String body = buildAlternateIdQuery();
            String host = AppContext.getInstance().getConfig().getCheckAuthorizationUrl();

            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    host,
                    body);
        } else {
            AppLogger.logDebug("SMUserManager", "Authorization check not expired...");
            // No need to check with server so assume still authorized
            listener.onAuthorizationResult(true);
        }
    }

    /**
     * Changes only the in-memory token; it reaches preferences at the next savePreferences.
     */
    public synchronized void setPlatform(String platform) {
        user.setPlatform(platform);
    }

    /**
     * Re-posts the stored session id and realm with the given password to verify the credentials.
     * It leaves authorized, user and loggingIn alone; only the status message may change.
     */
    public void checkAuthenticated(String password, final LoginListener listener) {
        String platformTokenUrl = AppContext.getInstance().getConfig().getLoginUrl();

        String platformQuery = AppContext.getInstance().getConfig().buildLoginParams(user.getSessionId(), password, realm);

        ResponseCallback callback = new ResponseCallback() {
            WeakReference<LoginListener> listenerRef;

            {
                listenerRef = new WeakReference<>(listener);
            }

            @Override
            public void onResponse(String response) {
                boolean isAuthenticated = false;
                try {
                    JSONObject json = new JSONObject(response);
                    // IsAuthenticated is read only when IsAuthorized is present, so a response
                    // lacking IsAuthorized reports false. A missing IsAuthenticated throws, is
                    // caught, and also reports false.
                    if (json.has("IsAuthorized")) {
                        isAuthenticated = json.getBoolean("IsAuthenticated");

                        if (json.has("Status")) {
                            JSONObject statusObj = json.getJSONObject("Status");
                            setStatusMessage(statusObj.optString("Message", null));
                        }
                    }
                } catch (Exception exception) {
                    AppLogger.logError("SMUserManager", "JSONException exception: " + exception.getMessage());
                }

                if(listenerRef != null) {
                    LoginListener target = listenerRef.get();
                    if(target != null) {
                        target.onLoginResult(isAuthenticated);
                    } else {
                        AppLogger.logError("SMUserManager", "listener is null");
                    }
                } else {
                    AppLogger.logError("SMUserManager", "reference on listener is null");
                }
            }
        };

        ByteArrayTask task = new ByteArrayTask("POST", callback);

        // off load the request to a background thread
        task.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                platformTokenUrl,
                platformQuery);
    }

    /**
     * Ignored while loggingIn is set. The ids are cleared before the request, so they stay empty
     * unless the response callback sets them. A null password reports failure at once, without
     * a request.
     */
    public synchronized void login(String userId, final String password,
                                   final String providerId, final LoginListener listener) {
        if (loggingIn) {
            AppLogger.logDebug("SMUserManager", "already logging in");
        } else {
            this.userId = "";
            this.password = "";
            realm = "";

            if (password != null) {
                requestLogin(userId, password, providerId, listener);
            } else {
                // no password
                if (listener != null) {
                    listener.onLoginResult(false);
                }
            }
        }
    }

    /**
     * Drops every registered state listener and overwrites the in-memory user with the stored
     * values.
     */
    public void reset() {
        listeners.clear();
        loadPreferences();
    }

    /**
     * The regex matches a literal backslash followed by n, and the replacement is a real newline,
     * so the text Line1\nLine2 becomes two lines before normalizeSettings runs. A null status
     * keeps the previous message.
     */
    public void setStatusMessage(String status) {
        if (status != null) {
            //replace all occurrences of \\n with \n
            status = status.replaceAll("\\\\n", "\\\n");
            AppContext context = AppContext.getInstance();
            statusMessage = context.normalizeSettings(status);
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The SSO value is stored as the user's alternate id, the same field that getSso and
     * getAlternateId read.
     */
    public void setSso(String sso) {
        user.setAlternateId(sso);
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getPin() {
        return this.user.getPin();
    }

    public void setChannel(String selectedChannel) {
        this.channel = selectedChannel;
    }

    /**
     * Reads the stored value when the cached one is 0 or less. When nothing was stored it returns
     * 0, which makes isAuthorizationExpired report expired.
     */
    public long getAuthorizeDate() {
        if (authorizeDate <= 0) {
            authorizeDate = PreferencesHelper.getLong(PREF_AUTHORIZE_DATE, 0);
        }
        return authorizeDate;
    }

    /**
     * Returns true when the user is not logged in or the login expired after inactivity;
     * otherwise refreshes the app resume time and returns false.
     */
    public boolean checkLoginExpired() {
        boolean checkLoginExpired = false;
        if (!authorized) {
            AppLogger.logDebug("SMUserManager", "loginExpiredOrSetAppResumeTime isEntitlementExpired: not logged in");
            checkLoginExpired = true;
        } else {
            long cur = System.currentTimeMillis();
            String intervalStr = AppContext.getInstance().getConfig().getConfigValue("AuthenticationCheckIntervalInMinutes");

            // Stays -1 when the value is missing or not a number; the check below needs a positive
            // interval, so expiry is then disabled.
            int intervalInMinute = -1;
            try {
                intervalInMinute = Integer.parseInt(intervalStr);
            } catch (NumberFormatException ex) {
                AppLogger.logError("SMUserManager", "unable to parse int from string: " + intervalStr);
            }

            long last = getAppResumeTime();
            long diff = cur - last;
            long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);

            AppLogger.logDebug("SMUserManager", "isLoginExpired: outside interval - renew needed diffInMinute " + diffInMinute + " interval :"
                    + intervalInMinute + " lastAppResumeTime:" + last);

            // Example: with an interval of 43200 and the last resume 45000 minutes ago the login
            // expires, and the alert shows toDays(43200) = 30. A never-stored resume time of 0
            // also skips expiry.
            if (last > 0 && intervalInMinute > 0 && diffInMinute >= intervalInMinute) {
                checkLoginExpired = true;
                setAuthorized(false);
                notifyListeners(false);
                Utility.showAlert(null, String.format(AppContext.getInstance().getString(AppResources.ResourceIds.logout_inactivity), TimeUnit.MINUTES.toDays(intervalInMinute)), null);
            } else {
                // Otherwise the resume time moves to now, so each check made inside the window
                // extends it.
                setAppResumeTime(cur);
            }
        }
        return checkLoginExpired;
    }

    /**
     * Returns false when not authorized or when the interval is not a number. Example: with an
     * interval of 60 and the last authorization 90 minutes ago, 90 >= 60 gives true; a
     * never-stored date of 0 makes the difference huge and the result true.
     */
    public boolean isAuthorizationExpired() {
        if (!authorized) {
            AppLogger.logDebug("SMUserManager", "isAuthorizationExpired: not logged in");
        } else {
            String intervalStr = AppContext.getInstance().getConfig().getConfigValue("EntitlementCheckIntervalInMinutes");
            int interval;
            try {
                interval = Integer.parseInt(intervalStr);
            } catch (NumberFormatException ex) {
                AppLogger.logError("SMUserManager", "unable to parse int from string: " + intervalStr);
                return false;
            }

            Date d = new Date();
            long cur = d.getTime();
            long last = getAuthorizeDate();
            long diff = cur - last;
            long diffInMinute = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (diffInMinute < interval) {
                AppLogger.logDebug("SMUserManager", "isEntitlementExpired: inside interval");
                return false;
            }
            return true;
        }


        return false;
    }

    /**
     * Returns an empty string when no user exists.
     */
    public synchronized String getPlatformToken() {
        String platformTok = "";
        if (user != null) {
            platformTok = user.getPlatform();
        }
        return platformTok;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getSso() {
        return user.getAlternateId();
    }

    public String getChannel() {
        return channel;
    }

    private String alternateIdOverride;

    public void setAlternateIdOverride(String value) {
        alternateIdOverride = value;
    }

    /**
     * A non-empty override wins; otherwise the user's id is returned, which may be null. The
     * override lives only in memory.
     */
    public String getAlternateId() {
        if (!TextUtils.isEmpty(alternateIdOverride)) {
            return alternateIdOverride;
        }

        return user != null ? user.getAlternateId() : null;
    }

}

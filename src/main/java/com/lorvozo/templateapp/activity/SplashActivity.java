/*
 * Shows the loading screen and runs the startup sequence before handing over to the screen a
 * subclass returns from getNextIntent. startFetching asks for the config and the update info
 * without waiting for either, and the later of onConfigFetched and onUpdateFetched, once both are
 * good, calls startLoginFlow. startLoginFlow handles location blocking and authorization, then
 * begins the series metadata fetch, whose onResult fetches episodes. openNextScreen runs once
 * episodes are in and either login has completed or no login is required. The boolean fields carry
 * this progress between the callbacks, and the dialogs report back through onActivityResult by
 * request code, which resumes, retries or finishes the flow.
 */
package com.lorvozo.templateapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.UserManager.AuthorizationListener;
import com.lorvozo.config.SharedConfig.ConfigCallback;
import com.lorvozo.config.UpdateConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.BooleanCallback;
import com.lorvozo.core.EpisodesCallback;
import com.lorvozo.core.FeedFetchHelper;
import com.lorvozo.core.InternetMonitor;
import com.lorvozo.core.InternetMonitor.ConnectionListener;
import com.lorvozo.core.InternetMonitor.ConnectionState;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.util.AppUtils;
import com.lorvozo.templateapp.util.ErrorDialogs;

public class SplashActivity extends ConnectivityFragmentActivity implements ConfigCallback, UpdateConfig.UpdateCallback, AuthorizationListener, EpisodesCallback, ConnectionListener, BooleanCallback
{

    private AppContext appContext = null;
    private ProgressBar progressBar = null;
    private TextView loadingText = null;
    private ProgressDialog progressDialog = null;
    private ImageView splashImage = null;
    private InternetMonitor connectionMonitor = null;

    /**
     * Set when the update check passed without a blocking dialog, or when the suggested-update
     * dialog returned; startLoginFlow needs it together with configLoaded.
     */
    private boolean configFetched = false;
    /**
     * Set when any config result arrives, success or failure, and cleared by startFetching before
     * each new config request.
     */
    private boolean configLoaded = false;

    /**
     * Fetches still in flight; cancelled in onConnectivityStopped and nulled when their callbacks
     * run.
     */
    private AsyncTask<String, Void, byte[]> configTask = null;
    private AsyncTask<String, Void, byte[]> updateTask = null;
    /**
     * Once a blocking dialog is up, onUpdateFetched drops further update results.
     */
    private boolean errorShown = false;

    protected boolean exitRequested = false;

    /**
     * While true, episode results wait instead of opening the next screen; cleared when the
     * location dialog returns.
     */
    private boolean locationErrorShown = false;

    /**
     * Set only when the country is blocked, so onEpisodesResult may open the next screen without
     * any login.
     */
    private boolean loginNotRequired = false;
    /**
     * loginComplete and episodesFetched record which of the two results came first, so the later
     * one opens the next screen.
     */
    private boolean loginComplete = false;

    private boolean episodesFetched = false;

    private boolean fetchSeriesEnabled = true;

    /**
     * Start time, used for the splash duration logged on destroy.
     */
    private long startTime;

    @Override
    protected void onConnectivityCreated(Bundle savedInstanceState)
    {
        super.onConnectivityCreated(savedInstanceState);
        AppLogger.logDebug("SMSplashActivity", "onCreateOriented");
        startTime = System.currentTimeMillis();

        appContext = AppContext.getInstance();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Decides whether startLoginFlow fetches series metadata at all.
        fetchSeriesEnabled = getResources().getBoolean(R.Booleans.activity_splash_fetchSeriesInsteadOfMovies);
        appContext = AppContext.getInstance();
        setContentView(R.Layouts.activity_splash);
        // Spinner and loading text are looked up only when enabled in resources; otherwise they
        // stay null and showProgress, hideProgress and setLoadingText skip them.
        boolean useSpinner = getResources().getBoolean(R.Booleans.activity_splash_usespinner);
        if(useSpinner){
            progressBar = (ProgressBar)findViewById(R.Ids.progressBar);
        }
        boolean showText = getResources().getBoolean(R.Booleans.activity_splash_display_text);
        if(showText){
            loadingText = (TextView)findViewById(R.Ids.textViewLoading);
        }
        splashImage = (ImageView)findViewById(R.Ids.cropped_image);

    }

    /** internet monitor "state changed" callback */
    @Override
    public void onConnectionStateChanged(ConnectionState newState)
    {
        // Only a drop to DISCONNECTED is acted on; reconnecting shows nothing here.
        if(newState==ConnectionState.DISCONNECTED)
        {
            ErrorDialogs.showInternetRequired(this);

        }
    }

    @Override
    protected void startConnectivityTracking()
    {
        super.startConnectivityTracking();
        AppLogger.logDebug("SMSplashActivity", "onResumeOriented");
        // The monitor is created once and reused across stop and start cycles; each start also
        // re-runs startFetching, which returns early once config and update are both in.
        if(connectionMonitor==null) {
            connectionMonitor = new InternetMonitor(this, this);
        }
        connectionMonitor.startMonitoring();
        startFetching();
    }

    @Override
    protected void stopConnectivityTracking()
    {
        // Relies on startConnectivityTracking having run first, as connectionMonitor is only
        // created there.
        connectionMonitor.stopMonitoring();
        super.stopConnectivityTracking();
    }

    @Override
    protected void onConnectivityStopped()
    {
        super.onConnectivityStopped();
        // Cancels fetches still running; the next startConnectivityTracking requests them again
        // through startFetching.
        if(configTask!=null) {
            configTask.cancel(true);
        }
        if(updateTask!=null) {
            updateTask.cancel(true);
        }
    }



    @Override
    protected void onConnectivityDestroyed()
    {
        if(splashImage!=null) {
            // Swaps the splash image for a transparent drawable before the base teardown.
            splashImage.setImageDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        super.onConnectivityDestroyed();
        AppLogger.logDebug("SMSplashActivity", "TestLoad: splash duration: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Starts fetching the config and the update info, unless both have already been received.
     */
    private synchronized void startFetching()
    {
        // Both flags true means the config arrived and the update check passed, so a later stop
        // and start does no new fetch.
        if(configLoaded && configFetched)
        {
            return;
        }
        // Without a network only the dialog is shown and nothing is fetched.
        if (!Utility.isNetworkAvailable(this))
        {
            ErrorDialogs.showInternetRequired(this);
        }
        else // no reachability problem
        {
            SplashActivity.this.showProgress();
            // The flags are reset before the fetches start, so whichever callback arrives second
            // starts the login flow.
            this.configLoaded = false;
            this.loginNotRequired = false;
            AppLogger.logDebug("SMSplashActivity", "fetch config on " + this);
            configTask = appContext.getConfig().fetchConfig(this);
            // An update check that already passed (e.g. a suggested update put off) is kept, as its
            // dialog is not shown again.
            if (!configFetched) {
                AppLogger.logDebug("SMSplashActivity", "fetch update on " + this);
                updateTask = appContext.getUpdateConfig().fetchUpdateConfig(this);
            }
        }

    }

    private void showProgress(){
        AppLogger.logDebug("SMSplashActivity", "displayProgress");
        if(progressDialog != null){
            progressDialog = ProgressDialog.show(this,getString(R.Strings.getting_configuration),getString(R.Strings.please_wait),true);
        }
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
        if(loadingText!=null){
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress(){
        AppLogger.logDebug("SMSplashActivity", "progressCancel");
        if(progressDialog != null){
            progressDialog.cancel();
        }
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if(loadingText!=null){
            loadingText.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The dialog returns with request code 6, which clears both flags and finishes.
     */
    private synchronized void showConfigError()
    {
        AppLogger.logDebug("SMSplashActivity", "displayConfigError");
        ErrorDialogs.showLoadingError(this, 6);
    }


    /**
     * The dialog returns with request code 5, which opens the store and finishes whatever the
     * result.
     */
    protected synchronized void showForceUpdate(String s) {
        AppLogger.logDebug("SMSplashActivity", "displayForceUpdate");
        ErrorDialogs.showUpdateWarning(SplashActivity.this, s, 5);
    }

    @Override
    public void onConfigFetched(boolean success)
    {
        AppLogger.logDebug("SMSplashActivity", "configFetchCompleted");
        // Marked even on failure, so onUpdateFetched can tell that the config side has finished.
        configLoaded = true;
        configTask = null;
        if(success)
        {
            // make sure update is checked first
            if(configFetched)
            {
                startLoginFlow();
            }
        }
        else
        {
            // errorShown makes a later onUpdateFetched drop its result.
            errorShown = true;
            hideProgress();
            showConfigError();
        }
        // Runs after every config result, success or failure, and after any login flow started
        // above.
        AppContext.getInstance().startServices();
        AppContext.getInstance().initialize();


    }

    /**
     * The dialog returns with request code 3: RESULT_OK opens the store and finishes, anything
     * else continues to login.
     */
    protected synchronized void showSuggestUpdate(String s) {
        AppLogger.logDebug("SMSplashActivity", "displaySuggestUpdate");
        ErrorDialogs.showUpdateWithCancel(SplashActivity.this, s, 3);
    }

    @Override
    public void onAuthorizationResult(boolean success)
    {
        // The success value is not read, so login counts as done either way; if episodes are
        // already in, the next screen opens now, otherwise the flag lets onEpisodesResult finish.
        if(episodesFetched && !locationErrorShown)
        {
            AppLogger.logDebug("SMSplashActivity", "login complete after episode fetching, init done");
            openNextScreen();
        }
        else
        {
            AppLogger.logDebug("SMSplashActivity", "login complete before episode fetching, waiting...");
            loginComplete = true;
        }
    }

    /**
     * Does nothing when the loading text is disabled.
     */
    protected void setLoadingText(int resourceStringID)
    {
        if(loadingText!=null) {
            loadingText.setText(getText(resourceStringID).toString());
        }
    }



    /**
     *  called when the update info fetch has finished
     */
    @Override
    public synchronized void onUpdateFetched(boolean success)
    {
        AppLogger.logDebug("SMSplashActivity", "updateFetchCompleted");
        updateTask = null;
        // When a config failure or an earlier dialog set errorShown, the result is dropped and
        // configFetched stays false.
        if(!errorShown)
        {
            // A failed update fetch shows no dialog and falls through below, counting as passed.
            if (success && appContext != null) {
                UpdateConfig updateConfig = appContext.getUpdateConfig();
                if (updateConfig != null) {
                    String forceUpdateMsg = updateConfig.getForceUpdateMessage();
                    String suggestUpdateMsg = updateConfig.getSuggestUpdateMessage();

                    // A forced update wins when both messages are set; the suggestion is
                    // shown only if there is no forced update.
                    if (forceUpdateMsg != null && !forceUpdateMsg.isEmpty()) {
                        AppLogger.logInfo("SMSplashActivity", "force stop");
                        hideProgress();
                        errorShown = true;
                        exitRequested = true;
                        showForceUpdate(forceUpdateMsg);
                    } else if (suggestUpdateMsg != null && !suggestUpdateMsg.isEmpty()) {
                        // The suggestion also sets errorShown, so login waits for the dialog
                        // result with request code 3.
                        errorShown = true;
                        AppLogger.logWarning("SMSplashActivity", "displaySuggestUpdate");
                        showSuggestUpdate(suggestUpdateMsg);
                    }
                }
            }

            // Reached only when no dialog was shown, e.g. success with both messages empty, or
            // success false.
            if (!errorShown) {
                configFetched = true;
                if (configLoaded) {
                    startLoginFlow();
                }
            }
        }

    }

    @Override
    public synchronized void onEpisodesResult(boolean success)
    {
        AppLogger.logDebug("SMSplashActivity", "episodeFetchComplete");
        // Opens the next screen if login is done or not required, unless the location dialog is
        // up.
        if(success){
            if(!locationErrorShown){
                if(loginComplete) {
                    AppLogger.logDebug("SMSplashActivity", "episode fetching complete after login, init done");
                    openNextScreen();
                }
                else if (loginNotRequired)
                {
                    AppLogger.logDebug("SMSplashActivity", "episode fetching complete and no login is required, init done");
                    openNextScreen();
                }
                else {
                    AppLogger.logDebug("SMSplashActivity", "episode fetching complete before login, waiting...");
                }
            }
            else{
                AppLogger.logDebug("SMSplashActivity", "episode fetching complete while the location error is displayed, waiting...");
            }
            // Recorded in every success branch, so onAuthorizationResult or the location dialog
            // return can finish later.
            episodesFetched = true;

        }
        else
        {
            // The dialog returns with request code 7, which retries startLoginFlow.
            hideProgress();
            showParsingError();
        }
    }

    /**
     * Success callback from series meta data fetching operation
     * @param  success true if operation was successful, false otherwise
     */
    @Override
    public void onResult(boolean success) {
        AppLogger.logDebug("SMSplashActivity", "serieMetaDataFetchComplete");
        // Episodes are fetched only after the series metadata succeeds.
        if (success) {
            FeedFetchHelper.fetchEpisodes(this);
        }
        else
        {
            hideProgress();
            showParsingError();
        }
    }


    protected synchronized void showParsingError() {
        AppLogger.logDebug("SMSplashActivity", "displayShowParsingError");
        ErrorDialogs.showLoadingError(SplashActivity.this, 7);
    }


    protected synchronized void showLocationError() {
        AppLogger.logDebug("SMSplashActivity", "displayLocationServiceError");
        locationErrorShown = true;
        ErrorDialogs.showLocationServiceError(SplashActivity.this, 4);
    }

    protected void openNextScreen()
    {
        // Progress is hidden even when getNextIntent returns null, in which case this activity
        // stays open.
        hideProgress();
        Intent intent = getNextIntent();
        if(intent!=null) {
            // Marks loading done, then finish takes the splash off the back stack.
            AppContext.getInstance().markAppLoaded();
            startActivity(intent);
            finish();
        }
    }

    /** Handles the results of the dialogs and settings screens started from here, by request code */
    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 3 is the suggested-update dialog.
        if (requestCode==3) {
            showProgress();
            // Marks the update check as passed whatever the answer, so a config result that
            // arrives later starts login.
            configFetched = true;
            if(resultCode==Activity.RESULT_OK) {
                exitApp();
                exitRequested = true;
                finish();
            }
            else {
                if (configLoaded) {
                    startLoginFlow();
                } // else wait
            }
        }
        else if(requestCode==4) {
            locationErrorShown = false;
            showProgress();
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The settings screen returns with request code 2, which opens the next screen if
                // episodes are in.
                startActivityForResult(intent, 2);
            }
            else if(episodesFetched){
                openNextScreen();
            }
        }
        else if(requestCode==2){
            if(episodesFetched){
                openNextScreen();
            }
        }
        else if (requestCode==5) {
            exitApp();
            exitRequested = true;
            finish();
        }
        else if (requestCode==6) {
            // Clears both flags and closes the splash rather than fetching again.
            AppLogger.logDebug("SMSplashActivity", "Config loading error dialog dismissed. Restarting update...");
            configLoaded= false;
            configFetched=false;
            errorShown = true;
            finish();
        }
        else if (requestCode==7) {
            AppLogger.logDebug("SMSplashActivity", "Show loading error dialog dismissed. Restarting update...");
            // Retries the whole login flow, series fetch included.
            SplashActivity.this.showProgress();
            startLoginFlow();
        }
    }

    /**
     * Runs once both config and update info are in: handles location and authorization,
     * then starts fetching the series if enabled.
     */
    protected void startLoginFlow() {
        // When the country is blocked, no authorization is requested; loginNotRequired lets the
        // episode result open the next screen after the location dialog has returned.
        if (AppContext.getInstance().getConfig().isLocationServicesEnabled()) {
            if (AppContext.getInstance().isCountryBlocked()) {
                loginNotRequired = true;
                showLocationError();
            }
            else {
                // A true return counts as login done at once.
                if (AppContext.getInstance().checkAuthorization(this)){
                    onAuthorizationResult(false);
                }
            }
        } else {
            // Expired images are deleted only when location services are off.
            AppContext.getInstance().deleteExpiredImages();
            if (AppContext.getInstance().checkAuthorization(this)){
                onAuthorizationResult(false);
            }
        }

        // The series fetch starts whatever the authorization outcome and even while the location
        // dialog is shown.
        if(fetchSeriesEnabled){
            AppLogger.logDebug("SMSplashActivity", "fetchSeries starts");
            FeedFetchHelper.fetchSeriesMetadata(this);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

    }

    private void exitApp() {
        AppUtils.openPlayStore(this);

    }

    /**
     * Returns the intent of the screen opened after loading; subclasses must provide it.
     */
    protected Intent getNextIntent()
    {
        throw new UnsupportedOperationException("This method must be overridden");
    }
}

/*
 * Settings screen for the global template that adds sign-in handling on top of the shared
 * SettingsActivity. On create it sets up the action bar from the global config and an AuthSession
 * with this activity as listener; the session runs from resume to pause. Each resume and each
 * status change from the session refreshes the login/logout row's title, and resume also drops the
 * global access category when no sign-up URL is configured. It replaces the base network logic so
 * the cellular-alert switch exists only while Wi-Fi-only playback is off.
 */
package com.lorvozo.templateappglobal.settings;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.Menu;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.templateapp.settings.SettingsActivity;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;

public class SMGlobalTemplateSettingsActivity extends SettingsActivity implements AuthSession.AuthListener {

    private AuthSession passHelper;

    /**
     * Removes the whole "category_globalaccess" group from the root screen when the
     * "GlobalAccessSignUpUrl" config value is null or empty; after removal, later calls find no
     * category and do nothing.
     */
    private void hideGlobalAccessIfNoSignUp(){
        String url = AppContext.getInstance().getConfig().getConfigValue("GlobalAccessSignUpUrl");
        PreferenceCategory preference = (PreferenceCategory) settingsFragment.findPreference("category_globalaccess");
        if(preference != null && TextUtils.isEmpty(url)){
            PreferenceScreen preferenceRoot = (PreferenceScreen) settingsFragment.findPreference("preferenceScreen");
            if(preferenceRoot != null){
                preferenceRoot.removePreference(preference);
            }
        }
    }

    @Override
    protected void onTemplateCreate(Bundle savedInstanceState) {
        super.onTemplateCreate(savedInstanceState);
        ((GlobalTemplateApplication) AppContext.getInstance()).getGlobalConfig().initActionBar(this, getActionBar());
        // This activity is both context and listener, so onStatusChanged below receives the
        // session's login changes.
        passHelper = new AuthSession(this, this);
    }

    @Override
    public void setStatusBarVisible(boolean isVisible) {
        //NOOP
    }

    @Override
    protected void onTemplateResume() {
        super.onTemplateResume();
        // Started here and stopped in onTemplatePause, so login updates arrive only while the
        // screen is in the foreground.
        passHelper.start();
        refreshLoginLogout();
        hideGlobalAccessIfNoSignUp();
    }

    @Override
    public void onStatusChanged(int loginAction) {
        refreshLoginLogout();
    }

    @Override
    public void onAuthChanged(boolean authorized) {
    }

    @Override
    protected void onTemplatePause() {
        super.onTemplatePause();
        passHelper.stop();
    }

    @Override
    protected void refreshNetworkPreferences(){
        SwitchPreference wifiOnlyPlaybackPref = (SwitchPreference) settingsFragment.findPreference("wifiOnlySwitch");
        SwitchPreference cellularPlaybackPref = (SwitchPreference) settingsFragment.findPreference("cellularAlertSwitch");
        PreferenceCategory networkPref = (PreferenceCategory) settingsFragment.findPreference("category_network");

        // Without Wi-Fi the Wi-Fi-only switch is forced on and locked, so the check below then
        // removes the cellular switch.
        if(networkInfo.isWifiConnected()){
            wifiOnlyPlaybackPref.setEnabled(true);
        }
        else{
            wifiOnlyPlaybackPref.setChecked(true);
            wifiOnlyPlaybackPref.setEnabled(false);
        }

        // Wi-Fi-only on removes the cellular switch; off re-creates it if absent, so switching
        // Wi-Fi-only off again brings the cellular switch back.
        if(wifiOnlyPlaybackPref.isChecked()){
            if (cellularPlaybackPref != null) {
                networkPref.removePreference(cellularPlaybackPref);
            }
            else{
                AppLogger.logError("SMGlobalTemplateSettingsActivity", "cellularPlaybackPref is null");
            }
        }
        else{
            // add cellularPlaybackPref if needed
            if (cellularPlaybackPref == null) {
                // Rebuilt with the same key so it reads and writes the same stored setting as the
                // removed switch, defaulting to true.
                cellularPlaybackPref = new SwitchPreference(this);
                cellularPlaybackPref.setKey("cellularAlertSwitch");
                cellularPlaybackPref.setTitle(AppResources.StringRes.settings_network_cellular_alert);
                cellularPlaybackPref.setDefaultValue(true);
                networkPref.addPreference(cellularPlaybackPref);
            }
        }
    }

    /**
     * Does nothing when the settings fragment has no "loginLogout" preference.
     */
    protected void refreshLoginLogout() {
        // refresh login/logout
        SMLoginLogoutPreference logoutPreference = (SMLoginLogoutPreference) settingsFragment.findPreference("loginLogout");
        if(logoutPreference != null) {
            logoutPreference.updateTitle();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Returns true regardless of the base result so the menu is shown.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
    }
}

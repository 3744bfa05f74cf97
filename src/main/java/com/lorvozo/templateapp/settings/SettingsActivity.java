/*
 * Hosts the settings fragment and rebuilds its network category from the user's authorization
 * state, the device's network operator and the two stored switch values, whose readers isWifiOnly
 * and isCellularAlertEnabled are static and usable from other code. On create it also warms the
 * cache with the about, FAQ, feedback and license pages whose URLs the config supplies. Between
 * resume and pause it listens to the default shared preferences, so a change to either network
 * switch rebuilds the category and reports both switch states to tracking.
 */
package com.lorvozo.templateapp.settings;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.UserManager;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.CacheManager;
import com.lorvozo.core.ConnectivityHelper;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.activity.BasePreferenceActivity;
import com.lorvozo.templateapp.activity.R;

public class SettingsActivity  extends BasePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Created in onTemplateCreate and queried by key in refreshNetworkPreferences, which expects
     * the fragment's XML rows to be there.
     */
    protected SettingsFragment settingsFragment = null;
    private SharedConfig appConfig;
    protected ConnectivityHelper networkInfo = null;


    /**
     * Only the FLAG_FULLSCREEN bit is cleared or set, so other window flags are kept; the
     * attributes must be written back for the change to take effect.
     */
    protected void setStatusBarVisible(boolean visible){
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        if (visible) {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        this.getWindow().setAttributes(attrs);
    }

    /**
     * Reads the stored wifi-only switch; with nothing stored it returns true, so mobile data
     * counts as disallowed until the user turns the switch off.
     */
    public static boolean isWifiOnly(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getBoolean("wifiOnlySwitch", true);
    }

    /**
     * Same pattern for the cellular alert switch, also defaulting to true, which matches the
     * default given to the row built in refreshNetworkPreferences.
     */
    public static boolean isCellularAlertEnabled(Context context) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getBoolean("cellularAlertSwitch", true);
    }

    // Template callbacks
    @Override
    protected void onTemplateCreate(Bundle savedInstanceState) {
        super.onTemplateCreate(savedInstanceState);

        OmnitureTrackingHelper.trackSettingsScreen();

        appConfig = ((AppContext)getApplication()).getConfig();
        networkInfo = ConnectivityHelper.getInstance(this);

        getActionBar().setDisplayShowTitleEnabled(false);
        settingsFragment = new SettingsFragment();

        // Show the settings fragment
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment already fills the activity's content view.
        fragmentTransaction.replace(android.R.id.content, settingsFragment);
        fragmentTransaction.commit();

        CacheManager cacheManager = CacheManager.getInstance();
        // Cache the settings pages whose URLs the config provides
        if (appConfig != null && cacheManager != null) {
            // Each page is cached under a fixed name together with its URL's origin and full URL;
            // an empty URL skips only that entry.
            String urlCopy = appConfig.getSettingsAboutUrl();
            if ( !urlCopy.isEmpty() ) {
                cacheManager.fetchAndCache("about", Utility.getUrlOrigin(urlCopy), urlCopy );
            }
            urlCopy = appConfig.getConfigValue("SettingsFAQURL");
            if ( !urlCopy.isEmpty() ) {
                cacheManager.fetchAndCache("faq", Utility.getUrlOrigin(urlCopy), urlCopy);
            }
            urlCopy = appConfig.getFeedbackUrl();
            if ( !urlCopy.isEmpty() ) {
                cacheManager.fetchAndCache("feedback", Utility.getUrlOrigin(urlCopy), urlCopy );
            }
            urlCopy = appConfig.getConfigValue("SettingsLicenseAgreementURL");
            if ( !urlCopy.isEmpty() ) {
                cacheManager.fetchAndCache("license_agreement", Utility.getUrlOrigin(urlCopy), urlCopy );
            }
        }
        // The status bar is only forced visible here; when the app runs full screen the window
        // flags are left as they are.
        if(!AppContext.getInstance().isFullScreen()){
            setStatusBarVisible(true);
        }
    }

    @Override
    protected void onTemplateResume(){
        super.onTemplateResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered on resume and removed on pause, so switch changes are handled only while the
        // screen is in front; the refresh then syncs the rows with values that may have changed
        // meanwhile.
        prefs.registerOnSharedPreferenceChangeListener(this);
        refreshNetworkPreferences();
    }

    @Override
    protected void onTemplatePause(){
        super.onTemplatePause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }


    protected void refreshNetworkPreferences() {
        // Both switches are looked up before removeAll: once removed from the category,
        // findPreference no longer finds them, and these references are what get re-added.
        SwitchPreference wifiPref = (SwitchPreference) settingsFragment.findPreference("wifiOnlySwitch");
        SwitchPreference cellularAlertPref = (SwitchPreference) settingsFragment.findPreference("cellularAlertSwitch");
        PreferenceCategory category = (PreferenceCategory) settingsFragment.findPreference("category_network");
        category.removeAll();

        UserManager authManager = UserManager.getInstance();
        // Signed-out users see only the login row; the network switches stay out of the category.
        if (!authManager.isAuthorized()) {
            category.addPreference( new LoginPreference(this, null));
        } else {

            category.addPreference(wifiPref);
            if (networkInfo.hasNetworkOperator()) {
                wifiPref.setEnabled(true);
            } else {
                // Without a network operator the wifi-only switch is forced on and locked.
                // setChecked stores the value, which, while the listener is registered, calls back
                // into this method through onSharedPreferenceChanged; that second pass finds the
                // switch already on, stores nothing new, and so ends the recursion.
                wifiPref.setChecked(true);
                wifiPref.setEnabled(false);
            }
            // The cellular alert row appears only while wifi-only is off. Example: signed in,
            // operator present and wifi-only off gives two rows; turning wifi-only on leaves one.
            if (!wifiPref.isChecked()) {
                // The row is null when an earlier pass removed it, so a fresh one is built under
                // the same key and therefore picks up the stored value.
                if (null == cellularAlertPref) {
                    cellularAlertPref = new CellularAlertPreference(this);
                    cellularAlertPref.setKey("cellularAlertSwitch");
                    cellularAlertPref.setTitle(R.Strings.settings_network_cellular_alert);
                    cellularAlertPref.setDefaultValue(true);
                }
                category.addPreference(cellularAlertPref);
            }
        }
    } // refreshNetworkPreferences


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem actionItem) {
        boolean res = false;
        int actionID = actionItem.getItemId();
        // Only the action bar's home item is handled, by closing the screen; other items return
        // false without calling super.
        if(actionID == android.R.id.home) {
            res = true;
            finish();
        }
        return res;
     }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Only the two network switch keys trigger work; a null key is ignored.
        if (null != key) {
            if (key.equals("wifiOnlySwitch") || key.equals("cellularAlertSwitch")) {
                refreshNetworkPreferences();
                if(OmnitureTrackingHelper.isEnabled()){
                    SwitchPreference wifiPref = (SwitchPreference) settingsFragment.findPreference("wifiOnlySwitch");
                    SwitchPreference cellularAlertPref = (SwitchPreference) settingsFragment.findPreference("cellularAlertSwitch");
                    // While wifi-only is on the alert row is absent from the fragment, so false is
                    // reported for it.
                    boolean cellularAlert = (cellularAlertPref != null)?cellularAlertPref.isChecked():false;
                    OmnitureTrackingHelper.trackNetworkStatus(wifiPref.isChecked(), cellularAlert);
                }
            }
        }
    } // onSharedPreferenceChanged

}

/*
 * Settings row whose title shows whether the user is signed in and, when known, the provider's
 * name, and whose click starts login or a logout confirmation. updateTitle gathers the auth state
 * and provider name from the app context and the cache and passes them to applyTitle, which picks
 * one of three titles. The settings activity calls updateTitle on resume and on sign-in status
 * changes.
 */
package com.lorvozo.templateappglobal.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.ProviderTemplate;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.dialog.LogoutDialogFactory;

public class SMLoginLogoutPreference extends Preference {

    private SharedPreferences preferences;
    private Context context;

    public SMLoginLogoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void updateTitle() {
        boolean isLoggedIn = AppContext.getInstance().getAuthInterface().isAuthorized();
        String providerId = AppContext.getInstance().getProviderId();
        ProviderTemplate provider = CacheManager.getInstance().findProvider(providerId);
        // A provider missing from the cache yields an empty name, which applyTitle turns into the
        // plain logout title.
        String providerName = provider == null ? "" : provider.getName();

        applyTitle(isLoggedIn, providerName);
    }

    public void applyTitle(boolean isLoggedIn, String providerName) {
        SharedPreferences.Editor editor = preferences.edit();
        // Signed in with a name gives the logout-from text, a space and the name, e.g. "<logout
        // from> Provider X"; signed in without a name gives the plain logout title; signed out
        // gives the login/logout title. providerName must not be null, which updateTitle ensures.
        if (isLoggedIn) {
            if (providerName.isEmpty()) {
                setTitle(AppResources.StringRes.settings_logout);
            }
            else {
                setTitle(new StringBuilder(context.getString(AppResources.StringRes.settings_logout_from)).append(" ").append(providerName).toString());
            }
        }
        else {
            setTitle(AppResources.StringRes.settings_login_logout);
        }
        editor.commit();
    }

    @Override
    public void onClick() {
        // Auth state is read again at click time instead of being taken from the title, so the
        // action matches the current state.
        boolean isLoggedIn = AppContext.getInstance().getAuthInterface().isAuthorized();
        if (isLoggedIn) {
            // Logout goes through a confirmation dialog, while login starts right away.
            LogoutDialogFactory.createLogoutDialog(context).show();
        } else {
            AppContext.getInstance().getAuthInterface().requestAuthentication();
            //clearData on omniture
            OmnitureTrackingHelper.clearData();
        }
    }
}

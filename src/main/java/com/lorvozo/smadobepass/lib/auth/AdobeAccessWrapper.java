/*
 * Sits between the app and the AccessEnabler. The public methods pass calls straight through, and
 * the delegate callbacks arrive later and decide what the user sees next. Two pieces of state tie
 * requests to their answers. The authorizing flag, together with the stored resource, lets a
 * successful authentication continue into authorization. The loggingOut flag marks the next failed
 * authentication status as a logout. The delegate is set in the constructor, before any request,
 * so the answers reach these callbacks.
 */
package com.lorvozo.smadobepass.lib.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.lorvozo.cache.UserManager;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobepass.lib.ui.MvpdLoginActivity;
import com.lorvozo.smadobepass.lib.ui.MvpdPickerActivity;

import java.util.ArrayList;

/**
 * The AccessEnabler delegate. Forwards the requests of AuthDelegate to the AccessEnabler and turns its
 * answers into the picker and login screens and the auth status broadcasts
 * (2 authenticated, 3 authorized, 5 token request failed, 6 not authenticated, 7 logged out).
 */
public class AdobeAccessWrapper implements IAccessEnablerDelegate {
	private static final String TAG = "AdobeAccessWrapper";

	/**
	 * True from getAuthorization until its token or failure arrives. While it is set, a finished
	 * authentication goes on to the authorization of the stored resource.
	 */
	public static boolean authorizing = false;

	private Application application;
	private AccessEnabler accessEnabler;
	/**
	 * The resource of the latest getAuthorization call, requested again if authentication succeeds
	 * while authorizing is set.
	 */
	private String authorizationResource;
	/**
	 * Set by logout and cleared by the next failed authentication status, which is then broadcast
	 * as 7 instead of 6.
	 */
	private boolean loggingOut = false;

	public AdobeAccessWrapper(Application application) {
		this.application = application;
		accessEnabler = AccessEnabler.Factory.getInstance(application);
		accessEnabler.setDelegate(this);
	}

	public void setRequestorId() {
		SharedConfig config = AppContext.getInstance().getConfig();
		AppLogger.logDebug(TAG, "setRequestor: " + config.getAdobePassRequestorId() + " staging: "
				+ config.isAdobePassStaging() + " global: " + config.isAdobePassGlobal());
		// The requestor id comes from the shared config, so the config must be loaded first; the
		// outcome arrives in setRequestorComplete.
		accessEnabler.setRequestor(config.getAdobePassRequestorId());
	}

	public void getAuthentication() {
		accessEnabler.getAuthentication();
	}

	public void getAuthorization(String resource) {
		// The flag and resource are stored before the call. A successful authentication status
		// that arrives instead of a token then asks for this resource again, rather than
		// broadcasting 2.
		authorizing = true;
		authorizationResource = resource;
		accessEnabler.getAuthorization(resource);
	}

	public void logout() {
		loggingOut = true;
		accessEnabler.logout();
	}

	public void getMetadata(MetadataKey key) {
		accessEnabler.getMetadata(key);
	}

	public void checkPreauthorizedResources(ArrayList<String> resources) {
		accessEnabler.checkPreauthorizedResources(resources);
	}

	public void setSelectedProvider(String mvpdId) {
		accessEnabler.setSelectedProvider(mvpdId);
	}

	public void checkAuthentication() {
		accessEnabler.checkAuthentication();
	}

	public void getAuthenticationToken() {
		accessEnabler.getAuthenticationToken();
	}

	public void getSelectedProvider() {
		accessEnabler.getSelectedProvider();
	}

	// Starts a screen from the current activity, or from the application in a new task.
	private void startScreen(Intent intent) {
		// An application context can only start an activity with FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added only on that path.
		Activity activity = AppContext.getInstance().getCurrentActivity();
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
	}

	private Context getContext() {
		return AppContext.getInstance().getApplicationContext();
	}

	@Override
	public void setRequestorComplete(int status) {
		AppLogger.logDebug(TAG, "setRequestorComplete: " + status);
		// Every status is passed on, success or not; only success also marks the requestor ready.
		AppContext.getInstance().getAuthInterface().setAuthConfigStatus(status);
		if (status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
			AppContext.getInstance().getAuthInterface().setRequestorReady(true);
		}
	}

	@Override
	public void setAuthenticationStatus(int status, String errorCode) {
		AppLogger.logDebug(TAG, "setAuthenticationStatus: " + status + " " + errorCode);
		// Success with no pending authorization broadcasts 2 at once. Success while authorizing
		// sends nothing here; the token or failure of the repeated request does.
		if (status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
			if (authorizing) {
				// Signed in for a pending authorization: the token ends this flow
				accessEnabler.getAuthorization(authorizationResource);
			} else {
				Utility.broadcastAuthStatus(getContext(), 2);
			}
		} else {
			// Any failure ends a pending authorization, so a later success does not request the
			// old resource again.
			authorizing = false;
			// Example: logout sets the flag, and the failed status that follows broadcasts 7 once
			// and clears it; a further failure broadcasts 6.
			if (loggingOut) {
				loggingOut = false;
				Utility.broadcastAuthStatus(getContext(), 7);
			} else {
				Utility.broadcastAuthStatus(getContext(), 6);
			}
		}
	}

	@Override
	public void setToken(String token, String resource) {
		AppLogger.logDebug(TAG, "setToken for " + resource);
		// The token is stored through UserManager before status 3 goes out.
		authorizing = false;
		UserManager.getInstance().setPlatform(token);
		Utility.broadcastAuthStatus(getContext(), 3);
	}

	@Override
	public void tokenRequestFailed(String resource, String errorCode, String errorDescription) {
		AppLogger.logError(TAG, "tokenRequestFailed for " + resource + ": " + errorCode + " " + errorDescription);
		authorizing = false;
		Utility.broadcastAuthStatus(getContext(), 5);
	}

	@Override
	public void selectedProvider(Mvpd mvpd) {
		AppLogger.logDebug(TAG, "selectedProvider: " + (mvpd == null ? null : mvpd.getId()));
	}

	@Override
	public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
		// Each provider is serialized to a string so the list can travel in a Bundle, nested under
		// mvpd_bundled_data with the key mvpd_data.
		ArrayList<String> mvpdData = new ArrayList<String>();
		for (Mvpd mvpd : mvpds) {
			mvpdData.add(mvpd.serialize());
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("mvpd_data", mvpdData);
		Intent intent = new Intent(application, MvpdPickerActivity.class);
		intent.putExtra("mvpd_bundled_data", bundle);
		startScreen(intent);
	}

	@Override
	public void navigateToUrl(String url) {
		Intent intent = new Intent(application, MvpdLoginActivity.class);
		intent.putExtra("url", url);
		startScreen(intent);
	}

	@Override
	public void preauthorizedResources(ArrayList<String> resources) {
		AppLogger.logDebug(TAG, "preauthorizedResources: " + resources);
	}

	@Override
	public void setMetadataStatus(MetadataKey key, String value) {
		AppLogger.logDebug(TAG, "metadata " + key.getKey() + ": " + value);
	}
}

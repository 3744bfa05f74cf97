/*
 * Wraps an AccessEnabler-backed AdobeAccessWrapper behind AuthInterface and holds back
 * authentication, authorization and logout requests until the requestor configuration succeeds.
 * Each request method first records its action in pendingAction, then ensureAuthConfigured either
 * lets it run at once or starts the requestor setup. setAuthConfigStatus replays the pending
 * action when the first successful status arrives. initialize must run before any method that uses
 * accessManager, and checkStoragePermission calls initialize and then setupRequestor once storage
 * access is granted. Static helpers reach the shared AuthInterface in AppContext to clear the
 * selected provider, re-request authorization, or ask for external-storage write permission.
 */
package com.lorvozo.smadobepass.lib.auth;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.app.AuthInterface;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.util.ErrorDialogs;

import java.util.ArrayList;

/**
 * Implementation of authentication and authorization.
 * Wraps the Adobe access SDK to serve the main actions of
 * the template app.
 *
 */


public class AuthDelegate  implements AuthInterface{
	// Whether the storage permission has already been requested
	private static boolean storagePermissionPending = false;
	private boolean requestorReady = false;
	public static enum AuthAction { NON_ACTION, GET_AUTHEN, GET_AUTHOR, LOGOUT};

	/**
	 * A value of 0 means the requestor is not configured yet; ensureAuthConfigured treats any
	 * other stored status as configured.
	 */
	private int authConfigStatus = 0;
	/**
	 * Counts the extra setRequestorId calls made after failed statuses; it goes back to 0 on
	 * success or after the error dialog.
	 */
	private int retryCount;
	/**
	 * Holds the resource from the latest requestAuthorization call, so a deferred GET_AUTHOR can
	 * be replayed once configuration succeeds.
	 */
	private String authorizationResource;
	private Application application = AppContext.getInstance();

	/**
	 * Holds the last requested action while configuration is pending; it returns to NON_ACTION
	 * only after a successful replay.
	 */
	private AuthAction pendingAction = AuthAction.NON_ACTION;
	/**
	 * Stays null until initialize runs; setupRequestor is the only method that checks for this.
	 */
	private AdobeAccessWrapper accessManager;
	private boolean authorized;

	public AuthDelegate(Activity act) {

	}

	public static void requestStoragePermission(final Activity activity){
		// Check if we have write permission
		int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// The static flag is set before asking and is never cleared in this class, so after one
		// request later calls do nothing, even if the user denied access.
		if (permission != PackageManager.PERMISSION_GRANTED && storagePermissionPending==false) {
			//Request Storage permission
			storagePermissionPending = true;
			// True when the platform advises explaining the request first; the system prompt then
			// appears only after OK is tapped.
			boolean showDialog = ActivityCompat.shouldShowRequestPermissionRationale(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if(showDialog){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				// Because the dialog is not cancelable, OK is the only way out, and it always
				// leads to the system permission prompt.
				alertDialog.setCancelable(false)
					.setTitle(R.Strings.storage_permission_title)
					.setMessage(Utility.getAppName() + " " + activity.getString(R.Strings.storage_permission_message))
					.setPositiveButton(R.Strings.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 902 is the request code the platform hands back to the activity's
							// permission-result callback.
							ActivityCompat.requestPermissions(activity,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									902);
						}
					});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}else {
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						902);
			}
		}
	}

	public static AuthInterface getAuthInstance() {
		// Clears the stored provider id and, through selectProvider(null), the wrapper's
		// selection, so every caller of this method also resets the provider.
		AppContext.getInstance().setProviderId(""); // reset provider
		AuthInterface delegate = AppContext.getInstance().getAuthInterface();
		delegate.selectProvider(null);
		return delegate;
	}
	// Resets the selected provider and broadcasts the auth status
	public static void resetAuthorization() {
		getAuthInstance();
		Utility.broadcastAuthStatus(AppContext.getInstance().getApplicationContext(), 1);
	}
	// Clears the selected provider and requests authorization with the session token
	public static void refreshAuthorization() {
		AuthInterface delegate = AppContext.getInstance().getAuthInterface();
		delegate.selectProvider(null);
		// The session token from the config is passed in as the authorization resource.
		String token = AppContext.getInstance().getConfig().getSessionToken();
		AppContext.getInstance().getAuthInterface().requestAuthorization(token);
	}

	// Returns whether the auth config is ready; otherwise asks for the requestor setup
	private boolean ensureAuthConfigured() {
		boolean result = true;
		if (this.authConfigStatus == 0) {
			result = false;
			// Starts the requestor setup; its outcome arrives through setAuthConfigStatus, which
			// replays the action the caller stored in pendingAction.
			accessManager.setRequestorId();
		}
		return result;
	}
	@Override
	public void initialize() {
        accessManager = new AdobeAccessWrapper(application);
    }

	@Override
	public void setAuthConfigStatus(int status) {
		AppLogger.logDebug("SMAdobePassAppDelegate", " setAuthConfigStatus: " + status);

		// Pending actions are replayed only on the first status after the unconfigured state; once
		// a nonzero status is stored, later calls just overwrite it.
		if (this.authConfigStatus == 0) { // not configured yet
			if (status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
				switch (pendingAction) {
				case GET_AUTHEN:
					accessManager.getAuthentication();					
					break;
				case GET_AUTHOR:
					// A null resource leaves the deferred authorization unsent, but pendingAction
					// is still cleared below.
					if (authorizationResource != null) {
						accessManager.getAuthorization(authorizationResource);
					}
					break;
				case LOGOUT:
					accessManager.logout();
					break;
				}
				pendingAction = AuthAction.NON_ACTION;
				retryCount = 0;
			} else {
				// Otherwise retry the requestor setup up to 3 times, then report the error
				if (retryCount < 3) {
					accessManager.setRequestorId();
					retryCount++;
				} else if (pendingAction != AuthAction.NON_ACTION) {
					showErrorDialog("", AppContext.getInstance().getString(R.Strings.loginError));
					retryCount = 0;
				}
			}
		}

		// The status is stored whatever the outcome, so a nonzero failure status also makes
		// ensureAuthConfigured return true afterwards.
		this.authConfigStatus = status;
	}
	public void checkStoragePermission(Activity activity){
		int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED) {
			// These calls go to the shared AuthInterface, which need not be this instance;
			// initialize must come first because setupRequestor returns early while accessManager
			// is null.
			AppContext.getInstance().getAuthInterface().initialize();
			AppContext.getInstance().getAuthInterface().setupRequestor();
		}
	}

	@Override
	public  void getMetadata(MetadataKey key){

		accessManager.getMetadata(key);
	}

	@Override
	public  void requestAuthorization(String resource)
	{
		// The action and resource are recorded before the check so that setAuthConfigStatus can
		// replay them if configuration is still pending.
		pendingAction = AuthAction.GET_AUTHOR;
		this.authorizationResource = resource;
		if (ensureAuthConfigured()) {
			accessManager.getAuthorization(resource);
		}
	}


	protected void showErrorDialog(String title, String message) {
		// With no current activity no dialog can be shown, so the error is only logged.
		if (AppContext.getInstance().getCurrentActivity() != null) {
			ErrorDialogs.showErrorDialog(AppContext.getInstance().getCurrentActivity(), title,
					message, AppContext.getInstance().getString(R.Strings.OK),
					-1);
		} else {
			AppLogger.logDebug("SMAdobePassAppDelegate", "Error at null activity...   tite: "
					+ title + ",  message" + message);
		}
	}
	@Override
	public void	checkPreauthorizedResources(ArrayList<String> list)
	{
		accessManager.checkPreauthorizedResources(list);
	}
	@Override
	public void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}


	@Override
	public void setupRequestor() {
		if(accessManager == null)
			return;
       accessManager.setRequestorId();
	}

	@Override
	public  void	selectProvider(String mvpdId)
	{
		accessManager.setSelectedProvider(mvpdId);
	}
	@Override
	public  void	setRequestorReady(boolean ready)
	{
		requestorReady=ready;
	}
	
	@Override
	public boolean isAuthorized() {
		return authorized;
	}
	
	@Override
	public  boolean	isRequestorReady(){
	  return requestorReady;	
	}
	
	@Override
	public void	checkAuthentication()
	{
		accessManager.checkAuthentication();
	}
	@Override
	public  void	requestAuthentication()
	{
		pendingAction = AuthAction.GET_AUTHEN;
		if (ensureAuthConfigured()) {
			accessManager.getAuthentication();
		}
	}

	@Override
	public  void	requestAuthenticationToken()
	{	
		accessManager.getAuthenticationToken();
	}

	@Override
	public  void	requestLogout(){

		pendingAction = AuthAction.LOGOUT;
		if (ensureAuthConfigured()) {
			accessManager.logout();
		}
	}

	@Override
	public void getSelectedProvider(){
		accessManager.getSelectedProvider();
	}
}

/*
 * Stand-in for the delegate interface of the Adobe Pass AccessEnabler (TV-provider sign-in SDK):
 * the callbacks through which the AccessEnabler stand-in answers the app.
 */
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

public interface IAccessEnablerDelegate {
	/** status: AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS or _ERROR. */
	void setRequestorComplete(int status);

	/** status 1 = signed in, 0 = not signed in (errorCode says why, "" after a logout). */
	void setAuthenticationStatus(int status, String errorCode);

	void setToken(String token, String resource);

	void tokenRequestFailed(String resource, String errorCode, String errorDescription);

	void selectedProvider(Mvpd mvpd);

	void displayProviderDialog(ArrayList<Mvpd> mvpds);

	void navigateToUrl(String url);

	void preauthorizedResources(ArrayList<String> resources);

	/**
	 * The value is a String here. The SDK's callback receives a MetadataStatus object.
	 */
	void setMetadataStatus(MetadataKey key, String value);
}

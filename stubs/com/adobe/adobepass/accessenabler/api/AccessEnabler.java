/*
 * Stand-in for the Adobe Pass AccessEnabler (TV-provider sign-in SDK).
 * Plain local behaviour, no network: a fixed list of providers (ProviderOne, ProviderTwo), a sign-in page of its own
 * (a data: URL holding a form whose submit navigates to ADOBEPASS_REDIRECT_URL), the sign-in state in memory.
 * A page handed out for a provider counts as signed in once getAuthenticationToken() is asked (the app asks when the
 * page reached the redirect URL). Answers go to the delegate, posted on the main thread.
 */
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.UUID;

public class AccessEnabler {
	public static final int ACCESS_ENABLER_STATUS_ERROR = 0;
	public static final int ACCESS_ENABLER_STATUS_SUCCESS = 1;
	/** URL-encoded address the sign-in page navigates to when its form is submitted. */
	public static final String ADOBEPASS_REDIRECT_URL = "accessenabler%3A%2F%2Fsignin-complete";

	public static class Factory {
		private static AccessEnabler instance;

		/** One AccessEnabler per application. */
		public static synchronized AccessEnabler getInstance(Context context) {
			Context app = context.getApplicationContext();
			if (instance == null || instance.context != app) {
				instance = new AccessEnabler(app);
			}
			return instance;
		}
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Mvpd> providers = new ArrayList<Mvpd>();
	private IAccessEnablerDelegate delegate;
	private String requestor;
	private Mvpd selectedProvider;
	/** An authentication waits for the user to choose a provider. */
	private boolean awaitingProvider;
	/** Provider whose sign-in page was handed out and not yet finished. */
	private Mvpd pageProvider;
	private Mvpd signedInProvider;
	private String signInId;

	private AccessEnabler(Context context) {
		this.context = context;
		providers.add(new Mvpd("ProviderOne", "Provider One"));
		providers.add(new Mvpd("ProviderTwo", "Provider Two"));
	}

	public void setDelegate(IAccessEnablerDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * This only checks that the id is not empty. The SDK's setRequestor fetches the requestor's
	 * configuration from the Adobe Pass backend.
	 */
	public void setRequestor(String requestorId) {
		requestor = TextUtils.isEmpty(requestorId) ? null : requestorId;
		final int status = requestor == null ? ACCESS_ENABLER_STATUS_ERROR : ACCESS_ENABLER_STATUS_SUCCESS;
		post(new Runnable() { public void run() { delegate.setRequestorComplete(status); } });
	}

	public void checkAuthentication() {
		if (signedInProvider != null) {
			postAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, "");
		} else {
			postAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, "User not authenticated");
		}
	}

	public void getAuthentication() {
		if (requestor == null) {
			postAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, "Requestor not set");
		} else if (signedInProvider != null) {
			postAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, "");
		} else {
			startAuthentication();
		}
	}

	/** null clears the choice and drops a sign-in in progress. */
	public void setSelectedProvider(String mvpdId) {
		selectedProvider = findProvider(mvpdId);
		if (selectedProvider == null) {
			boolean waiting = awaitingProvider || pageProvider != null;
			awaitingProvider = false;
			pageProvider = null;
			if (mvpdId != null && waiting) {
				postAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, "Unknown provider " + mvpdId);
			}
		} else if (awaitingProvider) {
			awaitingProvider = false;
			showSignInPage(selectedProvider);
		}
	}

	public void getSelectedProvider() {
		final Mvpd mvpd = selectedProvider;
		post(new Runnable() { public void run() { delegate.selectedProvider(mvpd); } });
	}

	/**
	 * The token is built locally from the provider id, the sign-in id and the encoded resource.
	 * The SDK gets a short media token for the resource from the Adobe Pass server instead.
	 */
	public void getAuthorization(final String resource) {
		if (requestor == null) {
			postTokenFailure(resource, "Requestor not set");
		} else if (signedInProvider == null) {
			startAuthentication();
		} else if (TextUtils.isEmpty(resource)) {
			postTokenFailure(resource, "No resource");
		} else {
			final String token = signedInProvider.getId() + ":" + signInId + ":" + Uri.encode(resource);
			post(new Runnable() { public void run() { delegate.setToken(token, resource); } });
		}
	}

	/** Asked by the app once the sign-in page reached the redirect URL. */
	public void getAuthenticationToken() {
		if (pageProvider != null) {
			signedInProvider = pageProvider;
			signInId = UUID.randomUUID().toString();
			pageProvider = null;
		}
		checkAuthentication();
	}

	public void logout() {
		signedInProvider = null;
		signInId = null;
		selectedProvider = null;
		pageProvider = null;
		awaitingProvider = false;
		postAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, "");
	}

	public void getMetadata(final MetadataKey key) {
		final String value = signedInProvider == null ? null : signedInProvider.getId();
		post(new Runnable() { public void run() { delegate.setMetadataStatus(key, value); } });
	}

	/** Every resource is open to a signed-in user, none to a signed-out one. */
	public void checkPreauthorizedResources(ArrayList<String> resources) {
		final ArrayList<String> allowed = new ArrayList<String>();
		if (signedInProvider != null && resources != null) {
			allowed.addAll(resources);
		}
		post(new Runnable() { public void run() { delegate.preauthorizedResources(allowed); } });
	}

	private void startAuthentication() {
		if (selectedProvider == null) {
			awaitingProvider = true;
			final ArrayList<Mvpd> list = new ArrayList<Mvpd>(providers);
			post(new Runnable() { public void run() { delegate.displayProviderDialog(list); } });
		} else {
			showSignInPage(selectedProvider);
		}
	}

	private void showSignInPage(Mvpd provider) {
		pageProvider = provider;
		String redirect = URLDecoder.decode(ADOBEPASS_REDIRECT_URL);
		String html = "<html><body><h3>" + provider.getDisplayName() + "</h3>"
				+ "<form onsubmit=\"window.location.href='" + redirect + "';return false;\">"
				+ "<input name=\"user\" placeholder=\"User\"/><br/>"
				+ "<input name=\"password\" type=\"password\" placeholder=\"Password\"/><br/>"
				+ "<input type=\"submit\" value=\"Sign in\"/></form></body></html>";
		final String url = "data:text/html;charset=utf-8," + Uri.encode(html);
		post(new Runnable() { public void run() { delegate.navigateToUrl(url); } });
	}

	private Mvpd findProvider(String mvpdId) {
		for (Mvpd mvpd : providers) {
			if (mvpd.getId().equals(mvpdId)) {
				return mvpd;
			}
		}
		return null;
	}

	private void postAuthenticationStatus(final int status, final String errorCode) {
		post(new Runnable() { public void run() { delegate.setAuthenticationStatus(status, errorCode); } });
	}

	private void postTokenFailure(final String resource, final String errorCode) {
		post(new Runnable() { public void run() { delegate.tokenRequestFailed(resource, errorCode, errorCode); } });
	}

	private void post(Runnable callback) {
		if (delegate != null) {
			handler.post(callback);
		}
	}
}

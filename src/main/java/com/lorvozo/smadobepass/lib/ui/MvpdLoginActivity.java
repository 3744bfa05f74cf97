/*
 * Shows a provider login page in a WebView and closes once the login flow reports back.
 * onConfigured picks a theme, wires the close and back buttons, loads the URL from the "url" extra
 * and starts an AuthSession; its onAuthChanged callback finishes the activity. A ViewSwitcher
 * flips to the web page after the first load finishes. When the page navigates to the
 * AccessEnabler redirect URL, the switcher flips back, an authentication token is requested, and
 * authorization is re-requested on a timer until the session answers or the retries run out. Back
 * leaves through finishLogin, which re-requests authentication or authorization, while the close
 * button resets authorization instead.
 */
package com.lorvozo.smadobepass.lib.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.utils.Log;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.app.AuthInterface;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.smadobepass.lib.auth.AdobeAccessWrapper;
import com.lorvozo.smadobepass.lib.auth.AuthDelegate;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateapp.activity.R;

import java.net.URLDecoder;

/**
 * The activity for loading MVPD login page
 *
 */

@SuppressLint("SetJavaScriptEnabled")
public class MvpdLoginActivity extends BaseActivity implements AuthSession.AuthListener {
	private View rootView;
	private ViewSwitcher webSwitcher = null;
	private boolean pageLoaded = false;
	private WebView webView = null;
	private int selectedIndex = -1;
	private boolean dialogMode = false;
	private boolean loginStarted = false;
	private boolean loginCancelled = false;
	private boolean loginCompleted = false;
	private int loadCount = 0;
	private TextView loadStatus;
	private ProgressBar loadProgress;
	private TextView titleView = null;
	private AuthSession authSession;

	private AuthInterface getAccessEnabler() {
         // Goes through getAuthInstance, so fetching the interface also clears the stored provider
         // id and the selected provider.
         return AuthDelegate.getAuthInstance();
	}

	private final WebViewClient webViewClient = new WebViewClient() {
		// Shared by every retry chain of this client and never reset, so after one full run of
		// retries a later redirect reaches the error text after a single 6-second wait.
		int retryCount = 0;
		private void retryLoginLoad() {
			if (webSwitcher == null || loadStatus == null)
				return ;

			webSwitcher.postDelayed(new Runnable() {
				@Override
				public void run() {
					// onAuthChanged clears loadStatus, which stops any remaining scheduled
					// retries.
					if (loadStatus == null)
						return ;

					// Example: a redirect at 0 s brings authorization requests at 6 s and 12 s,
					// and at 18 s the red error text appears and the progress bar is hidden.
					if (retryCount < 2) {
						String token = AppContext.getInstance().getConfig().getSessionToken();
						AppContext.getInstance().getAuthInterface().requestAuthorization(token);
						retryCount++;
						retryLoginLoad();
					} else {
						loadStatus.setTextColor(Color.RED);
						loadStatus.setText(AppContext.getInstance().getString(R.Strings.loginError));
						loadProgress.setVisibility(View.INVISIBLE);
					}
				}
			}, 6000);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("MvpdLoginActivity", "Login Page loaded: " + url);
			super.onPageFinished(view, url);
			// pageLoaded limits the switch to the first finished page, so later navigations inside
			// the login site do not flip the switcher again.
			if (webSwitcher != null && !pageLoaded) {
				pageLoaded = true;
				webSwitcher.showNext();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("MvpdLoginActivity", "Login Page started: " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d("MvpdLoginActivity", "Login Error Description: " + description + "Error failingUrl:" + failingUrl + " errorCode: " + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("MvpdLoginActivity", "Loading URL: " + url);
			// The constant is URL-decoded before an exact string match, so only a URL equal to the
			// decoded redirect starts the token request.
			if (url.equals(URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL))) {
				AuthInterface delegate = AppContext.getInstance().getAuthInterface();
				delegate.requestAuthenticationToken();
				if (webSwitcher != null) {
					// Returns the switcher to its first child while the token request and the
					// timed authorization requests run.
					webSwitcher.showPrevious();
					retryLoginLoad();
				}
			}
			// Returning false lets the WebView load every URL itself, the redirect included.
			return false;
		}
	};

	private void finishLogin() {
		AuthInterface delegate = getAccessEnabler();
		// A static flag on the wrapper picks which flow resumes: authorization with the session
		// token as resource, or authentication otherwise.
		if(AdobeAccessWrapper.authorizing){
			String token = AppContext.getInstance().getConfig().getSessionToken();
			AppContext.getInstance().getAuthInterface().requestAuthorization(token);
		}else{
			delegate.requestAuthentication();
		}
		finish();
	}

	@Override
	public void onConfigured(Bundle savedInstanceState) {
		super.onConfigured(savedInstanceState);
		// Must come before setContentView below, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppContext.getInstance().setCurrentActivity(this);
		OmnitureTrackingHelper.trackLoginScreen();

		dialogMode = AppContext.getInstance().isDialogMode();
		// In dialog mode the window resizes for the soft keyboard and stays open on touches
		// outside it.
		if (dialogMode) { // Use dialog theme
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			setTheme(R.Styles.ResizableDialog);
			setFinishOnTouchOutside(false);
		} else {
			setTheme(android.R.style.Theme_Holo);
		}


		Intent intent = this.getIntent();
		// The URL is loaded unchecked; "isComingSoon" defaults to false and only changes the
		// title.
		String url = intent.getStringExtra("url");
		boolean isComingSoon = intent.getBooleanExtra("isComingSoon", false);

        setContentView(R.Layouts.mvpd_login);
		rootView = findViewById(R.Ids.mvpd_login_root).getRootView();

		if (dialogMode) {
		}

		webSwitcher = (ViewSwitcher)findViewById(R.Ids.webview_switcher);

		// Set the close button click event
		ImageView closeButton = (ImageView) findViewById(R.Ids.imageViewClose);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike back, close re-requests nothing: it clears the provider and
					// broadcasts status 1 before finishing.
					AuthDelegate.resetAuthorization();
					MvpdLoginActivity.this.finish();
				}
			});
		}

		View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishLogin();
			}
		};

		// Set the back button click event
		if (dialogMode) {
			TextView textViewBack = (TextView) findViewById(R.Ids.textViewBack);
			if (textViewBack != null) {
				textViewBack.setOnClickListener(backListener);
			}
		} else {
			ImageView backButton = (ImageView) findViewById(R.Ids.imageViewBack);
			if (backButton != null) {
				backButton.setOnClickListener(backListener);
			}
		}

		titleView = (TextView) findViewById(R.Ids.textViewTitle);
		webView = (WebView)findViewById(R.Ids.mvpd_login_webview);
		loadStatus = (TextView) findViewById(R.Ids.webview_load_status);
		loadProgress = (ProgressBar) findViewById(R.Ids.webview_load_progress);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT <= 18) {
			webSettings.setSavePassword(false);
		}
		// set webview to show web page in full view
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		Log.d("MvpdLoginActivity", "Loading: " + url);
		webView.loadUrl(url);

		if (isComingSoon) { // Coming soon, change the title
			if (titleView != null) {
				titleView.setText(R.Strings.login_dialog_title_coming_soon);
			}
		}

		// The session reports back through onAuthChanged, which closes this activity.
		authSession = new AuthSession(this, this);
		authSession.start();
	}
	@Override
	public void onAuthChanged(boolean success) {
        this.finish();
        // Clearing loadStatus makes any scheduled retry runnable return at once, which ends the
        // authorization retry chain.
        loadStatus = null;
    }
	
	@Override
	public void onStatusChanged(int status) {

	}

	@Override
	public void onBackPressed() {
		// Back never simply closes the screen; it resumes the authentication or authorization flow
		// first.
		finishLogin();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfiguration) {
		AppLogger.logError("MvpdLoginActivity", " onConfigurationChanged");
		super.onConfigurationChanged(newConfiguration);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending authorization retries, as onAuthChanged does.
		loadStatus = null;
		// The null check covers a destroy that happens before onConfigured has created the
		// session.
		if (authSession != null) {
			authSession.stop();
		}
	}
}

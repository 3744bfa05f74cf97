package com.lorvozo.templateappglobal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.AppResources.StyleRes;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;

public final class Feedback extends BaseActivity {

    private ProgressBar progressBar;

    private void loadPage(WebView webview, String url) {
        webview.loadUrl(url);
    }

    @Override
    protected void onConfigured(Bundle savedInstanceState) {

        // The theme must be set before setContentView inflates the views. Large screens get a
        // dialog that touches outside do not close.
        if(AppContext.getInstance().isLargeScreen()) {
            setTheme(StyleRes.ResizableDialog);
            setFinishOnTouchOutside(false);
        } else {
            setTheme(android.R.style.Theme_Holo);
        }

        setContentView(LayoutRes.feedback_tab);

        ((GlobalTemplateApplication)AppContext.getInstance()).getGlobalConfig().setupFeedbackActionBar(this, getActionBar());

        final WebView webview = (WebView) findViewById(IdRes.webview);
        final String feedbackUrl = AppContext.getInstance().getConfig().getFeedbackUrl();
        // JavaScript is required: Submit runs script in the page, and the page signals completion
        // through the console.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(false);

        final Button okButton = (Button)this.findViewById(IdRes.ok_button);
        final Button cancelButton = (Button)this.findViewById(IdRes.cancel_button);
        final Button submitButton = (Button)this.findViewById(IdRes.submit_button);
        progressBar = (ProgressBar)this.findViewById(IdRes.webview_load_progress);

        okButton.setOnClickListener(new FinishClickListener(this));
        cancelButton.setOnClickListener(new FinishClickListener(this));

        // Submit does not close the screen. It submits #FeedbackForm through the page's own $
        // function.
        submitButton.setOnClickListener(new SubmitClickListener(webview));

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                AppLogger.logDebug("Feedback", "onConsoleMessage: " + cm.message());

                // Only the exact text "formSubmit" switches the buttons to OK alone and rescales
                // the page to 60 percent.
                if (cm.message().equals("formSubmit")) {
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);

                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.getSettings().setUseWideViewPort(false);
                    webview.setInitialScale(60);
                    webview.invalidate();
                }

                // Every console message is reported as handled.
                return(true);
            }

            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                // The bar is hidden once progress passes 10 percent and is never shown again here.
                if (newProgress > 10) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        loadPage(webview, feedbackUrl);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private class FinishClickListener implements View.OnClickListener {
        private Activity activity = null;

        public FinishClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    private class SubmitClickListener implements View.OnClickListener {
        private WebView webView = null;

        public SubmitClickListener(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onClick(View v) {
            webView.loadUrl("javascript:$('#FeedbackForm').submit()");
        }
    }

}

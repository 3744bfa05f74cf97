package com.lorvozo.templateapp.webview;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lorvozo.core.CacheManager;
import com.lorvozo.templateapp.activity.BaseActivity;
import com.lorvozo.templateapp.activity.R;

/**
 * This is a generic class that can be used to display a web view based on
 * a URL or a key for a cached page.
 */
public class SMWebViewActivity extends BaseActivity {

    protected String title;
    protected String key;
    protected String url;
    protected Handler handler = new Handler();
    protected ProgressBar progressBar = null;
    protected TextView statusText = null;
    protected ViewSwitcher viewSwitcher = null;
    protected WebView webView = null;
    /**
     * Set in onStop and cleared in onStart. While true, loadContent returns at once, which ends
     * any polling; onStart starts it again.
     */
    protected boolean paused = false;

    @Override
    protected void onConfigured(Bundle savedInstanceState) {
        super.onConfigured(savedInstanceState);
        Intent intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        this.key = intent.getStringExtra("key");
        this.url = intent.getStringExtra("url");
        Log.d("SWWebViewActivity", "Web view created for url " + this.url);

        initContentView();

        // Set up the title
        setTitle(this.title);
        progressBar = (ProgressBar)findViewById(R.Ids.webview_load_progress);
        statusText = (TextView)findViewById(R.Ids.webview_load_status);
        viewSwitcher = (ViewSwitcher)findViewById(R.Ids.webview_switcher);
        webView = (WebView)findViewById(R.Ids.webview);
        // JavaScript is enabled for both cached HTML and remote pages.
        webView.getSettings().setJavaScriptEnabled(true);
        loadContent();
    }

    public void loadHtml(String baseUrl, String html) {
        // The base URL lets relative links in the HTML resolve against the cached page's address.
        // about:blank is used as the history URL.
        this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "about:blank");
    }

    protected void initContentView() {
        setContentView(R.Layouts.activity_webview);
    }

    /**
     * Shows the cached page for key, or loads url when key is null or empty. Without a cache entry
     * it polls every 10 ms until the entry appears or the activity stops.
     */
    protected void loadContent() {
        // Once the activity is stopped, don't keep trying.
        if (paused) {
            return;
        }
        if (key != null && !key.isEmpty()) {
            CacheManager.CacheEntry entry = CacheManager.getInstance().getEntry(this.key);
            if (entry != null) {
                String html = entry.getContent();
                // An empty cached page shows the failure text and hides the progress bar, without
                // switching to the web view.
                if (html.isEmpty()) {
                    this.statusText.setText(R.Strings.webview_load_fail);
                    this.statusText.setVisibility(View.VISIBLE);
                    this.progressBar.setVisibility(View.GONE);
                }
                else {
                    viewSwitcher.showNext();
                    loadHtml(entry.getUrl(), html);
                }
            } else {
                // The cached entry is not available yet.
                // Retry in 10ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContent();
                    }
                }, 10);
            }
        } else {
            this.webView.loadUrl(this.url);
            viewSwitcher.showNext();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                this.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling ended at the stop; it starts again while the cached page is still awaited.
        boolean waiting = paused && viewSwitcher != null && viewSwitcher.getDisplayedChild() == 0 && progressBar.getVisibility() == View.VISIBLE;
        paused = false;
        if (waiting) {
            handler.removeCallbacksAndMessages(null);
            loadContent();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }


}

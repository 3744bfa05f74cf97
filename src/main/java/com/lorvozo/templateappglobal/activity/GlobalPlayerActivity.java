package com.lorvozo.templateappglobal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.Utility;
import com.lorvozo.smadobeprimetime.PlayerActivity;
import com.lorvozo.templateapp.util.ShareHelper;
import com.lorvozo.templateappglobal.AppResources.DrawableRes;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.fragment.GlobalPlayerControlBar;
import com.lorvozo.templateappglobal.fragment.GlobalPlayerControlBar.PlayerControlListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Player screen that adds an episode info panel, a closed-caption toggle and share actions.
 */
public class GlobalPlayerActivity extends PlayerActivity  implements PlayerControlListener {

    /**
     * The user's info-panel choice from the menu. The panel is hidden while the control bar shows
     * and comes back in onHide only when this is true.
     */
    private boolean infoVisible;
    private RelativeLayout descriptionLayout;

    private String showTitle;
    private String episodeTitle;
    private String episodeDescription;
    private String season;
    private String episodeNb;
    private float duration;
    private long airDate;
    private EpisodeSummary analytics;
    protected boolean isLive;
    /**
     * The panel texts are filled once. Later showInfo calls only change visibility.
     */
    private boolean detailsLoaded = false;
    private Menu menu;

    /**
     * Order of choice: "<app name> Live" when live, then the episode title, then the show title,
     * then the app name.
     */
    private String getShareTitle() {
        String title = null;
        if (isLive)
            title = Utility.getAppName() + " Live";
        else if (!TextUtils.isEmpty(episodeTitle))
            title = episodeTitle;
        else if (!TextUtils.isEmpty(showTitle))
            title = showTitle;

        if (title != null)
            return title;

        return Utility.getAppName();
    }

    private void showInfo() {
        Utility.logMemoryUsage();

        if (descriptionLayout != null) {
            descriptionLayout.setVisibility(View.VISIBLE);

            // Each text is set only when both the view and a non-empty value exist; otherwise the
            // layout's own text stays.
            if (!detailsLoaded) {
                TextView text = (TextView) findViewById(IdRes.showTitle);
                if (showTitle != null && text != null && !showTitle.isEmpty()) {
                    text.setText(showTitle);
                }

                text = (TextView) findViewById(IdRes.episodeTitle);
                if (episodeTitle != null && text != null && !episodeTitle.isEmpty()) {
                    text.setText(episodeTitle);
                }

                text = (TextView) findViewById(IdRes.episodeDescription);
                if (episodeDescription != null && text != null && !episodeDescription.isEmpty()) {
                    text.setText(episodeDescription);
                }

                text = (TextView) findViewById(IdRes.episodeSeason);
                // Needs both season and episode. For example, "2" and "5" give "<season> 2,
                // <episode> 5" using the string resources.
                if (text != null && season != null && !season.isEmpty() && episodeNb != null && !episodeNb.isEmpty()) {
                    String seasonText = getResources().getString(StringRes.season);
                    String episodeText = getResources().getString(StringRes.episode);
                    text.setText(seasonText + " " + season + ", " + episodeText + " " + episodeNb);
                }

                text = (TextView) findViewById(IdRes.episodeDuration);
                // Seconds are rounded to whole seconds before scaling, so 1234.6 gives 1235000 ms.
                int durationMillis = Math.round(duration) * 1000;
                if (text != null && duration != 0)
                {
                	String durationText = getResources().getString(StringRes.duration);
	            	String formattedDuration;
	            	// From 3600000 ms (one hour) up, formatDuration is used; below that, minutes
	            	// and seconds.
	            	if(durationMillis >= 60 * 60 * 1000) {
	            		formattedDuration =  Utility.formatDuration(durationMillis);
	            	} else {
	            		formattedDuration = Utility.formatMinutesSeconds(durationMillis);
	            	}
	
	                text.setText(durationText + " " + formattedDuration);
                }

                text = (TextView) findViewById(IdRes.episodeAirDate);
                // 0 means no air date, since setupWindow defaults the extra to 0. The value is
                // taken as epoch milliseconds.
                if (text != null && airDate != 0) {

                	String airDateText = getResources().getString(StringRes.airDate);
                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                    text.setText(airDateText + " " + format.format(new Date(airDate)));
                }

                detailsLoaded = true;
            }
        }
    }

    private void hideInfo() {
        if (descriptionLayout != null) {
            if (descriptionLayout.getVisibility() == View.VISIBLE)
                descriptionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupWindow(Intent intent) {
        super.setupWindow(intent);

        // Missing numeric extras default to 0, which showInfo treats as absent.
        isLive = intent.getBooleanExtra("IsLive", false);

        showTitle = intent.getStringExtra("show_title");
        episodeTitle = intent.getStringExtra("episode_title");
        episodeDescription = intent.getStringExtra("episode_description");
        season = intent.getStringExtra("season");
        episodeNb = intent.getStringExtra("episode_nb");
        duration = intent.getFloatExtra("duration", 0);
        airDate = intent.getLongExtra("AIR_DATE", 0);
        analytics = intent.getParcelableExtra("videoAnalytics");

        ((GlobalTemplateApplication)AppContext.getInstance()).getGlobalConfig().setupPlayerActionBar(this, getActionBar());

        infoVisible = false;

        descriptionLayout = (RelativeLayout)findViewById(IdRes.episodeDescriptionLayout);

        GlobalPlayerControlBar controlBar = (GlobalPlayerControlBar)getSupportFragmentManager().findFragmentById(IdRes.playerCtrlBarFragment);
        if (controlBar != null)
            controlBar.setListener(this);

        // Returning false lets the player still receive every touch. Only touches left of the
        // visible panel close it.
        getPlayerFragment().setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (descriptionLayout != null) {
                    if (descriptionLayout.getVisibility() == View.VISIBLE) {
                        // Touched outside info panel, hide info panel
                        final float x = motionEvent.getX();

                        if (x < descriptionLayout.getLeft()) {
                            infoVisible = false;
                            hideInfo();
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onControlsVisibilityChanged(Boolean controlBarVisible) {
        if (menu != null) {
            // menu stays null until onCreateOptionsMenu runs. The CC item follows the control
            // bar's visibility and stays hidden for live streams.
            menu.findItem(IdRes.actionBarCC).setVisible(controlBarVisible && !isLive);
        }
    }

    @Override
    public void onShow() {
        hideInfo();
    }

    @Override
    public void onHide() {
        if (infoVisible)
            showInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.menu = menu;

        MenuItem info = menu.findItem(IdRes.actionBarInfo);
        // Live streams hide both the info and CC items.
        info.setVisible(!isLive);

        MenuItem item = menu.findItem(IdRes.actionBarCC);
        if (!isLive) {
            item.setVisible(true);

            // The icon shows the stored caption preference at the time the menu is created.
            boolean enabled = PreferencesHelper.getBoolean("CLOSE_CAPTION_ENABLED", false);
            if (!enabled) {
                item.setIcon(DrawableRes.cc_off);
            } else {
                item.setIcon(DrawableRes.cc_on);
            }
        } else {
            item.setVisible(false);
        }

        item = menu.findItem(IdRes.actionBarShare);
        item.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId ==  IdRes.actionBarInfo) {
            if (infoVisible) {
                infoVisible = false;
                hideInfo();
                item.setIcon(DrawableRes.menu_info_off);
            } else {
                infoVisible = true;
                showInfo();
                item.setIcon(DrawableRes.menu_info_on);
                // trackInfoShown is called only when the panel is opened.
                OmnitureTrackingHelper.trackInfoShown(analytics);
            }
        } else if (itemId ==  android.R.id.home) {
            finish();
        } else if (itemId ==  IdRes.actionBarCC) {
            // The icon is set to the new state and the preference flipped before refreshCaptions,
            // so the player reads the new value.
            Boolean enabled = PreferencesHelper.getBoolean("CLOSE_CAPTION_ENABLED", false);
            if (enabled) {
                item.setIcon(DrawableRes.cc_off);
            } else {
                item.setIcon(DrawableRes.cc_on);
            }

            PreferencesHelper.putBoolean("CLOSE_CAPTION_ENABLED", !enabled);
            getPlayerFragment().refreshCaptions();
        }
        else if (itemId ==  IdRes.action_share_gmail) {
            ShareHelper.shareViaGmail(this, getShareTitle());
        }
        else if (itemId ==  IdRes.action_share_facebook) {
            ShareHelper.shareViaFacebook(this, getShareTitle());
        }
        else if (itemId ==  IdRes.action_share_twitter) {
            ShareHelper.shareViaTwitter(this, getShareTitle());
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        // Ids handled above return true without calling super.
        return handled;
    }
}

/*
 * Shows one episode row: a tile, a title, an optional season label, an air date and a playback
 * progress bar read from the shared video history cache. setItem binds the data and reads history
 * once. The row hands itself to the tile as its history listener, so onChanged recomputes progress
 * when history changes. It removes itself from the cache when detached. Only TemplateRelease items
 * get text, date and progress; other MediaItems update only the tile.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.core.Utility;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.util.Date;

public class EpisodeListItemView extends FrameLayout implements VideoHistoryCache.CacheListener {
    protected SMGenericTileView tile;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView seasonText;
    protected View playbackProgress;
    protected MediaItem item;
    protected TextView airDateText;

    public EpisodeListItemView(Context context) {
        super(context);
        setupViews(context);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {

        // inflate with this as root returns this, so root and the bare findViewById calls search
        // the same tree.
        View root = inflate(context, AppResources.LayoutRes.episode_list_item, this);
        tile = (SMGenericTileView) findViewById(AppResources.IdRes.thumbnail);
        tile.setHistoryUpdateListener(this);
        titleText = (TextView) root.findViewById(AppResources.IdRes.titleText);
        subtitleText = (TextView) root.findViewById(AppResources.IdRes.subtitleText);
        seasonText = (TextView) root.findViewById(AppResources.IdRes.seasonText);
        // Kept as a plain View and cast to ProgressBar in updateProgress, so the layout's
        // playbackProgress must be a ProgressBar.
        playbackProgress = findViewById(AppResources.IdRes.playbackProgress);

        airDateText = (TextView) findViewById(AppResources.IdRes.airDate);

    }

    /**
     * Casts item to TemplateRelease without a check, so this is only valid once a release has been
     * bound. History entries are keyed by getContentId().
     */
    private void updateProgress() {
        VideoHistoryItem historyItem = VideoHistoryCache.getInstance().getEntry(((TemplateRelease)this.item).getContentId());
        if (historyItem != null) {
            playbackProgress.setVisibility(View.VISIBLE);
            // The bar value is ceilScaled of the saved playback position against the release
            // duration.
            int progress = com.lorvozo.templateapp.util.AppUtils.ceilScaled(historyItem.getPlaybackPosition(), ((TemplateRelease)this.item).getDuration());
            ((ProgressBar) playbackProgress).setProgress(progress);
        } else {
            // INVISIBLE rather than GONE keeps the row the same size whether or not the episode
            // has history.
            playbackProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChanged() {
        updateProgress();
    }

    /**
     * Uses the item's subtitle as the row's title and hides the second line; subclasses can
     * override this to bind differently.
     */
    protected void bindTitle(MediaItem item) {
        titleText.setText(item.getSubtitle());
        subtitleText.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the listener on the shared cache, if this row still owns it, when the row leaves the window.
        VideoHistoryCache.getInstance().removeListener(this);
    }

    public void setDetailBackgroundColor(int color) {
        View detailContainer = findViewById(AppResources.IdRes.detail);
        detailContainer.setBackgroundColor(color);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        tile.setImageLoader(imageLoader);
    }




    /**
     * Values that are not MediaItems are ignored and leave the previous binding in place. A
     * MediaItem that is not a TemplateRelease updates only the tile, so the text views keep
     * whatever an earlier item set.
     */
    public void setItem(Object value) {
        if (value instanceof MediaItem) {
            item = (MediaItem) value;
            tile.bindItem(item);

            if(value instanceof TemplateRelease) {
                TemplateRelease release = (TemplateRelease) item;
                bindTitle(item);
                String season = AppUtils.formatEpisodeLabel(release, false);

                // A label made only of spaces counts as empty and hides the season view; for
                // example "  " trims to "".
                if(!TextUtils.isEmpty(season.trim())) {
                    seasonText.setText(season);
                    seasonText.setVisibility(View.VISIBLE);
                } else {
                    seasonText.setVisibility(View.GONE);
                }
                // The Date constructor treats getReleaseTime as epoch milliseconds.
                String time = Utility.formatShortDate(new Date(release.getReleaseTime()));
                airDateText.setText("Aired on: "+time);
                updateProgress();
            }
        }
    }
}

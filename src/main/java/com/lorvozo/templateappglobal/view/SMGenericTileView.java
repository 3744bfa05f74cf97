/*
 * Generic media tile that inflates a layout, binds a MediaItem's cover art, play or lock button
 * and bottom meta label, and routes clicks on the cover art or play button to onItemClick. The
 * constructor inflates the layout, looks up the child views, creates an AuthSession that reports
 * back to this tile, and installs the click listener. The session is started on attach and stopped
 * on detach, and each status change refreshes the play icon. setItem stores the item and then
 * calls bindItem, but images and button states only change once setImageLoader has been called. A
 * click installs the listener from setHistoryUpdateListener on the shared VideoHistoryCache, then
 * hands the item to EpisodeHelper.
 */
package com.lorvozo.templateappglobal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.core.ImageUrlHelper;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.templateappglobal.AppResources.DrawableRes;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.navigation.EpisodeHelper;
import com.lorvozo.templateappglobal.navigation.Section;

public class SMGenericTileView extends FrameLayout implements AuthSession.AuthListener {

    protected Context context;
    protected ImageLoader imageLoader;
    protected View playButton;
    protected int placeholderResId;
    protected TextView showTitle;
    protected TextView subTitle;
    protected RelativeLayout bottomMetaLabel;
    private VideoHistoryCache.CacheListener historyListener;
    protected MediaItem item;
    protected NetworkImageView coverArt;
    AuthSession authSession;
    public SMGenericTileView(Context context) {
        this(context, null);
    }

    public SMGenericTileView(Context context, AttributeSet attrs) {
        this(context, attrs, LayoutRes.generic_tile);
    }

    /**
     * resource is the layout to inflate. findViews must run after inflate because it looks
     * children up by id, and the click listener is installed after findViews because
     * setItemClickListener skips views that are still null.
     */
    public SMGenericTileView(Context context, AttributeSet attrs, int resource) {
        super(context, attrs);
        inflate(context, resource, this);
        this.findViews();
        this.context = context;
        authSession = new AuthSession(getContext(), this);
        setItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item != null) {
                    onItemClick(item);
                }
            }
        });

    }

    private void findViews() {
        coverArt = (NetworkImageView) findViewById(IdRes.coverArt);
        bindTextViews();
        playButton = findViewById(IdRes.playBtn);
        // Default placeholder; subclasses replace it after this constructor returns, as the
        // rotator tile does.
        placeholderResId = DrawableRes.placeholder_tile_show;
        bottomMetaLabel = (RelativeLayout) findViewById(IdRes.bottomMetaLabel);
    }

    /**
     * Does nothing without a bound item or a play button, and only an ImageButton gets its icon
     * changed; other view types keep their look.
     */
    private void updatePlayButton() {
        if (item == null || playButton == null) {
            return;
        }

        if (playButton instanceof ImageButton) {
            playButton.setVisibility(VISIBLE);

            // The play icon is used when the session is subscribed or item.isPubliclyAvailable() is true.
            // Otherwise the lock icon is used.
            boolean forcePlayIcon = AppContext.getInstance().getAuthInterface()
                    .isAuthorized() || item.isPubliclyAvailable();

            int resource = forcePlayIcon ? DrawableRes.playicon : DrawableRes.lockicon;

            ((ImageButton) playButton).setImageResource(resource);

        }

    }

    /**
     * Without an image loader, only the item field and the button tag change. Placeholders, image
     * loading and visibility updates are skipped, so a bind made before setImageLoader shows
     * nothing until the tile is bound again.
     */
    public void bindItem(MediaItem item) {
        this.item = item;

        if (imageLoader != null) {

            getCoverArt().setDefaultImageResId(placeholderResId);
            getCoverArt().setErrorImageResId(placeholderResId);

            if (item != null) {

                // The image URL comes from item.getImageUrl().
                String imageUrl = item.getImageUrl();

                ImageUrlHelper.loadImageForDevice(imageLoader, getCoverArt(),
                        imageUrl, getTilePosition());
                if (bottomMetaLabel != null) {
                    bottomMetaLabel.setVisibility(VISIBLE);
                }
                updatePlayButton();

            } else {

                if (playButton != null) {
                    playButton.setVisibility(GONE);
                }

                if (bottomMetaLabel != null) {
                    bottomMetaLabel.setVisibility(GONE);
                }

                // With no item, a fixed placeholder URL is set instead of a real one; the default
                // and error images set above are both placeholderResId.
                getCoverArt().setImageUrl("http://dummy",
                        imageLoader);
            }
        }
        // The tag follows the bound item on every path, null included, even when no image loader
        // is set.
        if (playButton != null) {
            playButton.setTag(item);
        }
    }

    /**
     * The play icon is refreshed from onStatusChanged rather than here.
     */
    @Override
    public void onAuthChanged(boolean authenticated) {

    }

    protected void bindTextViews() {
        showTitle = (TextView) findViewById(IdRes.showTitle);
        subTitle = (TextView) findViewById(IdRes.subTitle);
    }

    // handles a click on the tile
    public void onItemClick(MediaItem myItem) {

        AppContext.getInstance().getConfig();

        // recordHistory reads the item through getItem(), so the bound item is the one handed on.
        recordHistory();
    }

    /**
     * Navigates only when the view's context is an Activity; otherwise nothing happens. The key
     * travels to Section.DETAILS in the bundle under "showKey".
     */
    public void openDetails(String showKey) {
        Context context = getContext();

        if (context instanceof Activity) {
            Bundle arguments = new Bundle();
            arguments.putString( "showKey", showKey );
            Section.DETAILS.navigate((Activity) context, arguments);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        updatePlayButton();
    }

    /**
     * Installs this tile's listener, which may be null, on the shared cache just before
     * EpisodeHelper handles the item.
     */
    protected void recordHistory() {
        VideoHistoryCache.getInstance().setListener(historyListener);
        EpisodeHelper.handleNetworkState(getContext(), getItem(), false);
    }

    public View getButton() {
        return playButton;
    }

    public NetworkImageView getCoverArt() {
        return coverArt;
    }

    public MediaItem getItem() {
        return item;
    }

    protected String getTilePosition() {
        return "thumb";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auth session runs only while the tile is attached to a window, so icon updates stop
        // once the tile is detached.
        authSession.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        authSession.stop();
        // This clears the shared cache's listener so it keeps no reference to this tile's listener
        // after detach. A listener that another tile handed over stays.
        VideoHistoryCache.getInstance().removeListener(historyListener);
        historyListener = null;
    }

    /**
     * The listener reaches the shared cache only on the next click, through recordHistory.
     */
    public void setHistoryUpdateListener(VideoHistoryCache.CacheListener listener) {
        historyListener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Routed through bindItem so that subclass overrides of bindItem run; bindItem sets the item
     * field again.
     */
    public void setItem(MediaItem item) {
        this.item = item;
        bindItem(item);
    }

    /**
     * Views that were not found are skipped; calling this again replaces the listener on both
     * views, which is how subclasses swap in their own click handling.
     */
    public void setItemClickListener(OnClickListener listener) {
        if (coverArt != null) {
            coverArt.setOnClickListener(listener);
        }
        if (playButton != null) {
            playButton.setOnClickListener(listener);
        }
    }
}

/*
 * Shows a network cover image with a placeholder and an optional overlay. Construction inflates
 * the layout, applies the XML attributes, takes the app-wide image loader and makes a first load.
 * Later calls to bindItem or bindItemWithUrl store the item, URL and image key, then call
 * loadImage again. loadImage uses ImageUrlHelper when a URL is set and a fixed URL string when
 * none is. openDetails lets rows such as schedule entries open the details section for a show key.
 */
package com.lorvozo.templateappglobal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.ImageUrlHelper;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.ShowItem;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.navigation.Section;

public class ThumbnailView extends FrameLayout {

    private NetworkImageView coverArt;
    private ImageView overlay;
    private ImageView placeholderImage;
    protected ImageLoader imageLoader;
    protected int defaultImageRes;
    protected String imageUrl;
    protected MediaItem item;
    private String imageKey;


    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, AppResources.LayoutRes.thumbnail);
    }

    /**
     * Other layouts may be passed in. They must contain coverArt, and overlay whenever the overlay
     * attribute is set, because both are used without null checks; placeholderImage may be absent.
     */
    public ThumbnailView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        inflate(context, layoutId, this);

        readAttributes(attrs);
        // In the layout editor no loader is taken and nothing loads, so previews never reach the
        // app singleton.
        if (!isInEditMode()) {
            imageLoader = AppContext.getInstance().getImageLoader();
            loadImage();

        }
    }

    private void readAttributes(AttributeSet attrs) {
        placeholderImage  = (ImageView) findViewById(AppResources.IdRes.placeholderImage);
        coverArt = (NetworkImageView) findViewById(AppResources.IdRes.coverArt);
        overlay  = (ImageView) findViewById(AppResources.IdRes.overlay);
        // Starts from the show tile placeholder; the defaultImage attribute below can replace it.
        defaultImageRes = AppResources.DrawableRes.placeholder_tile_show;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.ThumbnailView);
        if(ta.hasValue(AppResources.StyleableRes.ThumbnailView_refSizeImage) && placeholderImage != null){
            int refImgResId =
                    ta.getResourceId(AppResources.StyleableRes.ThumbnailView_refSizeImage, 0);
            placeholderImage.setImageResource(refImgResId);
        }
        if ( ta.hasValue( AppResources.StyleableRes.ThumbnailView_defaultImage ) ){
            defaultImageRes = ta.getResourceId( AppResources.StyleableRes.ThumbnailView_defaultImage, 0 );
        }
        if ( ta.hasValue( AppResources.StyleableRes.ThumbnailView_overlay ) ){
            int overlayResId = ta.getResourceId( AppResources.StyleableRes.ThumbnailView_overlay, 0 );
            overlay.setImageResource(overlayResId);
        }
        // The TypedArray must be recycled after the last read.
        ta.recycle();
    }


    public void loadImage() {

        getMeasuredWidth();
        getMeasuredHeight();

        // Without a loader, for example in edit mode before setImageLoader is called, this does
        // nothing.
        if(imageLoader != null) {
            // Load the associated image
            NetworkImageView coverArt = getCoverArt();
            // The default image shows while loading, and the same resource shows on error.
            coverArt.setDefaultImageResId(defaultImageRes);
            coverArt.setErrorImageResId(defaultImageRes);
            // A null or empty URL goes to the else branch, which sets a fixed URL string on
            // coverArt instead of calling ImageUrlHelper.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageUrlHelper.loadImageForDevice(imageLoader, coverArt, imageUrl, imageKey);
            } else {
                coverArt.setImageUrl("http://dummy", imageLoader);
            }
        }
    }



    /**
     * The item's getImageUrl() value becomes the image URL. A null item keeps the previous URL but
     * still replaces the key.
     */
    public void bindItem(MediaItem item, String imageKey) {
        this.item = item;
        if(this.item != null) {
            this.imageUrl = item.getImageUrl();
        }
        this.imageKey = imageKey;
        loadImage();

    }
    /**
     * Unlike bindItem, this replaces the item and URL even when they are null.
     */
    public void bindItemWithUrl(ShowItem item, String imageUrl, String imageKey) {
        this.item = item;
        this.imageUrl = imageUrl;
        this.imageKey = imageKey;
        loadImage();
    }

    /**
     * Does nothing when the context is not an Activity; otherwise it passes showKey in a Bundle to
     * the details section.
     */
    public void openDetails(String showKey) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Bundle b = new Bundle();
            b.putString("showKey", showKey);
            Section.DETAILS.navigate(activity, b);
        }
    }

    public NetworkImageView getCoverArt() {
        return coverArt;
    }

    public MediaItem getItem() {
        return item;
    }

    /**
     * Does not reload; the new loader is used at the next bind or loadImage call.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The value is not stored; this only reloads with the current URL and key.
     */
    public void setItem(TemplateCategory value){
        loadImage();
    }
}

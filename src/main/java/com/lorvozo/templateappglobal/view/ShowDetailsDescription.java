/*
 * Header panel for a show's details page: it inflates its layout, fixes the details block to 400dp
 * high on tablets, and fills a thumbnail container, an ad container and a schedule text.
 * setCategory binds the category as an item and then loads an ad keyed by its display title.
 * setItem binds the thumbnail for any MediaItem and the schedule text for any ShowItem, so an
 * object that is both gets both.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.Utility;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.data.ShowItem;
import com.lorvozo.templateappglobal.data.TemplateCategory;

public class ShowDetailsDescription extends FrameLayout {

    private TextView scheduleText;
    private AdContainer adContainer;
    private ThumbnailContainer thumbnailView;

    public ShowDetailsDescription(Context context) {
        super(context);
        initViews(context);
    }

    public ShowDetailsDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, LayoutRes.show_details_description, this);
        // ensure tablet devices have a proper height
        if (Utility.isTablet(context)) {
            View details = findViewById(IdRes.details_description_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utility.dipToPx(context, 400));
            details.setLayoutParams(params);
        }
        thumbnailView = (ThumbnailContainer) findViewById(IdRes.thumbnailView);


        adContainer = (AdContainer) findViewById(IdRes.adContainer);
        scheduleText = (TextView) findViewById(IdRes.schedule_text);
    }

    /**
     * Null or empty text leaves the view untouched, keeping its earlier text and visibility; this
     * method never hides a view.
     */
    private void setTextIfPresent(TextView textview, String text) {
        if (text != null && !text.isEmpty()) {
            textview.setText(text);
            textview.setVisibility(VISIBLE);
        }

    }

    public void setCategory(TemplateCategory category) {
        setItem(category);
        // load the ad for this category
        if (adContainer != null && category != null) {
            adContainer.loadAd(category.getDisplayTitle());
        }
    }

    public void setImageLoader(ImageLoader imageLoader) {

    }

    /**
     * Objects that are neither a MediaItem nor a ShowItem are ignored.
     */
    public void setItem(Object category) {
        if (category instanceof MediaItem) {
            MediaItem show = (MediaItem) category;

            // "showdetailslogo" is passed to the container as the thumbnail's position key.
            thumbnailView.bindThumbnail(show, "showdetailslogo");
        }

        if (category instanceof ShowItem) {
            ShowItem myShow = (ShowItem) category;

            setTextIfPresent(scheduleText, myShow.getSubHeader());
        }
    }
}

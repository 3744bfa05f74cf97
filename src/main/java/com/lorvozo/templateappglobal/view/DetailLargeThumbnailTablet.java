/*
 * Tablet tile that inflates the same detail_large_thumbnail layout as the phone variant and, for
 * MediaItem values, shows the image plus the item's subtitle in the description text view. Unlike
 * the phone variant, it sets the image loader even in the layout editor.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.R;

public class DetailLargeThumbnailTablet extends ThumbnailContainer {

    private TextView descriptionView;

    public DetailLargeThumbnailTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DetailLargeThumbnailTablet(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Must run before bindThumbnail, since it assigns both the inherited thumbnail and
     * descriptionView.
     */
    private void initViews (Context context) {
        inflate(context, R.layout.detail_large_thumbnail, this);
        thumbnail = (ThumbnailView) findViewById(R.id.thumbnail);
        thumbnail.setImageLoader(AppContext.getInstance().getImageLoader());
        descriptionView = (TextView) findViewById(R.id.descriptionText);
    }

    @Override
    public void bindThumbnail(Object item, String imageKey) {
        if (item instanceof MediaItem) {
            super.bindThumbnail(item, imageKey);
            // The description row is filled from the subtitle, not from a description field.
            final String description = ((MediaItem) item).getSubtitle();
            descriptionView.setText(description);
        }
    }
}

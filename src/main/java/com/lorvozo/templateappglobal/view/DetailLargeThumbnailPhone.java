/*
 * Phone tile that inflates detail_large_thumbnail, gives the inherited thumbnail the app-wide
 * image loader, and on binding shows a media item's image and title. Both constructors go through
 * initViews, so the views exist before any bindThumbnail call.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.R;

public class DetailLargeThumbnailPhone extends ThumbnailContainer {

   private TextView titleView;

   public DetailLargeThumbnailPhone(Context context, AttributeSet attrs) {
      super(context, attrs);
      initViews(context);
   }

   public DetailLargeThumbnailPhone(Context context) {
      super(context);
      initViews(context);
   }

   private void initViews (Context context) {
      inflate(context, R.layout.detail_large_thumbnail, this);
      thumbnail = (ThumbnailView) findViewById(R.id.thumbnail);

      // In the layout editor AppContext is not consulted, so the thumbnail gets no image loader
      // there.
      if (!this.isInEditMode()) {
         thumbnail.setImageLoader(AppContext.getInstance().getImageLoader());
      }
      titleView = (TextView) findViewById(R.id.titleText);
   }

   /**
    * Items that are not MediaItem are ignored completely, so neither the image nor the title
    * changes.
    */
   @Override
   public void bindThumbnail(Object item, String imageKey) {
      if (item instanceof MediaItem) {
         super.bindThumbnail(item, imageKey);
         final String title = ((MediaItem) item).getTitle();
         titleView.setText(title);
      }
   }
}

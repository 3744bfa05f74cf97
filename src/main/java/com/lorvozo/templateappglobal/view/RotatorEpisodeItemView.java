/*
 * Carousel tile for a release. It binds titles, a season or episode label and playback progress
 * from VideoHistoryCache, and reports clicks to tracking together with its 1-based slot. A
 * one-shot global layout listener hides the season label unless it fits beside the show title
 * inside the bottom label. setPosition must be called with the tile's carousel slot before clicks
 * are tracked.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.smadobepass.lib.auth.AuthSession;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.AppUtils;

public final class RotatorEpisodeItemView extends SMGenericTileView implements AuthSession.AuthListener {

   /**
    * Zero-based slot in the rotator; the tracking string adds 1 to it.
    */
   private int position;
   private View progressView;

   public RotatorEpisodeItemView(Context context, AttributeSet attrs) {
      super(context, attrs, R.layout.rotator_release);
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // toggle season visibility based on whether the text is too long
            final View labelView = findViewById(R.id.bottomMetaLabel);
            final TextView nameTextView = (TextView) findViewById(R.id.showTitle);
            final TextView seasonTextView = (TextView) findViewById(R.id.seasonText);
            // Hidden first, then shown again only if the measured widths fit.
            seasonTextView.setVisibility(View.INVISIBLE);

            final MarginLayoutParams nameTextViewLayoutParams = (MarginLayoutParams) nameTextView.getLayoutParams();
            final MarginLayoutParams seasonTextViewLayoutParams = (MarginLayoutParams) seasonTextView.getLayoutParams();

            // For example, a left margin of 8, a name width of 200, a season width of 80 and a
            // right margin of 8 give 16 + 200 + 80 + 8 = 304. A label 300 wide keeps the season
            // hidden.
            int width = nameTextViewLayoutParams.leftMargin * 2 + nameTextView.getWidth() + seasonTextView.getWidth() + seasonTextViewLayoutParams.rightMargin;

            if (width < labelView.getWidth()) {
               seasonTextView.setVisibility(View.VISIBLE);
            }
            // Removed after its first run, so the fit check happens only on the first layout pass
            // and not after later rebinding.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
         }
      });
      progressView = findViewById(R.id.playbackProgress);
   }


   /**
    * Titles and progress are set before super.bindItem. A null item gives empty titles and leaves
    * the season text and progress bar as they were.
    */
   @Override
   public void bindItem(MediaItem item) {
      String stitle = "";
      String dtitle = "";
      if (item != null) {
         stitle = item.getTitle();
         dtitle = item.getSubtitle();
         if (item instanceof TemplateRelease) {
            final TemplateRelease rel = (TemplateRelease) item;
            final String line = AppUtils.formatEpisodeLabel(rel, true);
            ((TextView) findViewById(R.id.seasonText)).setText(line);
            VideoHistoryCache cache = VideoHistoryCache.getInstance();
            VideoHistoryItem historyItem = cache.getEntry(rel.getContentId());
            // With no history entry the bar is INVISIBLE, so it keeps its space in the layout.
            if (historyItem != null) {
               progressView.setVisibility(View.VISIBLE);
               int progress = com.lorvozo.templateapp.util.AppUtils.ceilScaled(historyItem.getPlaybackPosition(), rel.getDuration());
               ((ProgressBar) progressView).setProgress(progress);
            } else {
               progressView.setVisibility(View.INVISIBLE);
            }
         }
      }
      bindTitles(stitle, dtitle);
      super.bindItem(item);
   }

   public void bindTitles(String primary, String secondary) {
      showTitle.setText(primary);
      subTitle.setText(secondary);
   }

   /**
    * Builds a tracking label like "Title/Sub,S3" for position 2. Null parts are skipped, so a
    * missing title with a subtitle gives "/Sub,S3", and a null item gives just ",S3".
    */
   @Override
   public void onItemClick(MediaItem item) {
      super.onItemClick(item);
      StringBuffer buffer = new StringBuffer();
      if (item != null) {
         if (item.getTitle() != null) buffer.append(item.getTitle());
         if (item.getSubtitle() != null) buffer.append("/").append(item.getSubtitle());
      }
      buffer.append(",S").append(position + 1);
      OmnitureTrackingHelper.trackRotatorClick(buffer.toString());
   }

   public void setPosition(int pos) {
      this.position = pos;
   }
}

/*
 * Expandable episode tile: it shows titles, duration, season label, air date, description and a
 * playback progress bar for a TemplateRelease. Touching the bottom metadata label runs a
 * HeightAnimation that expands or collapses the label and flips the up and down disclosure icons.
 * The animation is built only after the first layout with real bounds, because it needs measured
 * sizes. The progress bar is read from VideoHistoryCache on binding and again whenever the cache
 * notifies this view, which registers as its listener in recordHistory and unregisters on detach.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.core.Utility;
import com.lorvozo.templateapp.animation.HeightAnimation;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.util.Date;

public class DetailSmallWithRollover extends SMGenericTileView implements
      Animation.AnimationListener, VideoHistoryCache.CacheListener {

   private TextView descriptionText;
   private ThumbnailView thumbnail;
   private boolean showTitleVisible = true;

   private TextView durationText;
   private TextView seasonText;
   private View disclosureUp;
   private View disclosureDown;
   private TextView airDateText;
   private View playbackProgress;

   /**
    * Last bound release; updateProgress reads its content id and duration, so it has to be set
    * before progress is shown.
    */
   TemplateRelease episode;
   protected HeightAnimation expandAnimation;
   /**
    * Becomes true once, on the first layout with non-zero bounds; expandAnimation is null until
    * then.
    */
   protected boolean animationReady = false;
   /**
    * Tracks which way the next touch on the label will animate: true means the next ACTION_DOWN
    * collapses.
    */
   protected boolean expanded = false;

   private View metaLabel;

   /**
    * Only ACTION_DOWN toggles the state, so one tap flips the tile once. The air date is shown as
    * expansion starts and hidden only when a collapse animation ends, in onAnimationEnd.
    */
   protected View.OnTouchListener disclosureTouchListener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent e) {
         if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // expand or collapse
            if (expanded) {
               v.startAnimation(expandAnimation.collapse());
               disclosureUp.setVisibility(View.VISIBLE);
               disclosureDown.setVisibility(View.INVISIBLE);
               expanded = false;
            } else {
               v.startAnimation(expandAnimation.expand());
               disclosureUp.setVisibility(View.INVISIBLE);
               disclosureDown.setVisibility(View.VISIBLE);
               airDateText.setVisibility(View.VISIBLE);
               expanded = true;
            }
         }
         // manually request parent re-layout
         getParent().requestLayout();
         // Returning false leaves the event to the view's own touch handling.
         return false;
      }
   };

   public DetailSmallWithRollover(Context context, AttributeSet attrs) {
      super(context, attrs, R.layout.tile_expandable);
      initViews(context);
   }

   private void initViews(Context context) {
      metaLabel = findViewById(R.id.bottomMetaLabel);
      metaLabel.setOnTouchListener(disclosureTouchListener);

      descriptionText = (TextView) findViewById(R.id.descriptionText);
      durationText = (TextView) findViewById(R.id.durationText);
      seasonText = (TextView) findViewById(R.id.seasonText);
      disclosureUp = findViewById(R.id.disclosureUp);
      disclosureDown = findViewById(R.id.disclosureDown);
      airDateText = (TextView) findViewById(R.id.airDate);
      playbackProgress = findViewById(R.id.playbackProgress);

      // Bounds of all zero mean the view is not laid out yet, so the animation is not built until
      // a real layout arrives.
      addOnLayoutChangeListener(new OnLayoutChangeListener() {
         @Override
         public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
            // in case layout doesn't match displayed elements yet
            if ((left != 0 || top != 0 || right != 0 || bottom != 0)) {
               if (!animationReady) {
                  animationReady = true;
                  // figure out the difference between the metadata at the bottom
                  // and our view, from that we can determine how much extra space we
                  // need to show when we expand the view
                  // we need values gleaned when standard elements load, so setup the
                  // animation later
                  expandAnimation = new HeightAnimation(metaLabel, v.getHeight());
                  expandAnimation.initialize(metaLabel.getWidth(),
                        metaLabel.getHeight(), v.getWidth(),
                        v.getHeight());
                  expandAnimation.setDuration(250);
                  expandAnimation.setAnimationListener(
                        DetailSmallWithRollover.this);
               }
            }
         }
      });
   }

   /**
    * Shows the bar only when the cache has an entry for this episode; the progress value is scaled
    * from the stored playback position against the episode duration.
    */
   private void updateProgress() {

      VideoHistoryCache cache = VideoHistoryCache.getInstance();
      VideoHistoryItem item = cache.getEntry(episode.getContentId());
      if (item != null) {
         playbackProgress.setVisibility(View.VISIBLE);
         int progress = com.lorvozo.templateapp.util.AppUtils.ceilScaled(item.getPlaybackPosition(), episode.getDuration());
         ((ProgressBar) playbackProgress).setProgress(progress);
      } else {
         playbackProgress.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Cache callback; it refreshes the bar without rebinding the rest of the tile.
    */
   @Override
   public void onChanged() {
      updateProgress();
   }

   /**
    * Titles are read before super.bindItem runs, and a null item leaves both as empty strings. The
    * detail rows are filled only for a TemplateRelease.
    */
   @Override
   public void bindItem(MediaItem item) {
      String stitle = "";
      String dtitle = "";
      if (item != null) {
         stitle = item.getTitle();
         dtitle = item.getSubtitle();
      }
      super.bindItem(item);
      if (item instanceof TemplateRelease) {
         TemplateRelease release = (TemplateRelease) item;
         episode = release;
         // The duration is divided by 60 and rounded: a value of 1530 gives 25.5, which rounds to
         // "Duration: 26mins".
         final String duration = "Duration: "
               + (int) Math.round(release.getDuration() / 60d) + "mins";
         durationText.setText(duration);
         // bind the titles here
         bindTitles(stitle, dtitle, release);

         final String airDate = Utility.formatShortDate(new Date(release
               .getReleaseTime()));
         airDateText.setText("Aired on: " + airDate);

         // Falls back to the full description when the short one is null or empty.
         String description = release.getShortDescription();
         if (description == null || description.isEmpty()) {
            description = release.getDescription();
         }
         description = "Description: " + description;
         // Text is replaced only when it differs from what is already shown.
         if (!descriptionText.getText().equals(description)) {
            descriptionText.setText(description);
         }

         updateProgress();
      }
   }

   /**
    * With the show title visible: row 1 is primary, row 2 is secondary, and the episode label goes
    * in seasonText. Otherwise secondary moves to row 1, the label to row 2, and seasonText is
    * hidden.
    */
   public void bindTitles(String primary, String secondary, TemplateRelease item) {

      final String line = AppUtils.formatEpisodeLabel(item,
            showTitleVisible);

      if (showTitleVisible) {
         showTitle.setText(primary);
         subTitle.setText(secondary);
         seasonText.setText(line);
      } else {
         showTitle.setText(secondary);
         subTitle.setText(line);
         seasonText.setVisibility(View.GONE);
      }
   }

   @Override
   protected void bindTextViews() {
      showTitle = (TextView) findViewById(R.id.title);
      subTitle = (TextView) findViewById(R.id.subTitle);
   }

   /**
    * Registers this view as the history update listener before recording.
    */
   @Override
   protected void recordHistory() {
      super.setHistoryUpdateListener(this);
      super.recordHistory();
   }

   @Override
   public void onAnimationStart(Animation animation) {

   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (!expanded) {
         airDateText.setVisibility(View.INVISIBLE);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Clears the cache listener on detach when this tile owns it; recordHistory registers it
      // again.
      VideoHistoryCache.getInstance().removeListener(this);
   }

   /**
    * Goes through setItem, so a category that is not a MediaItem is ignored.
    */
   public void setCategory(TemplateCategory item) {
      setItem(item);
   }

   /**
    * Values that are not MediaItem leave the tile unchanged.
    */
   public void setItem(Object value) {
      if (value instanceof MediaItem) {
         // The expandable layout holds no separate thumbnail; the tile's own cover art shows it.
         if (thumbnail != null) {
            thumbnail.bindItem((MediaItem) value, "thumb");
         }
         super.setItem((MediaItem) value);
      }
   }

   /**
    * set whether the show title appears in row 1.
    *
    * @param visible defaults to true. Otherwise, it will appear in row 2.
    */
   public void setShowTitleVisible(boolean visible) {
      showTitleVisible = visible;
   }
}

/*
 * Renders one program-guide row from a ScheduleItem: titles, synopsis, start label, an airing-now
 * highlight and an optional striped background. bindScheduleItem also looks up the show category
 * by root title in the shared TemplateCacheManager and stores the result in item. That stored
 * value decides the thumbnail through setItem, whether the arrow shows, and whether a tap opens
 * details through the thumbnail view. The only constructor takes a Context, so the row is built in
 * code.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lorvozo.templateappglobal.AppResources;
import com.lorvozo.templateappglobal.data.ScheduleItem;
import com.lorvozo.templateappglobal.data.ShowItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;

public class ScheduleItemView extends FrameLayout {
    private ImageView nowIndicator;
    private TextView startTimeText;
    private TextView showTitleText;
    private TextView episodeTitleText;
    private TextView descriptionText;
    private NetworkImageView coverArt;
    private ThumbnailView thumbnailView;
    private View background;
    private View timebox;
    private ImageView arrow;
    private TemplateCategory item;

    public ScheduleItemView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, AppResources.LayoutRes.schedule_item, this);
        background = findViewById(AppResources.IdRes.background);
        nowIndicator = (ImageView) findViewById(AppResources.IdRes.now);
        startTimeText = (TextView) findViewById(AppResources.IdRes.startTime);
        thumbnailView = (ThumbnailView) findViewById(AppResources.IdRes.thumbnailView);
        showTitleText = (TextView) findViewById(AppResources.IdRes.showTitle);
        episodeTitleText = (TextView) findViewById(AppResources.IdRes.episodeTitle);
        descriptionText = (TextView) findViewById(AppResources.IdRes.description);
        timebox = findViewById(AppResources.IdRes.timebox);
        arrow = (ImageView) findViewById(AppResources.IdRes.arrow);
        // Taps do nothing unless the last bind found a ShowItem; details are opened by the
        // category's full title.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item != null && item instanceof ShowItem) {
                    thumbnailView.openDetails(item.getFullTitle());
                }
            }
        });
    }

    public void bindScheduleItem(int position, ScheduleItem scheduleItem) {
        Resources res = getContext().getResources();
        showTitleText.setText(scheduleItem.getRootTitleName());
        episodeTitleText.setText(scheduleItem.getEpisodeName());
        descriptionText.setText(scheduleItem.getSynopsis());

        String label = scheduleItem.getStartLabel();
        startTimeText.setText(label);

        // isAiring drives three things together: the selected time color, the now indicator and
        // the timebox's selected state.
        int timeColor = res.getColor(AppResources.ColorRes.schedule_item_time);
        if(scheduleItem.isAiring()) {
            timeColor = res.getColor(AppResources.ColorRes.schedule_item_time_selected);
        }
        startTimeText.setTextColor(timeColor);
        nowIndicator.setVisibility(scheduleItem.isAiring() ? VISIBLE : GONE);
        timebox.setSelected(scheduleItem.isAiring());
        // Striping applies only when the layout tags the background view with the string
        // "alternate". Even positions get the light color and odd ones the dark; for example,
        // position 3 gives 3 % 2 = 1, so it is dark. Untagged layouts keep their own background.
        if(background.getTag() != null && background.getTag() instanceof String && background.getTag().equals("alternate")) {
            if(position % 2 == 0) {
                background.setBackgroundColor(getResources().getColor(AppResources.ColorRes.episode_detail_background_light));
            } else {
                background.setBackgroundColor(getResources().getColor(AppResources.ColorRes.episode_detail_background_dark));
            }
        }
        // If no category matches the title, the lookup gives null, which clears the thumbnail and
        // hides the arrow.
        this.item = TemplateCacheManager.getInstance().getCategoryByTitle(scheduleItem.getRootTitleName());
        setItem(this.item);
        if (this.item != null && this.item instanceof ShowItem){
            arrow.setVisibility(VISIBLE);
        }else {
            // INVISIBLE keeps the arrow's space, so the layout stays the same across rows.
            arrow.setVisibility(INVISIBLE);
        }
    }

    public NetworkImageView getCoverArt() {
        return coverArt;
    }
    /**
     * Returns the same key that setItem passes to the thumbnail.
     */
    protected String getTilePosition() {
        return "schedulethumb";
    }

    /**
     * Binding tests this.item, not the argument. From bindScheduleItem both are the same object. A
     * ShowItem's getImageUrl() value is used as the image URL.
     */
    public void setItem(Object value) {
        if (value instanceof ShowItem ){
            ShowItem item = (ShowItem) value ;
            if(this.item != null) {
                thumbnailView.bindItemWithUrl(item, item.getImageUrl() , "schedulethumb");
            } else {
                // Binding nulls clears the thumbnail's item and URL, so a reused row drops the
                // previous show's image source.
                thumbnailView.bindItemWithUrl(null, null , "schedulethumb");
            }
        }else {
            thumbnailView.bindItemWithUrl(null, null , "schedulethumb");
        }
    }
}

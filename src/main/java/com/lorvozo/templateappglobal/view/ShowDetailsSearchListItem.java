/*
 * Search-result row built on EpisodeListItemView. bindTitle shows the item's title and subtitle,
 * while bindItemWithSubtitle binds the tile and fills the text fields itself, putting a release
 * title in the season field.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.data.ShowItem;

public class ShowDetailsSearchListItem extends EpisodeListItemView {

	public ShowDetailsSearchListItem(Context context) {
		super(context);
	}

	public ShowDetailsSearchListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bindTitle(MediaItem item) {
		titleText.setText(item.getTitle());
		subtitleText.setText(item.getSubtitle());
	}

	/**
	 * This method only ever hides views for missing data and never sets them VISIBLE again.
	 */
	public void bindItemWithSubtitle(MediaItem item,String releaseTitle) {
		tile.bindItem(item);

		titleText.setText(item.getTitle());
		
		if (releaseTitle != null) {
			seasonText.setText(releaseTitle);
		} else {
			seasonText.setVisibility(GONE);
		}

        // The subtitle is hidden for a ShowItem or when getSubtitle() is null.
        if (item.getSubtitle() != null && !(item instanceof ShowItem)) {
			subtitleText.setText(item.getSubtitle());
		} else {
			subtitleText.setVisibility(GONE);
		}
        // When the item has no stream URL, the play button, looked up by id, is hidden.
        if (item.getStreamUrl() == null)
        {
            //hide the play button
            View button = findViewById( IdRes.playBtn);
            button.setVisibility(GONE);
        }

	}
}

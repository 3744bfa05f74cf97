/*
 * Grid cell that inflates episode_grid_item and forwards the image loader, the item and title
 * visibility to its DetailSmallWithRollover thumbnail.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.templateappglobal.AppResources.IdRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;

public class ShowDetailsGridItem extends FrameLayout {
	protected DetailSmallWithRollover thumbnail;
	protected MediaItem item;
	
	public ShowDetailsGridItem(Context context) {
		super(context);
		initView(context);
	}

	public ShowDetailsGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		inflate(context, LayoutRes.episode_grid_item, this);
		thumbnail = (DetailSmallWithRollover) findViewById(IdRes.thumbnail);
	}
	
	public void setImageLoader(ImageLoader loader) {
		thumbnail.setImageLoader(loader);
	}
	
	/**
	 * Any object is accepted, but only a MediaItem is bound; other values leave the previous item
	 * in place.
	 */
	public void setItem(Object item) {
		if (item instanceof MediaItem) {
			this.item = (MediaItem) item;
			thumbnail.bindItem(this.item);
		}
	}

	public void setShowTitleVisible(boolean visible) {
		thumbnail.setShowTitleVisible(visible);
	}
}

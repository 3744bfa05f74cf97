/*
 * Vertical list form of the episode grid, with the same clear, cancel and restart sequence on each
 * onItemsLoaded. Each release becomes an EpisodeListItemView, appended in list order with
 * backgrounds that alternate by position.
 */
package com.lorvozo.templateappglobal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.templateappglobal.AppResources.ColorRes;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.PostingIterator;
import com.lorvozo.templateappglobal.navigation.ToggledIterator;
import com.lorvozo.templateappglobal.navigation.ViewToggle;

import java.util.ArrayList;

public class ShowDetailsEpisodeList extends LinearLayout implements ItemsCallback {
	private Context context;
	private PostingIterator<TemplateRelease> adapter = null;
	private ViewToggle viewPool = new ViewToggle();

	public ShowDetailsEpisodeList(Context context) {
		super(context);
		initialize(context);
	}

	public ShowDetailsEpisodeList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	private void initialize(Context context) {
		this.context = context;
		viewPool.setVisible(true);
	}
	
	@Override
	public void onItemsLoaded(ArrayList<TemplateRelease> items) {
		removeAllViews();
		
		if (adapter != null) {
			adapter.cancel();
		}
		
		adapter = new ToggledIterator<TemplateRelease>(viewPool) {
			
			@Override
			protected void onItem(int position, TemplateRelease item) {
				ImageLoader loader = AppContext.getInstance().getImageLoader();
				EpisodeListItemView child = new EpisodeListItemView(context);
				int color;
				
				// Even positions are light and odd ones dark: 0 light, 1 dark, 2 light.
				if (position % 2 == 0) {
					color = ColorRes.episode_detail_background_light;
				} else {
					color = ColorRes.episode_detail_background_dark;
				}
				
				// Turns the color resource id into an actual color value before passing it to the
				// row.
				color = getResources().getColor(color);

				child.setDetailBackgroundColor(color);
				child.setImageLoader(loader);
				child.setItem(item);
				addView(child);
			}
		};
		adapter.start(items);
	}
	
	/**
	 * Only hides the given throbber.
	 */
	public void setThrobber(View throbber) {
		throbber.setVisibility(GONE);
	}
}

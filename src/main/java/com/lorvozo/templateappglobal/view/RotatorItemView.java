package com.lorvozo.templateappglobal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.ToastUtil;
import com.lorvozo.templateappglobal.AppResources.DrawableRes;
import com.lorvozo.templateappglobal.AppResources.LayoutRes;
import com.lorvozo.templateappglobal.AppResources.StringRes;
import com.lorvozo.templateappglobal.data.RotatorItem;
import com.lorvozo.templateappglobal.data.TemplateCacheManager;
import com.lorvozo.templateappglobal.data.TemplateCategory;
import com.lorvozo.templateappglobal.data.TemplateRelease;
import com.lorvozo.templateappglobal.navigation.EpisodeHelper;
import com.lorvozo.templateappglobal.navigation.NavigationHost;

/**
 * Tile for one rotator entry. It keeps the entry in rotatorItem and routes clicks by
 * the entry's action type.
 */
public class RotatorItemView extends TitledTileView {

	private int position;
	private RotatorItem rotatorItem;
	public RotatorItemView(Context context, AttributeSet attrs) {
		super(context, attrs, LayoutRes.rotator);
		initRotator();
		
	}

	private void initRotator() {

			// This must run after the base constructor, whose findViews sets the show-tile
			// placeholder that this replaces.
			placeholderResId = DrawableRes.placeholder_rotator;
		
		// No image loader is set yet, so this only hides the button and clears the play button's
		// tag.
		bindItem((MediaItem) null);
		// This replaces the base class's click listener on the cover art and play button, so the
		// base onItemClick is not reached from a click.
		setItemClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					
					if (activity instanceof NavigationHost) {
						NavigationHost host = (NavigationHost) activity;
						host.onItemClicked();
					}
				}
				
				if(item != null){				
					String type = rotatorItem.getActionType();
					
					String content = rotatorItem.getActionTarget();
					// Action types are matched case-insensitively. A type matching none of the
					// branches does nothing beyond notifying the host.
					if (type.equalsIgnoreCase("video")) 
					{	
						playVideo();
					}
					else if(type.equalsIgnoreCase("show"))
					{
						//find the category corresponding to this link
						TemplateCategory category = TemplateCacheManager.getInstance().getCategoryByFullTitle(content);
						//check for tracking
						if(category != null && category.getDisplayTitle() != null)
						{
							trackPosition(category.getDisplayTitle());
							OmnitureTrackingHelper.trackShowPick(category.getDisplayTitle());
						}
						//open the show's details
						openDetails(content);
					}
					else if (type.equalsIgnoreCase("external") || type.equalsIgnoreCase("link")) 
					{
						//try to ensure we are an absolute url
						if(!content.startsWith("https://") && !content.startsWith("http://"))
							content = "http://" + content;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(content));
						if (intent != null)
							context.startActivity(intent);
						trackPosition(content);
					}
				}
			}
		});
	}
	/*
	plays the rotator's video, waiting for the release list to load first if needed
	*/
	protected void playVideo() {		
		//create a new task to play the requested video
		Runnable playTask = new Runnable() {
			@Override
			public void run() {
				Context context = getContext();
				
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					
					if (activity instanceof NavigationHost) {
						NavigationHost host = (NavigationHost) activity;
						host.onPlaybackStarting();
					}
				}
				//locate the release for this item
				StringBuffer sb =new StringBuffer();
				// The release is looked up again when the task runs, because a deferred task only
				// runs after the release list has loaded.
				TemplateRelease release = TemplateCacheManager.getInstance().findReleaseById(Long.valueOf(com.lorvozo.core.Utility.getFileName(rotatorItem.getActionTarget())));
				if(release == null)
				{
					//show an error message
					Toast.makeText(RotatorItemView.this.context, StringRes.video_error_platform_general, Toast.LENGTH_LONG).show();
				}
				else
				{
					//check for tracking
					if(release.getShow() != null)
						sb.append(release.getShow());
					// The tracking text is "Show/Episode". With no show name it begins with "/",
					// and with neither part it is empty.
					if(release.getEpisodeTitle() != null)
						sb.append("/").append(release.getEpisodeTitle());
					EpisodeHelper.handleNetworkState(getContext(), release, false);
					trackPosition(sb.toString());
				}
				
			}
		};
		
		//start task immediately if data is here, otherwise let it load
		TemplateCacheManager manager = TemplateCacheManager.getInstance();
		TemplateRelease release = manager.findReleaseById(Long.valueOf(com.lorvozo.core.Utility.getFileName(rotatorItem.getActionTarget())));
		if (release == null) {
			//show a loading message
            Toast toast = ToastUtil.makeCenteredToast(getContext(), getContext().getString(StringRes.episode_being_loaded));
            toast.show();
			manager.setPendingCallback(playTask, getContext());
		} else {
			new Handler(getContext().getMainLooper()).post(playTask);
		}
	}
	@Override
	public void bindItem(MediaItem item) {
		Button button = (Button) getButton();
		
		if (item != null) {
			button.setVisibility(VISIBLE);
			// This reads rotatorItem, so rotatorItem must be set before bindItem runs with a non-null item.
			button.setText(rotatorItem.getButtonText());
		} else {
			button.setVisibility(INVISIBLE);
		}
		
		super.bindItem(item);
		
	}
	/*
	 * this method handles the Omniture tracking
	 */
	protected void trackPosition(String append) {
		StringBuffer sb = new StringBuffer();
		sb.append(append);
		// Position is zero-based and is reported one-based, so position 2 with "Show" gives
		// campaign "Show,L3".
		sb.append(",L").append((position+1));
		OmnitureTrackingHelper.trackRotatorClick(sb.toString());
		
	}
	
	@Override
	protected String getTilePosition() {
		return "promo";
	}
	public void setItem(RotatorItem item) {
		// This order is required because super.setItem calls bindItem, which reads rotatorItem.
		rotatorItem = item;
		super.setItem(item);
	}
	public void setPosition(int position) {
		this.position = position;
		
	}
}

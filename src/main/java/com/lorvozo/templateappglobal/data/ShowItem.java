/*
 * Extends a template category with the image URLs and sub-header that show screens use, and
 * exposes it as a MediaItem. populate reads the parent's fields first, then the "pl1$" image and
 * sub-header keys. The MediaItem methods that have no show data return null or 0. getDetailImage
 * prefers the high-resolution detail image and falls back to the thumbnail.
 */
package com.lorvozo.templateappglobal.data;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowItem extends TemplateCategory implements MediaItem {

	private String thumbnailUrl;
    private String highResDetailImageUrl;
    private String highResImageUrl;
    private String subHeader;
	
	public ShowItem(JSONObject obj) {
		
		super(obj);
	}
	
	@Override
	protected void populate(JSONObject obj) throws JSONException {

		super.populate(obj);
		
		// Screens denser than 1.5 ask for the "2x" thumbnail key first. At density 1.0 the key
		// read is "pl1$imageiPadShowThumbnail".
		boolean isHighRes = AppContext.getInstance().getResources().getDisplayMetrics().density > 1.5;
		String resSize = (isHighRes) ? "2x" : "";

        highResDetailImageUrl = obj.optString("pl1$imageShowDetailHighRes");
        highResImageUrl = obj.optString("pl1$imageShowHighRes");

		thumbnailUrl = obj.optString("pl1$imageiPadShowThumbnail" + resSize);

		// The fallback order is the density-matched thumbnail, then the high-resolution logo, then
		// the 2x thumbnail. optString returns an empty string for a missing key, so thumbnailUrl
		// is never null.
		if(thumbnailUrl.isEmpty())
			thumbnailUrl = obj.optString("pl1$imageShowLogoHighRes");
		
		if(thumbnailUrl.isEmpty())
			thumbnailUrl = obj.optString("pl1$imageiPadShowThumbnail2x");

        // getString throws JSONException when neither sub-header spelling is present, and the
        // exception leaves populate.
        if(obj.has("pl1$showSubHeader")){
            subHeader = obj.getString("pl1$showSubHeader");
        } else {
            subHeader = obj.getString("pl1$showSub-Header");
        }
	}

	@Override
	public String getTitle() {
		
		return title;
	}

	@Override
	public String getSubtitle() {
		
		return description;
	}
	
	@Override
	public boolean isPubliclyAvailable() {
		
		return true;
	}

	@Override
	public String getImageUrl() {
		
		return thumbnailUrl;
	}

	@Override
	public String getStreamUrl() {
		
		return null;
	}

	@Override
	public String getContentId() {
		
		return null;
	}

	@Override
	public String getSeasonNumber() {
		
		return null;
	}

	@Override
	public String getEpisodeNumber() {
		
		return null;
	}

	@Override
	public float getDurationSeconds() {
		
		return 0;
	}

	@Override
	public long getReleaseTime() {
		
		return 0;
	}

	public String getShowTitle() {
		
		return getDisplayTitle();
	}

    public String getDetailImage(){
        // highResDetailImageUrl comes from optString, so it is an empty string rather than null
        // when the key is missing, and that case falls back to the thumbnail.
        if(!highResDetailImageUrl.equalsIgnoreCase(""))
            return highResDetailImageUrl;
        else
            return thumbnailUrl;
    }

    public String getSubHeader(){ return subHeader;}

	
}

/*
 * Builds a Series from a JSON media entry: fromJson runs the inherited populateFromJson, then
 * collects category ids, and the overridden parseCategories keeps the names of categories under
 * this series' path. A JSONException makes fromJson return null instead of a partly filled series.
 */
package com.lorvozo.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.lorvozo.core.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Series related data
 */

public class Series extends MediaTitle implements Serializable {

    public List<String> categoryIds = new ArrayList<>();
    protected List<String> categoryNames = new ArrayList<>();

    public static Series fromJson(JSONObject jsonObject) {
        Series series = null;

        try {
            series = new Series();
            series.populateFromJson(jsonObject);

            if (jsonObject.has("categoryIds") || jsonObject.has("plmedia$categoryIds")) {
                // The plain key is tried first, and plmedia$categoryIds is used only when that key
                // is absent or not an array.
                JSONArray categoryIds = jsonObject.optJSONArray("categoryIds");
                if ( categoryIds == null ) {
                	categoryIds = jsonObject.optJSONArray("plmedia$categoryIds");
                }
                for( int i = 0 ; categoryIds != null && i < categoryIds.length() ; i++ ) {
                	// Only the last path segment of each entry is kept, so "a/b/123" adds "123";
                	// entries with no path segment are skipped.
                	Uri uri = Uri.parse(categoryIds.getString(i));
                	if (uri!=null && uri.getLastPathSegment() != null) {
                		series.categoryIds.add(uri.getLastPathSegment());
                	}
                }
            } else {
            	AppLogger.logWarning("SMSeries", "Key categoryIds is missing");
            }
        } catch (JSONException jex) {
            AppLogger.logError("SMSeries", "JSONException: " + jex.getMessage());
            series = null;
        }

        return series;
    }

    @Override
    protected void parseCategories(JSONObject mediaEntry) throws JSONException {
        super.parseCategories(mediaEntry);

        if (mediaEntry.has("media$categories") || mediaEntry.has("categories")) {
            JSONArray jsonCategories = mediaEntry.optJSONArray("media$categories");
            if(jsonCategories == null) {
                jsonCategories = mediaEntry.optJSONArray("categories");
            }

            int categorySize = jsonCategories.length();

            int slashIndex = seriesName.indexOf("/");// full category path has the form of Series/<series>/<title>
            String categoryFilterName;
            // With seriesName "Drama/Pilot" the prefix is "Series/Drama/"; without a slash the
            // inherited title supplies the middle part.
            if( slashIndex != -1 ) {
            	categoryFilterName = "Series/" + seriesName.substring(0, slashIndex) + "/";
            } else {
            	categoryFilterName = "Series/" + title + "/";
            }
            for (int i = 0; i < categorySize; ++i) {
                JSONObject category = jsonCategories.getJSONObject(i);
                String categoryName = category.optString("media$name");
                if(TextUtils.isEmpty(categoryName)) {
                    categoryName = category.optString("name");
                }

                // A match cuts the prefix's length from the front, so "Series/Drama/Season 1" adds
                // "Season 1"; a name equal to the prefix leaves an empty string and is skipped.
                if (categoryName.contains(categoryFilterName)) {
                    categoryName = categoryName.substring(categoryFilterName.length());
                    if( !categoryName.isEmpty() )
                    	categoryNames.add(categoryName);
                }
            }
        }
    }
}

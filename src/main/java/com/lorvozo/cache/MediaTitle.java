/*
 * Holds one catalog entry read from a JSON feed and gives it an identity by id. populateFromJson
 * fills the string fields and falls back between alternative keys for id and thumbnail. It then
 * scans the thumbnail entries for poster art, reads the first rating, and hands the categories to
 * parseCategories, which passes each category object to parseSeriesName. Fields start empty and
 * are overwritten only by keys that are present, so an object can be populated in place. equals
 * and hashCode both use only id, so a feed that repeats an entry yields equal titles.
 */
package com.lorvozo.cache;

import android.text.TextUtils;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaTitle {
    protected String id;
    protected String title;
    protected String sortTitle;
    protected String thumbnailUrl;
    protected String description;
    protected String seriesName;
    protected String posterUrl;
    protected String shortDescription;
    protected String genres;
    /**
     * Stays 0 when the feed has no pl1$releaseDate, unlike the string fields, which default to
     * empty.
     */
    protected long releaseDate;
    protected String rating;
    private String channel;

    /**
     * Every string field starts empty, so a key the feed lacks reads back as an empty string
     * rather than null.
     */
    public MediaTitle() {
        id = "";
        title = "";
        sortTitle = "";
        thumbnailUrl = "";
        description = "";
        seriesName = "";
        posterUrl = "";
        shortDescription = "";
        genres = "";
        channel = "";
        rating = "";
    }

    /**
     * Copies feed fields into this title. An absent key keeps its current value and most are
     * logged as warnings. A key that is present but has the wrong type throws JSONException, and
     * that ends the parse partway through; ratings or categories that are not an array are skipped.
     */
    public void populateFromJson(JSONObject json) throws JSONException {
        // If we get 'id' field then use it.
        // If not then use 'guid'
        if (json.has("id")) {
            // Only this path runs the value through Utility.getFileName; the guid fallback is
            // stored as given, and when neither key exists id keeps its previous value.
            id = Utility.getFileName(json.getString("id"));
        } else {
            AppLogger.logWarning("SMTitle", "Key id is missing");
            if (json.has("guid")) {
                id = json.getString("guid");
            }
        }

        if (json.has("title")) {
            title = json.getString("title");
        } else {
            AppLogger.logWarning("SMTitle", "Key title is missing");
        }

        if (json.has("description")) {
            description = json.getString("description");
        } else {
            AppLogger.logWarning("SMTitle", "Key description is missing");
        }

        if (json.has("pl1$shortDescription")) {
            shortDescription = json.getString("pl1$shortDescription");
        } else {
            AppLogger.logWarning("SMTitle", "Key pl1$shortDescription is missing");
        }

        if (json.has("pl1$sortTitle")) {
            sortTitle = json.getString("pl1$sortTitle");
        } else {
            AppLogger.logWarning("SMTitle", "Key pl1$sortTitle is missing");
        }

        // The prefixed key wins over the plain one, and the warning is logged only when neither is
        // present.
        if (json.has("plmedia$defaultThumbnailUrl")) {
            thumbnailUrl = json.getString("plmedia$defaultThumbnailUrl");
        } else if (json.has("defaultThumbnailUrl")) {
            thumbnailUrl = json.getString("defaultThumbnailUrl");
        } else {
            AppLogger.logWarning("SMTitle", "Key plmedia$defaultThumbnailUrl is missing");
        }

        if (json.has("media$thumbnails")) {
            // get poster artwork url
            JSONArray thumbnails = json.getJSONArray("media$thumbnails");
            JSONObject thumbnail;
            // There is no break, so every entry is checked and, when several are poster art, the
            // last one's url is kept. Only the first asset type counts: ["posterArt"] and
            // ["PosterArt","x"] match, but ["x","posterArt"] does not.
            for (int i = 0; i < thumbnails.length(); i++) {
                thumbnail = (JSONObject) thumbnails.get(i);

                if (thumbnail.has("plfile$assetTypes")) {
                    JSONArray types = thumbnail.getJSONArray("plfile$assetTypes");
                    if (types.length() > 0 && types.getString(0).equalsIgnoreCase("posterArt")) {
                        posterUrl = thumbnail.getString("plfile$url");
                    }
                }
            }
        }

        if (json.has("pl1$releaseDate")) {
            releaseDate = json.getLong("pl1$releaseDate");
        }

        if (json.has("pl1$channel")) {
            channel = json.getString("pl1$channel");
        }

        if (json.has("pl1$genres")) {
            genres = json.getString("pl1$genres");
        } else {
            AppLogger.logWarning("SMTitle", "Key pl1$genres is missing");
        }

        // optJSONArray gives null when the value is not an array, and the check below turns that
        // into a skip. Only the first entry is read, and optString gives an empty rating when that
        // entry has no "rating" key.
        if (json.has("media$ratings")) {
            JSONArray jsarray = json.optJSONArray("media$ratings");
            if (jsarray != null && jsarray.length() > 0) {
                JSONObject jsonObject = jsarray.getJSONObject(0);
                rating = jsonObject.optString("rating");
            }
        }

        // Runs last, so the title that parseSeriesName writes into its log message is already the
        // newly parsed one.
        parseCategories(json);
    }

    /**
     * Prefers "media$name" and falls back to "name". Everything up to and including the first
     * "Series/" is dropped, so "Series/Drama" becomes "Drama". An empty remainder or a single
     * space leaves seriesName unchanged.
     */
    protected void parseSeriesName(JSONObject json) {
        String tmpName = json.optString("media$name");

        // optString returns an empty string for a missing key, so TextUtils.isEmpty covers both a
        // missing and an empty media$name.
        if (TextUtils.isEmpty(tmpName)) {
            tmpName = json.optString("name");
        }


        if (tmpName.contains("Series/")) {
            // indexOf finds the first occurrence, so "Shows/Series/Kids" yields "Kids" and
            // "Series/A/Series/B" yields "A/Series/B".
            tmpName = tmpName.substring(tmpName.indexOf("Series/") + "Series/".length());
            if (!tmpName.isEmpty()) {
                if (tmpName.equals(" ")) {
                    AppLogger.logError("SMTitle", "Series name is a space: " + title);
                } else {
                    seriesName = tmpName;
                }
            }
        }
    }

    public void setTitle(String updatedTitle) {
        title = updatedTitle;
    }

    /**
     * "media$categories" is used when it holds an array, otherwise "categories"; when neither holds
     * one, no category is read. The warning is logged only when neither key exists.
     */
    protected void parseCategories(JSONObject json) throws JSONException {
        if (json.has("media$categories") || json.has("categories")) {
            JSONArray categories = json.optJSONArray("media$categories");
            if (categories == null) {
                categories = json.optJSONArray("categories");
            }
            // A present key whose value is not an array leaves categories null, which gives zero
            // iterations instead of a null dereference.
            int numCategories = categories != null ? categories.length() : 0;

            JSONObject category;

            // Currently used for SeriesName
            for (int i = 0; i < numCategories; i++) {
                // A matching category overwrites seriesName, so with
                // [{"name":"Series/Drama"},{"name":"Series/Kids"}] the result is "Kids".
                // getJSONObject throws if an entry is not an object, and that exception propagates
                // out of populateFromJson.
                category = categories.getJSONObject(i);
                parseSeriesName(category);
            }
        } else {
            AppLogger.logWarning("SMTitle", "Key media$categories is missing");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MediaTitle, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        MediaTitle other = (MediaTitle) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only id, which keeps it consistent with equals; a null id is logged and hashes to
        // -1.
        if (id == null) {
            AppLogger.logError("SMTitle", "Invalid hash code: asset Id is not available");
            return -1;
        }

        return id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSeriesName() {
        return seriesName;
    }
}

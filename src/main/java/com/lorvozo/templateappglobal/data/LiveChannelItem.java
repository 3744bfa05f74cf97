/*
 * Holds one live channel entry: identifiers, text, thumbnail, coordinates and the stream URL,
 * parsed from a JSON object or rebuilt from a Parcel. fromJson creates an empty item and parses
 * into it. It returns null when parsing fails with JSONException, which lets LiveChannel skip bad
 * entries. Most keys are optional and only logged when absent, while the media$content array is
 * required. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.lorvozo.templateappglobal.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelItem implements Parcelable {
    private String guid = "";
    private String title = "";
    private String canonicalId = "";
    private String author = "";
    private String description = "";
    private String keywords = "";
    private String thumbnailUrl = "";
    private float latitude = 0.0f;
    private float longitude = 0.0f;
    /**
     * Unlike the other fields this starts null and stays null when no content entry is in M3U
     * format.
     */
    private String streamUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(title);
        dest.writeString(canonicalId);
        dest.writeString(author);
        dest.writeString(description);
        dest.writeString(keywords);
        dest.writeString(thumbnailUrl);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(streamUrl);
    }

    public static final Parcelable.Creator<LiveChannelItem> CREATOR = new Parcelable.Creator<LiveChannelItem>() {
        @Override
        public LiveChannelItem createFromParcel(Parcel source) {
            return new LiveChannelItem(source);
        }

        @Override
        public LiveChannelItem[] newArray(int size) {
            return new LiveChannelItem[size];
        }
    };

    /**
     * Read order must mirror writeToParcel, since Parcel values carry no keys; LiveChannel also
     * calls this directly for its inline items.
     */
    public LiveChannelItem(Parcel parcel) {
        guid = parcel.readString();
        title = parcel.readString();
        canonicalId = parcel.readString();
        author = parcel.readString();
        description = parcel.readString();
        keywords = parcel.readString();
        thumbnailUrl = parcel.readString();
        latitude = parcel.readFloat();
        longitude = parcel.readFloat();
        streamUrl = parcel.readString();
    }

    public static LiveChannelItem fromJson(JSONObject jsonObject) {
        LiveChannelItem item = null;
        try {
            item = new LiveChannelItem();
            item.parseFromJson(jsonObject);

        } catch (JSONException e) {
            AppLogger.logError("SMGlobalTemplateAppLiveChannelItem", "JSONException: " + e.getMessage());
            // A partly filled item is dropped, so callers get either an item whose parse finished
            // or null.
            item = null;
        }
        return item;
    }

    public LiveChannelItem() {
        super();
    }

    /**
     * Returns the text after the last " - " separator, or the whole title when there is none;
     * "Radio - North - East" gives "East".
     */
    public String getTitleSuffix() {
        int length = " - ".length();
        int startIndex = title.lastIndexOf(" - ");
        return startIndex == -1 ? title : title.substring(startIndex + length, title.length());
    }
    public String getTitle() {
        return title;
    }

    protected void parseFromJson(JSONObject jsonObject) throws JSONException {
        // getJSONArray throws when media$content is missing or not an array, so such entries fail
        // in fromJson.
        JSONArray contentArray = jsonObject.getJSONArray("media$content");
        final String M3U_FORMAT = "M3U";
        final String PL_FILE_URL = "plfile$url";
        final String PL_FILE_FORMAT = "plfile$format";
        // Takes the first M3U-format entry (case-insensitive) with a non-empty URL. An M3U entry
        // with an empty URL sets streamUrl to "" and the search goes on. If no entry is usable,
        // the last M3U entry's value remains.
        for(int i=0; i< contentArray.length(); i++) {
            JSONObject contentItem = contentArray.getJSONObject(i);
            String fileFormat = contentItem.optString(PL_FILE_FORMAT);
            if (fileFormat != null && fileFormat.equalsIgnoreCase(M3U_FORMAT)){
                streamUrl = contentItem.optString(PL_FILE_URL);
                if (streamUrl != null && streamUrl.length() > 0) {
                    break;
                }
            }
        }
        if (jsonObject.has("guid")) {
            guid = jsonObject.getString("guid");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key guid is missing");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key title is missing");
        }
        // canonicalId is filled from the same guid key as guid.
        if (jsonObject.has("guid")) {
            canonicalId = jsonObject.getString("guid");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key guid is missing");
        }
        if (jsonObject.has("description")) {
            description = jsonObject.getString("description");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key description is missing");
        }
        if (jsonObject.has("author")) {
            author = jsonObject.getString("author");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key author is missing");
        }
        if (jsonObject.has("plmedia$defaultThumbnailUrl")) {
            thumbnailUrl = jsonObject.getString("plmedia$defaultThumbnailUrl");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key plmedia$defaultThumbnailUrl is missing");
        }
        // Coordinates are read as strings and parsed; an unparseable value is logged and leaves
        // 0.0, the same as a missing key.
        if (jsonObject.has("pl1$latitude")) {
            try {
                latitude = Float.parseFloat(jsonObject.getString("pl1$latitude"));
            } catch (NumberFormatException ex) {
                AppLogger.logError("SMGlobalTemplateAppLiveChannelItem", "exception while parsing latitude " + jsonObject.getString("pl1$latitude") + " for " + "SMGlobalTemplateAppLiveChannelItem");
            }

        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key pl1$latitude is missing for " + title);
        }

        if (jsonObject.has("pl1$longitude")) {
            try {
                longitude = Float.parseFloat(jsonObject.getString("pl1$longitude"));
            } catch (NumberFormatException ex) {
                AppLogger.logError("SMGlobalTemplateAppLiveChannelItem", "exception while parsing longitude " + jsonObject.getString("pl1$longitude")  + " for " + "SMGlobalTemplateAppLiveChannelItem");
            }
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannelItem", "Key pl1$longitude is missing for " + title);
        }

    }
    public float getLatitude() {
        return latitude;
    }
    public float getLongitude() {
        return longitude;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Only the title is copied into the summary; other fields keep the summary's defaults.
     */
    public EpisodeSummary toPlaybackItem() {
        EpisodeSummary episodeSummary = new EpisodeSummary();
        episodeSummary.setTitle(title);
        return episodeSummary;
    }
}

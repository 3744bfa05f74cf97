/*
 * Holds one media content entry, with its duration, url, id and asset type list, parsed from feed
 * JSON and passed between Android components as a Parcelable. fromJson creates an empty instance,
 * fills it through populateFromJson, and returns null if that step throws. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.lorvozo.templateappglobal.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvozo.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTitleContent implements Parcelable {
    /**
     * These defaults stay in place for any key the JSON lacks, so a missing url or id reads as an
     * empty string rather than null, and a missing duration reads as 0.0.
     */
    private float duration = 0.0f;
    private String url = "";
    private String id = "";
    private ArrayList<String> assetTypes = new ArrayList<String>();

    public AppTitleContent() {

    }

    /**
     * The read order must mirror writeToParcel (float, url, id, list); changing one side alone
     * shifts every later field.
     */
    public AppTitleContent(Parcel parcel) {
        duration = parcel.readFloat();
        url = parcel.readString();
        id = parcel.readString();
        assetTypes.clear();
        parcel.readStringList(assetTypes);
    }

    // Builds an AppTitleContent from JSON data
    public static AppTitleContent fromJson(JSONObject jsonObject) {
        // A JSONException or a duration that is not a number turns into a null result, so the
        // caller skips this content.
        AppTitleContent mc = null;
        try {
            mc = new AppTitleContent();
            // Deserialize JSON object
            mc.populateFromJson(jsonObject);
        } catch (JSONException | NumberFormatException e) {
            AppLogger.logError("SMGlobalTemplateAppTitleContent", "JSONException: " + e.getMessage());
            mc = null;
        }

        return mc;
    }

    private void populateFromJson(JSONObject jsonObject) throws JSONException {

        // Grab the duration
        if (jsonObject.has("duration")) {
            // The duration arrives as a string. For example, "42.5" becomes 42.5f, while "abc"
            // throws NumberFormatException, which fromJson catches and turns into a null result.
            duration = Float.valueOf(jsonObject.getString("duration"));
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppTitleContent", "Key duration is missing");
        }

        if (jsonObject.has("url")) {
            url = jsonObject.getString("url");
        }

        if (jsonObject.has("id")) {
            id = jsonObject.getString("id");
        }

        // Grab the assetTypes, if available
        JSONArray assetTypeArray = jsonObject.optJSONArray("assetTypes");
        // Only a present array replaces the list. A missing key, or a value that is not an array,
        // leaves the current list unchanged.
        if (null != assetTypeArray) {
            assetTypes.clear();
            for (int i = 0; i < assetTypeArray.length(); i++) {
                assetTypes.add(assetTypeArray.getString(i));
            }
        }
    }


    public float getDuration() {
        return duration;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this object.
     */
    public ArrayList<String> getAssetTypes() {
        return assetTypes;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeFloat(duration);
        dest.writeString(url);
        dest.writeString(id);
        dest.writeStringList(assetTypes);
    }

    public static final Creator<AppTitleContent> CREATOR = new Creator<AppTitleContent>() {

        @Override
        public AppTitleContent createFromParcel(Parcel source) {
            return new AppTitleContent(source);
        }

        @Override
        public AppTitleContent[] newArray(int size) {
            return new AppTitleContent[size];
        }
    };
}

/*
 * Holds a live channel feed, made of a title, a start index and a list of channel items, built
 * either from a JSON string or rebuilt from a Parcel. The JSON path hands each element of entries
 * to LiveChannelItem.fromJson and keeps only the items that parse. The Parcel path writes the
 * scalars, then the item count, then each item inline. The Parcel constructor reads them back in
 * that same order.
 */
package com.lorvozo.templateappglobal.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvozo.core.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannel implements Parcelable {
    private String title = "";
    private String subtitle = "";
    private String category = "";
    private int startIndex = 0;
    private String link = "";

    /**
     * Filled in place by parsing or unparceling; getEntries returns this same list, so callers see
     * and can change it.
     */
    private List<LiveChannelItem> entries = new ArrayList<LiveChannelItem>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(category);
        dest.writeInt(startIndex);
        dest.writeString(link);
        // The count comes before the items so the reader knows how many inline items follow; each
        // item is written through its own writeToParcel, not as a Parcelable reference.
        dest.writeInt(entries.size());
        for (LiveChannelItem item : entries) {
            item.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<LiveChannel> CREATOR = new Parcelable.Creator<LiveChannel>() {
        @Override
        public LiveChannel createFromParcel(Parcel source) {
            return new LiveChannel(source);
        }

        @Override
        public LiveChannel[] newArray(int size) {
            return new LiveChannel[size];
        }
    };

    public LiveChannel(Parcel parcel) {
        title = parcel.readString();
        subtitle = parcel.readString();
        category = parcel.readString();
        startIndex = parcel.readInt();
        link = parcel.readString();
        int size = parcel.readInt();
        // Field order here must match writeToParcel exactly; a change to one side needs the same
        // change on the other.
        entries.clear();
        for (int i = 0; i < size; i++) {
            entries.add(new LiveChannelItem(parcel));
        }
    }

    /**
     * Any parse failure, including invalid JSON, is logged and swallowed. Fields and entries set
     * before the failure are kept, and the rest keep their defaults.
     */
    public LiveChannel(String strJson) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            parseFromJson(jsonObject);
        } catch (Exception e) {
            AppLogger.logError("SMGlobalTemplateAppLiveChannel", "Constructor failed with exception: " + e.getMessage());
        }
    }
    public LiveChannel() {
        super();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing title or startIndex keeps the default and only logs; a missing entries key leaves
     * the list empty. Items are appended, so parsing again adds to the existing entries.
     */
    protected void parseFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannel", "Key title is missing");
        }
        if (jsonObject.has("startIndex")) {
            startIndex = jsonObject.getInt("startIndex");
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppLiveChannel", "Key title is missing");
        }
        if (jsonObject.has("entries")) {
            JSONArray jsonArrayEntries = jsonObject.getJSONArray("entries");
            int length = jsonArrayEntries.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObjectItem = jsonArrayEntries.getJSONObject(i);
                // A null item means that entry failed to parse; it is skipped so one bad entry
                // does not discard the rest. A non-object element instead throws out of this
                // method.
                LiveChannelItem item = LiveChannelItem.fromJson(jsonObjectItem);
                if (item != null) {
                    entries.add(item);
                    AppLogger.logDebug("SMGlobalTemplateAppLiveChannel", "added item number: " + i +"  lat" +item.getLatitude()+ " longgi :" +item.getLongitude());
                } else {
                    AppLogger.logWarning("SMGlobalTemplateAppLiveChannel", "Error while parsing item number: " + i);
                }
            }
        } else {
            AppLogger.logError("SMGlobalTemplateAppLiveChannel", "Key entries is missing");
        }

    }

    public List<LiveChannelItem> getEntries() {
        return entries;
    }

}

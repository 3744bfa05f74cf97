/*
 * Models one media title from the content feed: metadata, category ids, a list of content
 * renditions and a chosen stream URL and duration. It also answers the flag queries the playback
 * layer asks of it. parseFromJson fills the fields and picks the stream, and isPubliclyAvailable
 * checks the title's restriction against the shared cache index and the release time. The Parcel
 * constructor restores every field that writeToParcel writes, in the same order. The lazily
 * derived content id is not parcelled and is derived again after unparceling.
 */
package com.lorvozo.templateappglobal.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvozo.cache.CacheManager;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.cache.RestrictionContainer;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaTitle implements Parcelable, EpisodeSummary.FlagSource, MediaItem {

    private String mediaId = "";
    private String title = "";
    private String description = "";
    private String shortDescription = "";
    /**
     * Dates are longs that default to 0. pubDate has no initializer but is also 0 as a long field,
     * and parsing sets it with optLong.
     */
    private long availableDate = 0l;
    private long pubDate;
    private long expirationDate = 0l;
    private String thumbnailUrl = "";
    private String restrictionId = "";
    private String show = "";
    private String clipType = "";
    private String episode = "";
    private String season = "";
    private long lastModified = 0L;
    private long expiresAt = 0L;
    /**
     * Comma-separated times read by hasMidroll; parseFromJson never sets it, so it keeps its value
     * from construction or from the Parcel.
     */
    private String durations = "";
    private String streamUrl = null;
    private float streamDuration = 0.0f;
    /**
     * Cache for getContentId; not written to the Parcel.
     */
    private String name;

    private List<AppTitleContent> mediaContents = new ArrayList<AppTitleContent>();
    private List<String> categoryIds = new ArrayList<String>();

    public MediaTitle() {

    }

    /**
     * Every key is optional: absent keys keep current values, and only categoryIds and content are
     * logged when missing. Lists are appended to, so parsing into an object that already has
     * entries adds to them.
     */
    protected void parseFromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            mediaId = jsonObject.getString("id");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.has("description")) {
            description = jsonObject.getString("description");
        }
        if (jsonObject.has("pl1$shortDescription")) {
            shortDescription = jsonObject.getString("pl1$shortDescription");
        }
        if (jsonObject.has("availableDate")) {
            availableDate = jsonObject.getLong("availableDate");
        }
        if (jsonObject.has("expirationDate")) {
            expirationDate = jsonObject.getLong("expirationDate");
        }

        // optLong gives 0 for a missing key, and isPubliclyAvailable uses pubDate as the release
        // time when availableDate is not positive.
        pubDate = jsonObject.optLong("pubDate");

        if (jsonObject.has("defaultThumbnailUrl")) {
            thumbnailUrl = jsonObject.getString("defaultThumbnailUrl");
        }
        if (jsonObject.has("restrictionId")) {
            restrictionId = jsonObject.getString("restrictionId");
        }
        if (jsonObject.has("pl1$show")) {
            show = jsonObject.getString("pl1$show");
        }
        if (jsonObject.has("pl1$clipType")) {
            clipType = jsonObject.getString("pl1$clipType");
        }
        if (jsonObject.has("pl1$episode")) {
            episode = jsonObject.getString("pl1$episode");
        }
        if (jsonObject.has("pl1$season")) {
            season = jsonObject.getString("pl1$season");
        }
        if (jsonObject.has("categoryIds")) {
            JSONArray categoryIdsArray = jsonObject.getJSONArray("categoryIds");
            int length = categoryIdsArray.length();
            for (int i = 0; i < length; i++) {
                String categoryId = categoryIdsArray.getString(i);
                categoryIds.add(categoryId);
            }
        } else {
            AppLogger.logError("SMGlobalTemplateAppTitle", "Key categoryIds is missing");
        }

        if (jsonObject.has("content")) {
            JSONArray contentArray = jsonObject.getJSONArray("content");
            int length = contentArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObjectItem = contentArray.getJSONObject(i);
                // Content items that fail to parse are skipped with a warning, so the stream
                // selection below sees only parsed items.
                AppTitleContent item = AppTitleContent.fromJson(jsonObjectItem);
                if (item != null) {
                    mediaContents.add(item);
                } else {
                    AppLogger.logWarning("SMGlobalTemplateAppTitle", "Error while parsing media content number: " + i);
                }
            }
            // Stream choice, in priority order: the first content typed HLSAdobeAccessDRM; else
            // the first HLS content whose URL contains "m3u"; else the first content of any kind.
            // streamDuration always takes the duration of the chosen content.
            streamUrl = null;
            streamDuration = 0.0f;
            for(AppTitleContent content: mediaContents){
                if(content.getAssetTypes().contains("HLSAdobeAccessDRM")){
                    streamUrl = content.getUrl();
                    streamDuration = content.getDuration();
                    break;
                }
            }

            if (streamUrl == null) {
                for (AppTitleContent content : mediaContents) {
                    if (content.getAssetTypes().contains("HLS") && content.getUrl().contains("m3u")) {
                        streamUrl = content.getUrl();
                        streamDuration = content.getDuration();
                        break;
                    }
                }
            }

            // With an empty content list, streamUrl stays null and streamDuration stays 0.
            if (mediaContents.size() > 0 && streamUrl == null) {
                streamUrl = mediaContents.get(0).getUrl();
                streamDuration = mediaContents.get(0).getDuration();
            }
        } else {
            AppLogger.logWarning("SMGlobalTemplateAppTitle", "Key content is missing");
        }
    }

    /**
     * True when any content is typed HLSAdobeAccessDRM, the same test that gives such content
     * first pick for the stream.
     */
    @Override
    public boolean isProtectedContent() {
        for(AppTitleContent content: mediaContents){
            if(content.getAssetTypes().contains("HLSAdobeAccessDRM")){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasMidroll() {
        // Returns true as soon as one comma-separated entry differs from "00:00:00".
        // "00:00:00,00:12:30" gives true, "00:00:00" alone gives false, and a null string gives
        // false.
        boolean midroll = false;
        if (durations != null) {
            String[] dur = durations.split(",");
            if (dur != null) {
                for (String duration : dur) {
                    if (!duration.equals("00:00:00")) {
                        midroll = true;
                        break;
                    }
                }

            }
        }
        return midroll;
    }

    @Override
    public boolean isLocked() {
        // Always the inverse of isPubliclyAvailable.
        return !isPubliclyAvailable();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        // Subtitle and description return the same text.
        return description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return thumbnailUrl;
    }

    @Override
    public boolean isPubliclyAvailable() {
        // Not publicly available only when the cache index exists, the restriction id is non-empty,
        // the restriction is found with enforcement on, and the adjusted time falls in [release +
        // start, release + end). With release 1000, start 0 and end 500, it needs entitlement for
        // 1000 to 1499 and is public from 1500. Every other path is public.
        String restrictionId = getRestrictionId();
        RestrictionContainer index = CacheManager.getInstance().getIndex();
        if (index != null && restrictionId != null && restrictionId.length() > 0) {
            long ts = index.getAdjustedTimestamp();
            RestrictionContainer.Restriction r = index.getRestriction(getRestrictionId());
            long releaseTime;
            if (r != null && r.isEnforceEntitlements()) {
                // availableDate is used when positive; otherwise pubDate, which may be 0, is the
                // base for the enforcement window.
                if(availableDate>0) {
                    releaseTime = availableDate;
                } else {
                   releaseTime= pubDate;
                }
                if (ts < releaseTime + r.getEnforcementStart() || ts >= releaseTime + r.getEnforcementEnd()) {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String getContentId() {
        // Derived from mediaId through Utility.getFileName and cached; an empty result is derived
        // again on the next call.
        if (name == null || name.length() == 0) {
            name = Utility.getFileName(mediaId);
        }
        return name;
    }

    @Override
    public String getSeasonNumber() {
        return season;
    }

    @Override
    public String getEpisodeNumber() {
        return episode;
    }

    @Override
    public float getDurationSeconds() {
        return streamDuration;
    }



    public String getMediaId() {
        return mediaId;
    }

    @Override
    public long getReleaseTime() {
        // Returns pubDate, while the availability check uses availableDate first, so the two times
        // can differ.
        return pubDate;
    }

    public String getEpisodeTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public long getAvailableDate() {
        return availableDate;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRestrictionId() {
        return restrictionId;
    }

    public String getShow() {
        return show;
    }

    /**
     * These getters return the live lists, not copies, so changes affect this object and what it
     * parcels.
     */
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public List<AppTitleContent> getMediaContents() {
        return mediaContents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeLong(availableDate);
        dest.writeLong(pubDate);
        dest.writeLong(expirationDate);
        dest.writeString(thumbnailUrl);
        dest.writeString(restrictionId);
        dest.writeString(show);
        dest.writeString(clipType);
        dest.writeString(episode);
        dest.writeString(season);
        dest.writeLong(lastModified);
        dest.writeLong(expiresAt);
        dest.writeString(durations);
        // Each list is written as its size followed by its elements, with contents going through
        // their own writeToParcel; the reader depends on this exact sequence.
        dest.writeInt(categoryIds.size());
        for (String value : categoryIds) {
            dest.writeString(value);
        }
        dest.writeInt(mediaContents.size());
        for (AppTitleContent mediaItem : mediaContents) {
            mediaItem.writeToParcel(dest, flags);
        }
        // Stream URL and duration come last and are restored as stored, so the reader gets the
        // same pick without running the selection again.
        dest.writeString(streamUrl);
        dest.writeFloat(streamDuration);
    }

    public static final Parcelable.Creator<MediaTitle> CREATOR = new Parcelable.Creator<MediaTitle>() {
        @Override
        public MediaTitle createFromParcel(Parcel source) {
            return new MediaTitle(source);
        }

        @Override
        public MediaTitle[] newArray(int size) {
            return new MediaTitle[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's order, since Parcel values carry no keys.
     */
    public MediaTitle(Parcel parcel) {
        mediaId = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        shortDescription = parcel.readString();
        availableDate = parcel.readLong();
        pubDate = parcel.readLong();
        expirationDate = parcel.readLong();
        thumbnailUrl = parcel.readString();
        restrictionId = parcel.readString();
        show = parcel.readString();
        clipType = parcel.readString();
        episode = parcel.readString();
        season = parcel.readString();
        lastModified = parcel.readLong();
        expiresAt = parcel.readLong();
        durations = parcel.readString();
        int categoryIdsSize = parcel.readInt();
        categoryIds.clear();
        for (int i = 0; i < categoryIdsSize; i++) {
            categoryIds.add(parcel.readString());
        }
        int mediaContentsSize = parcel.readInt();
        mediaContents.clear();
        for (int i = 0; i < mediaContentsSize; i++) {
            mediaContents.add(new AppTitleContent(parcel));
        }
        streamUrl = parcel.readString();
        streamDuration = parcel.readFloat();
    }

}

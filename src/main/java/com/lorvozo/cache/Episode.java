/*
 * Parses one episode on top of MediaTitle's JSON fields, adding season and episode numbers,
 * availability and expiration times, credits and media files. It also flags entries whose name
 * contains "SeriesMetadata" so that CacheManager can skip them. fromJson turns a JSONException
 * into a null result. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order. Credits, added, playCountDay, position and the series-metadata flag are not
 * parceled, so a copy rebuilt from a Parcel has their defaults.
 */
package com.lorvozo.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvozo.core.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Episode extends MediaTitle implements Parcelable {

    public Episode() {
        super();
    }

    public Episode(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.sortTitle = in.readString();
        this.thumbnailUrl = in.readString();
        this.genres = in.readString();
        this.seriesName = in.readString();
        this.seriesTitle = in.readString();
        this.availableDate = in.readLong();
        this.expirationDate = in.readLong();
        this.seasonNumber = in.readString();
        this.episodeNumber = in.readString();
        this.sortOrder = in.readInt();
        this.rating = in.readString();

        // The media count written before the files says how many MediaFile records follow; each
        // MediaFile(Parcel) reads its own record.
        int nbMedia = in.readInt();

        this.mediaContents.clear();
        for (int i = 0; i < nbMedia; i++) {
            this.mediaContents.add(new MediaFile(in));
        }

        // readBooleanArray needs an array of the length that was written, one element here, or the
        // stream cannot be read back.
        boolean[] array = new boolean[1];
        in.readBooleanArray(array);
        this.available = array[0];
    }

    /**
     * Returns null when populateFromJson throws JSONException, for example when a key is present
     * but getLong cannot convert its value. Other exceptions propagate to the caller.
     */
    static public Episode fromJson(JSONObject obj) {
        Episode ret = null;

        try {
            ret = new Episode();
            ret.populateFromJson( obj);
        } catch (JSONException ex) {
            AppLogger.logError("SMEpisode","JSONException: " + ex.getMessage());
            ret = null;
        }

        return ret;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    /**
     * Stores into seriesTitle, not the seriesName that CacheManager groups by.
     */
    public void setSeriesTitle(String name) {
        this.seriesTitle = name;
    }

    public void setSeasonNumber(String value) {
        this.seasonNumber = value;
    }

    @Override
    public void populateFromJson(JSONObject json) throws JSONException {
        super.populateFromJson(json);

        if (json.has("pl1$episode")) {
            this.episodeNumber = json.getString("pl1$episode");
        } else {
            AppLogger.logWarning("SMEpisode", "Key pl1$episode is missing");
        }

        if (json.has("pl1$season")) {
            this.seasonNumber = json.getString("pl1$season");
        } else {
            AppLogger.logWarning("SMEpisode", "Key pl1$season is missing");
        }

        // The media$-prefixed key wins when both forms are present. With neither key, the time
        // stays 0.
        if (json.has("media$availableDate")) {
            this.availableDate = json.getLong("media$availableDate");
        } else if (json.has("availableDate")) {
            this.availableDate = json.getLong("availableDate");
        } else {
            AppLogger.logWarning("SMEpisode", "Key media$availableDate or availableDate is missing");
        }

        if (json.has("media$expirationDate")) {
            this.expirationDate = json.getLong("media$expirationDate");
        } else if (json.has("expirationDate")) {
            this.expirationDate = json.getLong("expirationDate");
        } else {
            AppLogger.logWarning("SMEpisode", "Key media$expirationDate or expirationDate is missing");
        }

        if (json.has("added")) {
            this.added = json.getLong("added");
        }

        if (json.has("pl1$playCountDay")) {
            this.playCountDay = json.getLong("pl1$playCountDay");
        }

        // optJSONArray gives null for an absent or non-array value, so the code falls back to
        // "credits" and then to zero items instead of throwing.
        if (json.has("media$credits") || json.has("credits")) {
            JSONArray credits = json.optJSONArray("media$credits");
            if (credits == null) {
                credits = json.optJSONArray("credits");
            }

            int nb = credits != null ? credits.length() : 0;

            for (int i = 0; i < nb; i++) {
                JSONObject jobj = credits.getJSONObject(i);
                Credit credit = new Credit(jobj);

                this.credits.add(credit);
            }
        }

        if (!json.has("media$content") && !json.has("content")) {
            AppLogger.logWarning("SMEpisode", "Key media$content is missing");
        } else {
            JSONArray content = json.optJSONArray("media$content");
            if (content == null) {
                content = json.optJSONArray("content");
            }

            int nb = content != null ? content.length() : 0;

            // A media file that fails to parse is logged and skipped; the episode keeps the
            // others.
            for (int i = 0; i < nb; i++) {
                MediaFile mfile = MediaFile.fromJson(content.getJSONObject(i));
                if (mfile != null) {
                    this.mediaContents.add(mfile);
                } else {
                    AppLogger.logWarning("SMEpisode", "Error while parsing media content number: " + i);
                }
            }
        }
    }

    public void setEpisodeNumber(String value) {
        this.episodeNumber = value;
    }

    @Override
    protected void parseSeriesName(JSONObject json) {
        super.parseSeriesName(json);

        String name = json.optString("media$name");

        if (TextUtils.isEmpty(name)) {
            name = json.optString("name", "");
        }

        // entries named after SeriesMetadata carry series data rather than an episode
        if (name.contains("SeriesMetadata")) {
            this.isSeriesMetadata = true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSeriesMetadata() {
        return this.isSeriesMetadata;
    }

    public String getSeriesTitle() {
        return this.seriesTitle;
    }


    public long getAvailableDate() {
        return this.availableDate;
    }

    public long getExpirationDate() {
        return this.expirationDate;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getSeasonNumber() {
        return this.seasonNumber;
    }

    public String getEpisodeNumber() {
        return this.episodeNumber;
    }

    /**
     * True as soon as any media file lists the HLSAdobeAccessDRM asset type; an episode with no
     * media files gives false.
     */
    public boolean hasDrm() {
        if (this.mediaContents == null || this.mediaContents.size() <= 0) {
            return false;
        }

        for (MediaFile mediaFile: this.mediaContents) {
            if (mediaFile.getAssetTypes().contains("HLSAdobeAccessDRM")) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.sortTitle);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.genres);
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesTitle);
        dest.writeLong(this.availableDate);
        dest.writeLong(this.expirationDate);
        dest.writeString(this.seasonNumber);
        dest.writeString(this.episodeNumber);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.rating);

        dest.writeInt(this.mediaContents.size());
        for (MediaFile content: this.mediaContents) {
            content.writeToParcel(dest, flags);
        }

        dest.writeBooleanArray(new boolean[] {this.available});
    }

    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {

        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }

    };

    protected boolean isSeriesMetadata = false;
    protected boolean available = false;
    /**
     * Starts empty and is filled by CacheManager.pruneEmptySeries with the title of the matching
     * Series.
     */
    protected String seriesTitle = "";
    protected long availableDate = 0;
    protected long expirationDate = 0;
    protected int position = 0;
    protected int sortOrder = 0;
    protected String seasonNumber = "";
    /**
     * episodeNumber defaults to "0" and seasonNumber to "", which is what a missing pl1$episode or
     * pl1$season key leaves in place.
     */
    protected String episodeNumber = "0";
    protected List<MediaFile> mediaContents = new ArrayList<MediaFile>();
    protected List<Credit> credits = new ArrayList<Credit>();

    protected long added = 0;
    protected long playCountDay = 0;
}

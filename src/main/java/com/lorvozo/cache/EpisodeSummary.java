/*
 * Extends Episode with live, protected-content, midroll and locked flags. It is built either from
 * a Parcel or from a MediaItem through fromMediaItem. Its Parcel layout is Episode's followed by
 * one four-element boolean array.
 */
package com.lorvozo.cache;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeSummary extends Episode implements Parcelable {

    public interface FlagSource {
        boolean isProtectedContent();

        boolean hasMidroll();

        boolean isLocked();
    }

    public EpisodeSummary() {
        super();
    }

    public EpisodeSummary(Parcel in) {
        // super reads the whole Episode record first, so the four flags start right after
        // Episode's one-element array.
        super(in);

        boolean[] array = new boolean[4];
        in.readBooleanArray(array);
        this.live = array[0];
        this.protectedContent = array[1];
        this.midroll = array[2];
        this.locked = array[3];
    }

    /**
     * Strings that are null on the source become "". live is forced to false. The other flags
     * are copied only when the source also implements FlagSource.
     */
    public static final EpisodeSummary fromMediaItem(MediaItem source) {
        EpisodeSummary ret = new EpisodeSummary();

        // The source's title becomes the series title, and its subtitle becomes the episode title.
        ret.setSeriesTitle(source.getTitle() == null ? "" : source.getTitle());
        ret.setSeasonNumber(source.getSeasonNumber() == null ? "" : source.getSeasonNumber());
        ret.setEpisodeNumber(source.getEpisodeNumber() == null ? "" : source.getEpisodeNumber());
        ret.setTitle(source.getSubtitle() == null ? "" : source.getSubtitle());
        // sortOrder holds the duration rounded up to whole seconds: 12.2 seconds gives 13, and
        // exactly 12.0 gives 12.
        ret.setSortOrder((int) Math.ceil(source.getDurationSeconds()));
        ret.setLive(false);

        if (source instanceof FlagSource) {
            FlagSource flagSource = (FlagSource) source;
            ret.setProtectedContent(flagSource.isProtectedContent());
            ret.setMidroll(flagSource.hasMidroll());
            ret.setLocked(flagSource.isLocked());
        }

        return ret;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    public void setProtectedContent(boolean protectedContent) {
        this.protectedContent = protectedContent;
    }

    public boolean isProtectedContent() {
        // Also true whenever any media file has the DRM asset type, so setProtectedContent(false)
        // cannot clear it for such an episode.
        return this.protectedContent || this.hasDrm();
    }

    public void setMidroll(boolean midroll) {
        this.midroll = midroll;
    }

    public boolean hasMidroll() {
        return this.midroll;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Order is live, protectedContent, midroll, locked, and must match the Parcel
        // constructor.
        dest.writeBooleanArray(new boolean[] {this.live, this.protectedContent, this.midroll, this.locked});
    }

    public static final Parcelable.Creator<EpisodeSummary> CREATOR = new Parcelable.Creator<EpisodeSummary>() {

        @Override
        public EpisodeSummary createFromParcel(Parcel source) {
            return new EpisodeSummary(source);
        }

        @Override
        public EpisodeSummary[] newArray(int size) {
            return new EpisodeSummary[size];
        }

    };

    /**
     * These defaults apply to the no-arg constructor, where live starts true.
     */
    boolean live = true;
    boolean protectedContent = false;
    boolean midroll = false;
    boolean locked = false;
}

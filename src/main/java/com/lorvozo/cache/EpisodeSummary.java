package com.lorvozo.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Episode with four extra display flags, which go into a Parcel after all the Episode fields.
 */
public class EpisodeSummary extends Episode implements Parcelable {

    public interface FlagSource {
        boolean isVisible();

        boolean isProtectedContent();

        boolean isFavorite();
    }

    public EpisodeSummary() {
        super();
    }

    /**
     * Episode fields are read first, then one four-element boolean array in the order
     * writeToParcel writes it.
     */
    public EpisodeSummary(Parcel in) {
        super(in);

        boolean[] array = new boolean[4];
        in.readBooleanArray(array);
        this.visible = array[0];
        this.protectedContent = array[1];
        this.favorite = array[2];
        this.downloaded = array[3];
    }

    /**
     * Strings that are null on the source become "". visible is forced to false. The other flags
     * are copied only when the source also implements FlagSource.
     */
    public static final EpisodeSummary fromMediaItem(MediaItem source) {
        EpisodeSummary ret = new EpisodeSummary();

        ret.setSeriesName(source.getTitle() == null ? "" : source.getTitle());
        ret.setSeasonNumber(source.getSeasonNumber() == null ? "" : source.getSeasonNumber());
        ret.setEpisodeNumber(source.getEpisodeNumber() == null ? "" : source.getEpisodeNumber());
        ret.setTitle(source.getSubtitle() == null ? "" : source.getSubtitle());
        // Fractional seconds round up, so 12.1 becomes 13.
        ret.setSortOrder((int) Math.ceil(source.getDurationSeconds()));
        ret.setVisible(false);

        if (source instanceof FlagSource) {
            FlagSource fiSource = (FlagSource) source;
            ret.setProtectedContent(fiSource.isVisible());
            ret.setFavorite(fiSource.isProtectedContent());
            ret.setDownloaded(fiSource.isFavorite());
        }

        return ret;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setProtectedContent(boolean protectedContent) {
        this.protectedContent = protectedContent;
    }

    /**
     * True when the flag is set or any media file carries the DRM asset type, so clearing the flag
     * alone does not make this false.
     */
    public boolean isProtectedContent() {
        return this.protectedContent || this.hasDrm();
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Order is visible, protectedContent, favorite, downloaded, and must match the Parcel
        // constructor.
        dest.writeBooleanArray(new boolean[] {this.visible, this.protectedContent, this.favorite, this.downloaded});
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
     * These defaults apply to the no-arg constructor, where visible starts true.
     */
    boolean visible = true;
    boolean protectedContent = false;
    boolean favorite = false;
    boolean downloaded = false;
}

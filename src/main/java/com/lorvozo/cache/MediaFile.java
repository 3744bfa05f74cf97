/*
 * Holds one media file's technical attributes (audio, frame size and rate, checksum, URL,
 * language, lock flag and asset types) and moves them between JSON and an Android Parcel. fromJson
 * starts from neutral defaults and lets parseJson overwrite only the keys that are present, so
 * absent keys leave zeros, false or empty strings. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order, and CREATOR is what the platform calls to
 * rebuild an instance.
 */
package com.lorvozo.cache;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvozo.core.AppLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Media file availability data
 */

public class MediaFile implements Parcelable {
    private int audioChannels;
    private int audioSampleRate;
    private int bitrate;
    private String checksumKey;
    private String checksum;
    private String contentType;
    private float duration;
    private String expression;
    private long fileSize;
    private float frameRate;
    private String format;
    private int height;
    private boolean isDefault;
    private String language;
    private float sourceTime;
    private String url;
    private int width;
    private boolean locked;
    private String assetTypes;
    
    public String getAssetTypes() {
    	return assetTypes;
    }

    /**
     * Strings start empty rather than null, and each default stays in place whenever parseJson
     * finds no matching key.
     */
    public MediaFile() {
        this.audioChannels = 0;
        this.audioSampleRate = 0;
        this.bitrate = 0;
        this.checksumKey = "";
        this.checksum = "";
        this.contentType = "";
        this.duration = 0;
        this.expression = "";
        this.fileSize = 0;
        this.frameRate = 0;
        this.format = "";
        this.height = 0;
        this.isDefault = false;
        this.language = "";
        this.sourceTime = 0;
        this.url = "";
        this.width = 0;
        this.locked = false;
        this.assetTypes = "";
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so adding, removing or reordering a field on one side alone shifts every later read
     * onto the wrong value.
     */
    public MediaFile(Parcel parcel) {
        this.audioChannels = parcel.readInt();
        this.audioSampleRate = parcel.readInt();
        this.bitrate = parcel.readInt();
        this.checksumKey = parcel.readString();
        this.checksum = parcel.readString();
        this.contentType = parcel.readString();
        this.duration = parcel.readFloat();
        this.expression = parcel.readString();
        this.fileSize = parcel.readLong();
        this.frameRate = parcel.readFloat();
        this.format = parcel.readString();
        this.height = parcel.readInt();
        // Booleans travel as one byte: 1 means true and any other value leaves false, matching the
        // 1/0 written by writeToParcel.
        this.isDefault = false;
        if (parcel.readByte() == 1) {
            this.isDefault = true;
        }
        this.language = parcel.readString();
        this.sourceTime = parcel.readFloat();
        this.url = parcel.readString();
        this.width = parcel.readInt();
        this.locked = false;
       	if (parcel.readByte() == 1) {
    			this.locked = true;
    		}
       	this.assetTypes = parcel.readString(); 
    }

    /**
     * Returns null on JSONException or an unparsable number rather than a partly filled object.
     */
    public static MediaFile fromJson(JSONObject jsonObject) {
        MediaFile mediaFile = null;

        try {
            mediaFile = new MediaFile();
            mediaFile.parseJson(jsonObject);
        } catch (JSONException | NumberFormatException jex) {
            // NumberFormatException is caught too because parseJson turns duration, frameRate and
            // sourceTime strings into floats with Float.valueOf.
            AppLogger.logError("SMMediaContent", "JSONException: " + jex.getMessage());
            mediaFile = null;
        }

        return mediaFile;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format read back by the Parcel constructor; keep both in step.
        parcel.writeInt(audioChannels);
        parcel.writeInt(audioSampleRate);
        parcel.writeInt(bitrate);
        parcel.writeString(checksumKey);
        parcel.writeString(checksum);
        parcel.writeString(contentType);
        parcel.writeFloat(duration);
        parcel.writeString(expression);
        parcel.writeLong(fileSize);
        parcel.writeFloat(frameRate);
        parcel.writeString(format);
        parcel.writeInt(height);
        parcel.writeByte((byte) (isDefault ? 1 : 0));
        parcel.writeString(language);
        parcel.writeFloat(sourceTime);
        parcel.writeString(url);
        parcel.writeInt(width);
        parcel.writeByte( (byte) (locked ? 1:0));
        parcel.writeString(assetTypes);
    }

    private void parseJson(JSONObject mediaItem) throws JSONException {

        // Each key is read only when present, so a partial JSON object fills just the matching
        // fields.
        if (mediaItem.has("plfile$audioChannels")) {
            audioChannels = mediaItem.getInt("plfile$audioChannels");
        }

        if (mediaItem.has("plfile$audioSampleRate")) {
            audioSampleRate = mediaItem.getInt("plfile$audioSampleRate");
        }

        if (mediaItem.has("plfile$bitrate")) {
            bitrate = mediaItem.getInt("plfile$bitrate");
        }

        if (mediaItem.has("plfile$checksums")) {
            JSONObject jsonChecksum = mediaItem.getJSONObject("plfile$checksums");

            // Only the first key the iterator yields is kept, with its value; an empty checksums
            // object leaves both fields empty, and further entries are ignored.
            Iterator<String> it = jsonChecksum.keys();
            if (it.hasNext()) {
                checksumKey = it.next();
                checksum = jsonChecksum.getString(checksumKey);
            }
        }

        // The plfile$ key wins over the plain key when both exist; duration and url follow the
        // same rule.
        if (mediaItem.has("plfile$contentType")) {
            contentType = mediaItem.getString("plfile$contentType");
        } else if (mediaItem.has("contentType")) {
            contentType = mediaItem.getString("contentType");
        }

        if (mediaItem.has("plfile$duration")) {
            // Reading the value as a string and then parsing it accepts both numbers and numeric
            // strings. A non-numeric value throws NumberFormatException, which fromJson turns
            // into null.
            duration = Float.valueOf(mediaItem.getString("plfile$duration"));
        } else if (mediaItem.has("duration")) {
            duration = Float.valueOf(mediaItem.getString("duration"));
        }

        if (mediaItem.has("plfile$expression")) {
            expression = mediaItem.getString("plfile$expression");
        }

        if (mediaItem.has("plfile$fileSize")) {
            fileSize = mediaItem.getLong("plfile$fileSize");
        }

        if (mediaItem.has("plfile$frameRate")) {
            frameRate = Float.valueOf(mediaItem.getString("plfile$frameRate"));
        }

        if (mediaItem.has("plfile$format")) {
            format = mediaItem.getString("plfile$format");
        }

        if (mediaItem.has("plfile$height")) {
            height = mediaItem.getInt("plfile$height");
        }

        if (mediaItem.has("plfile$isDefault")) {
            isDefault = mediaItem.getBoolean("plfile$isDefault");
        }

        if (mediaItem.has("plfile$language")) {
            language = mediaItem.getString("plfile$language");
        }

        if (mediaItem.has("plfile$sourceTime")) {
            sourceTime = Float.valueOf(mediaItem.getString("plfile$sourceTime"));
        }

        if (mediaItem.has("plfile$url")) {
            url = mediaItem.getString("plfile$url");
        } else if (mediaItem.has("url")) {
            url = mediaItem.getString("url");
        }

        if (mediaItem.has("plfile$width")) {
            width = mediaItem.getInt("plfile$width");
        }

        if (mediaItem.has("locked")) {
            locked = mediaItem.getBoolean("locked");
        }

        // optString gives an empty string when the prefixed key is absent, which triggers the
        // fallback to the plain key, itself defaulting to an empty string.
        assetTypes = mediaItem.optString("plfile$assetTypes");
        if( TextUtils.isEmpty(assetTypes) ) {
        	assetTypes = mediaItem.optString("assetTypes", "");
        }
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * the requested size.
     */
    public static final Parcelable.Creator<MediaFile> CREATOR = new Parcelable.Creator<MediaFile>() {

        @Override
        public MediaFile createFromParcel(Parcel parcel) {
            return new MediaFile(parcel);
        }

        @Override
        public MediaFile[] newArray(int i) {
            return new MediaFile[i];
        }
    };
}

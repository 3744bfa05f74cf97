/*
 * Turns JSON rotator entries into RotatorItem objects that the media layer can read through
 * MediaItem, and carries them between components as six parcelled strings. parseList builds the
 * list and parseItem fills each item, joining image paths onto the configured static media base
 * URL. getImageUrl lowercases that URL once and caches the result. Most MediaItem fields that a
 * rotator entry has no data for return null or 0. getStreamUrl returns the action target.
 */
package com.lorvozo.templateappglobal.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.MediaItem;
import com.lorvozo.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotatorItem implements Parcelable, MediaItem {

    String actionType;
    String actionTarget;
    String title;
    String imageUrl;
    String subtitle;
    String buttonText;

    /**
     * Cache for getImageUrl. It stays null until the first call and is never written to a Parcel.
     */
    String lowerImageUrl = null;

    /**
     * optString returns an empty string for a missing key, so every field is non-null after
     * parsing, though it may be empty.
     */
    public static RotatorItem parseItem(JSONObject obj) {

        RotatorItem item = new RotatorItem();

        item.actionType = obj.optString("ActionType");
        item.actionTarget = obj.optString("ActionTarget");
        item.title = obj.optString("Title");

        // If both image keys are missing, imageUrl ends up as the bare base URL, because an empty
        // path is still appended.
        String root = AppContext.getInstance().getConfig().getStaticMediaBaseUrl();
        String imagePath = obj.optString("FeatureItemImage");
        if (TextUtils.isEmpty(imagePath)) {

            imagePath = obj.optString("ImageiPad");
        }

        item.imageUrl = root + imagePath;

        String subtitle = obj.optString("Subtitle");
        String lead = obj.optString("Synopsis");
        item.subtitle = TextUtils.isEmpty(imagePath) ? lead : subtitle;

        item.buttonText = obj.optString("ButtonText");

        return item;
    }

    /**
     * A string that is not a JSON array is logged and gives an empty list. An element that is not
     * an object is logged and skipped while the loop goes on. The result is never null.
     */
    public static ArrayList<RotatorItem> parseList(String listString) {

        ArrayList<RotatorItem> list = new ArrayList<RotatorItem>();

        JSONArray array;
        try {

            array = new JSONArray(listString);

        } catch (JSONException e) {

            AppLogger.logError("SMRotatorItem", e.getLocalizedMessage());
            return list;
        }

        for (int i = 0; i < array.length(); i++) {

            // Stays null when getJSONObject throws, which is how the check below drops that
            // element.
            RotatorItem item = null;

            try {

                JSONObject obj = array.getJSONObject(i);
                item = parseItem(obj);

            } catch (JSONException e) {

                AppLogger.logError("SMRotatorItem", e.getLocalizedMessage());
            }

            if (null != item) {

                list.add(item);
            }
        }

        return list;
    }

    /**
     * Required by the Parcelable contract. It rebuilds items through the Parcel constructor, which
     * reads the six strings in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<RotatorItem> CREATOR = new Parcelable.Creator<RotatorItem>() {

        public RotatorItem createFromParcel(Parcel in) {

            return new RotatorItem(in);
        }

        public RotatorItem[] newArray(int size) {

            return new RotatorItem[size];
        }
    };

    public RotatorItem() {

    }

    /**
     * The array size and index order must match writeToParcel exactly. lowerImageUrl is not
     * parcelled and is rebuilt on the first getImageUrl call.
     */
    public RotatorItem(Parcel in) {

        String array[] = new String[6];
        in.readStringArray(array);

        this.actionType = array[0];
        this.actionTarget = array[1];
        this.title = array[2];

        this.imageUrl = array[3];

        this.subtitle = array[4];
        this.buttonText = array[5];
    }

    public String getActionType() {

        return this.actionType;
    }

    public String getActionTarget() {

        return this.actionTarget;
    }

    public String getItemTitle() {

        return this.title;
    }

    @Override
    public String getTitle() {

        return this.title;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public String getSubtitle() {

        return subtitle;
    }

    @Override
    public String getDescription() {

        return null;
    }

    @Override
    @SuppressLint("DefaultLocale") public String getImageUrl() {

        if (lowerImageUrl == null) {

            lowerImageUrl = imageUrl.toLowerCase();
        }

        return lowerImageUrl;
    }

    @Override
    public boolean isPubliclyAvailable() {

        return true;
    }

    @Override
    public String getStreamUrl() {

        return actionTarget;
    }

    @Override
    public String getContentId() {

        return null;
    }

    @Override
    public String getSeasonNumber() {

        return null;
    }

    @Override
    public String getEpisodeNumber() {

        return null;
    }

    @Override
    public float getDurationSeconds() {

        return 0;
    }

    @Override
    public long getReleaseTime() {

        return 0;
    }

    public String getButtonText() {

        return buttonText;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeStringArray(new String[]{
                actionType,
                actionTarget,
                title,
                imageUrl,
                subtitle,
                buttonText
        });
    }
}

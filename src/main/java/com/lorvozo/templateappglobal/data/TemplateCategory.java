/*
 * Represents one category node read from a feed JSON entry, and is passed between components as a
 * Parcelable. parseCategories turns the "entries" array into a flat list, building a ShowItem for
 * entries whose full-title depth equals the app's default count. linkChildren then attaches each
 * node to its parent by id and sorts every subtree reachable from the roots. The flat list is
 * returned with children populated. The parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.lorvozo.templateappglobal.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.app.GlobalTemplateApplication;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateCategory implements Parcelable {
    protected long id;

    protected String description;
    protected String title;
    protected String displayTitle;
    /**
     * Number of separators in fullTitle; only parseCategories sets it.
     */
    protected int depth;
    protected String fullTitle;
    /**
     * 0 marks a root node; linkChildren never attaches such a node to a parent.
     */
    protected long parentId;
    protected ArrayList<TemplateCategory> children = new ArrayList<TemplateCategory>();
    protected int order;
    protected String showStatus;

    protected String showStatusMessage;

    public TemplateCategory() {

    }

    /**
     * displayTitle and depth are not written to the parcel, so a copy read back has depth 0, and
     * getDisplayTitle returns title.
     */
    public TemplateCategory(Parcel parcel) {
        children = new ArrayList<TemplateCategory>();
        // Children come first and are read with this class's loader so that nested Parcelable
        // categories can be re-created.
        parcel.readList(children, TemplateCategory.class.getClassLoader());
        id = parcel.readLong();
        description = parcel.readString();
        fullTitle = parcel.readString();
        title = parcel.readString();
        parentId = parcel.readLong();
        order = parcel.readInt();
        showStatus = parcel.readString();

        showStatusMessage = parcel.readString();
    }

    /**
     * Any exception from populate is logged, and a partly filled category is kept, with fields
     * after the failing key left unset.
     */
    public TemplateCategory(JSONObject jsonObject) {

        try {
            populate(jsonObject);
        } catch (Exception e) {
            AppLogger.logError("SMGlobalTemplateCategory", e.getMessage());
        }
    }

    /***
     * creates array of categories based on json response
     *
     * @param response - the json string that is to be parsed
     */
    public static ArrayList<TemplateCategory> parseCategories(String response) {

        ArrayList<TemplateCategory> allTitles = new ArrayList<TemplateCategory>();

        try {
            JSONObject fullJSONObject = new JSONObject(response);
            JSONArray fullEntries = fullJSONObject.getJSONArray("entries");

            for (int i = 0; i < fullEntries.length(); i++) {

                JSONObject categoryObject = (JSONObject) fullEntries.get(i);

                String title = categoryObject.getString("fullTitle");

                // For example, "Shows/Drama/Crime" split on the Android separator "/" gives three
                // parts, so its depth is 2.
                int depth = title.split(File.separator).length - 1;

                TemplateCategory category;

                // With a default count of 2, "Shows/Drama/Crime" becomes a ShowItem, while
                // "Shows/Drama" stays a plain category.
                if (depth == ((GlobalTemplateApplication) AppContext.getInstance()).getDefaultCount()) {
                    category = new ShowItem(categoryObject);
                } else {
                    category = new TemplateCategory(categoryObject);
                }

                category.depth = depth;

                allTitles.add(category);
            }

        } catch (Exception e) {
            AppLogger.logError("SMGlobalTemplateCategory", e.getMessage());
        }

        return linkChildren(allTitles);
    }

    // link children to create the tree structure
    protected static ArrayList<TemplateCategory> linkChildren(ArrayList<TemplateCategory> allTitles) {

        ArrayList<TemplateCategory> roots = new ArrayList<TemplateCategory>();

        // prepare index for linking
        Hashtable<Long, TemplateCategory> index = new Hashtable<Long, TemplateCategory>();

        for (TemplateCategory item : allTitles) {

            if (item != null) {
                // index roots
                if (item.parentId == 0) {
                    roots.add(item);
                }

                // index all
                index.put(item.getId(), item);
            }
        }

        for (TemplateCategory item : allTitles) {

            if (item != null) {
                TemplateCategory parent = index.get(item.parentId);

                // An item whose parentId matches no id is neither root nor child. It stays only in
                // the flat list and is not sorted. A root is never linked, even to an entry whose id
                // is 0.
                if (parent != null && item.parentId != 0) {
                    parent.children.add(item);
                }
            }
        }

        sortCategories(roots);

        return allTitles;
    }

    // sorts the categories and their children, done in place
    public static void sortCategories(ArrayList<TemplateCategory> categories) {
        // Sorts the given list in place, then recurses into each child list, so the order holds at
        // every depth.
        Collections.sort(categories, new TitleDistanceComparator());

        // also sort children collection
        for (TemplateCategory item : categories) {
            sortCategories(item.children);
        }
    }

    public ArrayList<TemplateCategory> getChildren() {
        return children;
    }

    protected void populate(JSONObject jsonObject) throws JSONException {

        if (jsonObject.has("id")) {
            // The id is read as a string and then parsed, so both a quoted value and a number
            // value in the JSON go through the same path.
            id = AppUtils.parseLongOrZero(jsonObject.getString("id"));
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key id is missing");
        }

        if (jsonObject.has("description")) {
            description = jsonObject.getString("description");
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key title is missing");
        }

        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key title is missing");
        }

            // optString gives "" for a missing key, which getDisplayTitle treats as absent and
            // replaces with title.
            displayTitle = jsonObject.optString("pl1$displaytitle");


        if (jsonObject.has("fullTitle")) {
            fullTitle = jsonObject.getString("fullTitle");
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key fullTitle is missing");
        }

        if (jsonObject.has("parentId")) {
            parentId = AppUtils.parseLongOrZero(jsonObject.getString("parentId"));
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key parentId is missing");
        }

        if (jsonObject.has("order")) {
            // getInt throws for a non-numeric order, and the constructor catches it, so showStatus
            // and showStatusMessage stay unset.
            order = jsonObject.getInt("order");
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key order is missing");
        }

        if (jsonObject.has("pl1$showStatus")) {
            showStatus = jsonObject.getString("pl1$showStatus");
        } else {
            AppLogger.logWarning("SMGlobalTemplateCategory", "Key pl1$showStatus is missing");
        }

        if (jsonObject.has("pl1$showStatusMessage")) {
            showStatusMessage = jsonObject.getString("pl1$showStatusMessage");
        }

    }

    public long getId() {
        return id;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getShowStatusMessage() {
        return showStatusMessage;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayTitle() {

        // return readable or other title if not available
        return TextUtils.isEmpty(displayTitle) ? title : displayTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeList(children);
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(fullTitle);
        dest.writeString(title);
        dest.writeLong(parentId);
        dest.writeInt(order);
        dest.writeString(showStatus);

        dest.writeString(showStatusMessage);
    }

    public static final Creator<TemplateCategory> CREATOR = new Creator<TemplateCategory>() {

        @Override
        public TemplateCategory createFromParcel(Parcel source) {
            return new TemplateCategory(source);
        }

        @Override
        public TemplateCategory[] newArray(int size) {
            return new TemplateCategory[size];
        }
    };
}

/*
 * Builds region records, each with a name, an identifier and a time offset, from a JSON array
 * response. parseRegions creates one TemplateRegion per array element. Errors inside a single
 * element are logged by the constructor, while an element that is not an object ends the loop and
 * returns the regions read so far.
 */
package com.lorvozo.templateappglobal.data;

import com.lorvozo.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// parser for region identifier mapping
public class TemplateRegion {

    private static String TAG = "SMGlobalTemplateRegion";

    private static String NAME_KEY = "Name";
    private static String IDENTIFIER_KEY = "Identifier";

    private static String TIME_OFFSET_KEY = "timeOffset";

    private String name;
    private String identifier;
    private int timeOffset;

    /**
     * Exceptions from populate are only logged, so the region is still added to the list with
     * whatever fields were set before the failure.
     */
    public TemplateRegion(JSONObject jsonObject) {

        try {
            populate(jsonObject);
        } catch (Exception e) {
            AppLogger.logError(TAG, "Constructor failed with exception: " + e.getMessage());
        }

    }

    public static TemplateRegion fromJson(JSONObject jsonObject) {
        return new TemplateRegion(jsonObject);
    }

    public static ArrayList<TemplateRegion> parseRegions(String response) {

        ArrayList<TemplateRegion> regions = new ArrayList<TemplateRegion>();

        try {

            JSONArray fullEntries = new JSONArray(response);

            for (int i = 0; i < fullEntries.length(); i++) {
                JSONObject regionObject = fullEntries.getJSONObject(i);

                regions.add(TemplateRegion.fromJson(regionObject));
            }

        } catch (Exception e) {
            AppLogger.logError(TAG, e.getMessage());
        }

        return regions;
    }


    public String getName() {
        return name;
    }

    public String getIdentifier() {
        return identifier;
    }

    protected void populate(JSONObject jsonObject) throws JSONException {

        // Grab the identifier
        if (jsonObject.has(IDENTIFIER_KEY)) {
            // An explicit timeOffset value takes precedence; the switch below is used only when
            // that key is absent.
            identifier = jsonObject.getString(IDENTIFIER_KEY);

            if (jsonObject.has(TIME_OFFSET_KEY)) {
                String offsetVal = jsonObject.getString(TIME_OFFSET_KEY);

                timeOffset = Integer.parseInt(offsetVal);
            } else {
                // derive the offset from the identifier
                switch (Integer.parseInt(identifier)) {
                    case 160:
                    case 161:
                    case 185:
                        timeOffset = 2;
                        break;
                    case 162:
                    case 183:
                        timeOffset = 3;
                        break;
                    case 156:
                    case 169:
                        timeOffset = 1;
                        break;
                    case 151:
                        timeOffset = -1;
                        break;
                    default:
                        timeOffset = 0;
                        break;
                }
            }
        } else {
            AppLogger.logError(TAG, "Key " + IDENTIFIER_KEY + " is missing");
        }


        // Grab the name
        if (jsonObject.has(NAME_KEY)) {
            name = jsonObject.getString(NAME_KEY);
        } else {
            AppLogger.logError(TAG, "Key " + NAME_KEY + " is missing");
        }
    }

    /**
     * Returns 0 when neither the key nor a listed identifier supplied a value, or when parsing
     * failed first.
     */
    public int getTimeOffset() {
        return timeOffset;
    }
}

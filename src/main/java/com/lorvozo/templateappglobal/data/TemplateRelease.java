/*
 * A MediaTitle built from one entry of a media feed. parseReleases reads the "entries" array of a
 * JSON object, builds one release per entry, and can also collect the raw entry objects. Title,
 * subtitle and image come from the show name, the episode title and the thumbnail. The duration is
 * copied from the first media content.
 */
package com.lorvozo.templateappglobal.data;

import com.lorvozo.core.AppLogger;
import com.lorvozo.templateappglobal.navigation.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateRelease extends MediaTitle {

    private double duration;

    /**
     * A failure in parseFromJson is logged, and a partly filled release is still returned and
     * added to the list.
     */
    public TemplateRelease(JSONObject jsonObject) {

        try {
            parseFromJson(jsonObject);

        } catch (Exception e) {

            AppLogger.logError("SMGlobalTemplateRelease", "Constructor failed with exception: " + e.getMessage());
        }
    }

    public static ArrayList<TemplateRelease> parseReleases(String response) {
        return parseReleases(response, null);
    }

    // parses media entries, optionally collecting the raw entry objects into jsons
    public static ArrayList<TemplateRelease> parseReleases(String response, JSONArray jsons) {
        ArrayList<TemplateRelease> releases = new ArrayList<TemplateRelease>();

        try {

            JSONObject fullJSONObject = new JSONObject(response);
            JSONArray fullEntries = fullJSONObject.getJSONArray("entries");

            for (int i = 0; i < fullEntries.length(); i++) {
                JSONObject episodeObject = fullEntries.getJSONObject(i);

                releases.add(TemplateRelease.fromJson(episodeObject));

                if (jsons != null) {
                    jsons.put(episodeObject);
                }
            }

        } catch (Exception e) {
            AppLogger.logError("SMGlobalTemplateRelease", e.getMessage());
        }

        return releases;
    }

    public static TemplateRelease fromJson(JSONObject jsonObject) {
        TemplateRelease release = new TemplateRelease(jsonObject);

        // The loop stops after the first content, so only its duration is used; with no contents
        // the duration stays 0.0.
        for(AppTitleContent content : release.getMediaContents()) {
            // HACK setting duration on the individual release
            release.setDuration(content.getDuration());
            break;
        }

        return release;
    }

    public void setDuration(double value) {
        duration = value;
    }

    @Override
    public String getTitle() {
        return getShow();
    }

    @Override
    public String getSubtitle() {
        return getEpisodeTitle();
    }

    @Override
    public String getImageUrl() {
        // The image URL is the thumbnail URL.
        return getThumbnailUrl();
    }

    public long getIdValue() {
        // findReleaseById compares this numeric form of the media id with requested ids.
        return AppUtils.parseLongOrZero(getMediaId());
    }

    public double getDuration() {
        return duration;
    }
}

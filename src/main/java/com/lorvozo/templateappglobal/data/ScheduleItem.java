/*
 * Parses schedule JSON into ScheduleItem entries and answers whether each one is airing now and
 * what its start label is. Times arrive as text holding a millisecond timestamp between "(" and
 * the first "-". parseDate pulls that number out and may shift it by a region's hour offset.
 * updateTimeZone recomputes the dates and the "h:mm aa" start label whenever the device's default
 * time zone differs from the one last used. isAiring and getStartLabel call it first, so the label
 * follows zone changes.
 */
package com.lorvozo.templateappglobal.data;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.core.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleItem {

    private String startTimeText;
    private String endTimeText;
    private String rootTitleName;
    private String episodeName;
    private Spanned synopsis;
    private String rootTitleId;
    private String titleId;

    private Date startDate;
    private String startLabel;
    private Date endDate;

    private TimeZone timeZone;

    /**
     * Parsing stops at the first element that is not an object, and the error is logged. The items
     * parsed before it are still returned, so the list may be partial or empty, but never null. An
     * element whose times do not parse is left out.
     */
    public static ArrayList<ScheduleItem> parseList(String jsonString) {

        ArrayList<ScheduleItem> items = new ArrayList<ScheduleItem>();

        try {

            JSONArray array = new JSONArray(jsonString);

            for(int i=0; i<array.length(); i++) {

                JSONObject obj = (JSONObject)array.get(i);
                ScheduleItem item = new ScheduleItem(obj);
                // A null endDate means the constructor stopped before both times were parsed, so
                // items without a usable time range are left out.
                if (item.endDate != null) {
                    items.add(item);
                }
            }

        } catch (Exception e) {

            AppLogger.logError("SMGlobalTemplateSchedule", e.getMessage());
        }

        return items;
	}

    /**
     * getString throws on any missing key. The exception is logged and every field after the
     * failing one stays null, so one bad field leaves the item partly filled.
     */
    public ScheduleItem(JSONObject obj) {

        try {

            startTimeText = obj.getString("ProgramStartTime");
            endTimeText = obj.getString("ProgramEndTime");
            // This runs right after the two time strings are read, so a time that fails to parse
            // stops construction before the name, synopsis and IDs are read.
            updateTimeZone();

            rootTitleName = obj.getString("RootTitleName");
            episodeName = obj.getString("EpisodeName");
            synopsis = Html.fromHtml(obj.getString("Synopsis"));

            rootTitleId = obj.getString("RootTitleId");
            titleId = obj.getString("TitleId");

        } catch (Exception e) {

            AppLogger.logError("SMGlobalTemplateSchedule", e.getMessage());
        }
    }

    private void updateTimes() {

        startDate = parseDate(startTimeText);
        // SimpleDateFormat uses the current default time zone, which is why updateTimeZone reruns
        // this method when that zone changes.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa");
        startLabel = sdf.format(startDate);

        endDate = parseDate(endTimeText);
    }

    private boolean updateTimeZone() {

        boolean timeZoneChanged = false;

        if(null == timeZone) {
            timeZoneChanged = true;
        } else {
            timeZoneChanged = !timeZone.equals(TimeZone.getDefault());
        }

        if(timeZoneChanged) {
            updateTimes();
            // The zone is recorded only after updateTimes returns. If parsing throws, the zone
            // stays null and the next call tries again.
            timeZone = TimeZone.getDefault();
        }

        return timeZoneChanged;
    }

    public boolean isAiring() {

        updateTimeZone();

        boolean result = false;
        Date current = new Date();
        // Both bounds are exclusive, so an item is not airing at exactly its start or end
        // millisecond.
        if (current.after(startDate) && current.before(endDate)) {
            result = true;
        }

        return result;
    }

    public Date getStartDate() {

        return startDate;
    }


    /**
     * Example: "(1700000000000-0500)" gives start 1 and end 14, so the text parsed is
     * "1700000000000". With no "-", end is -1 and substring throws.
     */
    public java.util.Date parseDate(String dateString) {

        int start = dateString.indexOf("(") + 1;
        int end = dateString.indexOf("-");

        String timeStampString = dateString.substring(start, end);
        long milliseconds = Long.valueOf(timeStampString);

        Date date;
        // When the AffiliatesBaseURL config value is set, the region's offset is applied in hours.
        // An offset of -5 subtracts 18,000,000 ms. If the region is not found, the offset is 0.
        if(!TextUtils.isEmpty(AppContext.getInstance().getConfig().getConfigValue("AffiliatesBaseURL"))) {
            TemplateRegion region = TemplateCacheManager.getInstance().findRegion("Toronto");
            int offset = 0;

            if (null != region) {
                offset = region.getTimeOffset();
            }

            date = new Date(milliseconds + (offset * 3600000));

        } else {

            date = new Date(milliseconds);
        }

        return date;
    }

    public String getRootTitleName() {

        return rootTitleName;
    }

    public String getEpisodeName() {

        return episodeName;
    }

    public Spanned getSynopsis() {

        return synopsis;
    }

    public String getStartLabel() {

        updateTimeZone();
        return startLabel;
    }
}

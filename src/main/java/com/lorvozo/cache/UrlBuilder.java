/*
 * Builds request URLs from the app configuration in AppContext. These are release-feed URLs
 * filtered by media category with an optional field list and item range, the series-metadata feed
 * URL, and a schedule URL for a start date and a number of days.
 */
package com.lorvozo.cache;

import android.annotation.SuppressLint;

import com.lorvozo.core.app.AppContext;

import java.util.Date;
import java.util.Locale;

public class UrlBuilder {

    static public String getFeedUrl() {
        String accountId = AppContext.getInstance().getConfig().getReleasesFeedIdentifier();

        // Returns null when the feed identifier is null or empty.
        return accountId != null && accountId.length() > 0 ? String.format("http://feed.theplatform.com/f/%s/?form=json", accountId) : null;
    }

    static public String buildUrl(String mediaCategory) {
        // With no fields and negative range bounds, this yields the open "&range=0-*" form.
        return UrlBuilder.buildUrl(mediaCategory, null, -1, -1);
    }

    @SuppressLint("DefaultLocale")
    static public String buildUrl(String mediaCategory, String fields, int start, int count) {
        String feedBase = AppContext.getInstance().getConfig().getFeedBaseUrl();
        String seriesBase = AppContext.getInstance().getConfig().getSeriesFeedUrl();
        String urlFormat;

        // A "SeriesMetadata" request with a configured series feed gets only "?form=json"
        // appended; fields and range are ignored on that path.
        if ("SeriesMetadata".equals(mediaCategory) && !org.apache.commons.lang3.StringUtils.isEmpty(seriesBase)) {
            urlFormat = seriesBase + "?form=json";
        } else {
            // A null or empty configured base falls back to a default feed address built from the
            // feed identifier, while a configured base gets "?form=json" appended.
            if (org.apache.commons.lang3.StringUtils.isEmpty(feedBase)) {
                feedBase = String.format("http://feed.theplatform.com/f/%s/?form=json", AppContext.getInstance().getConfig().getReleasesFeedIdentifier());
            } else {
                feedBase += "?form=json";
            }

            urlFormat = String.format("%s%s%s", feedBase, "&byCategories=", mediaCategory);

            if (fields != null) {
                urlFormat = String.format("%s%s%s", urlFormat, "&fields=", fields);
            }

            // Both start >= 0 and count > 0 are required for an explicit range. Start 0 and count
            // 25 give "&range=0-25", start 25 gives "&range=25-50"; anything else gives
            // "&range=0-*".
            urlFormat = (start >= 0 && count > 0) ?
                    String.format(Locale.US, "%s%s%d-%d", urlFormat, "&range=", start, start + count) :
                    String.format("%s%s0-*", urlFormat, "&range=");
        }

        return urlFormat;
    }

    static public String buildScheduleUrl(Date fromDate, int nbDays) {
        String url = AppContext.getInstance().getConfig().getBttScheduleUrl();
        // Formatted as MM/dd/yyyy with ASCII digits, whatever the device's locale.
        java.text.DateFormat dfmt = new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String date = dfmt.format(fromDate);

        // The day count goes in as a plain integer, so 7 gives "days=7".
        return String.format(Locale.US, "%s?date=%s&days=%d", url, date, nbDays);
    }
}

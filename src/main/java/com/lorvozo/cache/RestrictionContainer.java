/*
 * Parses a JSON list of restrictions into Restriction entries keyed by item id, each with a title,
 * an enforcement start and end in milliseconds, and an entitlement flag. The container keeps the
 * response timestamp together with the monotonic clock reading taken at load, so
 * getAdjustedTimestamp can estimate the current time on the timestamp's clock.
 */
package com.lorvozo.cache;

import android.os.SystemClock;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestrictionContainer {
    private long timestamp;
    private Hashtable<String, Restriction> restrictions = new Hashtable<String, Restriction>();
    public long loadedAt;
    
    public RestrictionContainer() {
        loadedAt = SystemClock.elapsedRealtime();
    }

    public static class Restriction {
        private String title;
        private long enforcementStart;
        private long enforcementEnd;
        private boolean enforceEntitlements;

        public Restriction(String title, long enforcementStart, long enforcementEnd, boolean enforceEntitlements ) {
            this.title = title;
            this.enforcementStart = enforcementStart;
            this.enforcementEnd = enforcementEnd;
            this.enforceEntitlements = enforceEntitlements;
        }

        public long getEnforcementStart() {
            return enforcementStart;
        }

        public long getEnforcementEnd() {
            return enforcementEnd;
        }

		public boolean isEnforceEntitlements() {
			return enforceEntitlements;
		}
    }

    public static RestrictionContainer parse(String jsonResponse) {
        RestrictionContainer restrictionContainer = new RestrictionContainer();

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);

            restrictionContainer.timestamp = Utility.parseIsoDate(jsonObject.optString("timestamp")).getTime();
            // loadedAt is reset next to the timestamp so that elapsed time is measured from this
            // parse.
            restrictionContainer.loadedAt = SystemClock.elapsedRealtime();

            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                // relative enforcement values are given in seconds
                Restriction restriction = new Restriction(jsonItem.optString("title"), jsonItem.getLong("relativeEnforcementStart") * 1000,
                        jsonItem.getLong("relativeEnforcementEnd") * 1000, jsonItem.getBoolean("enforceEntitlements"));

                // For example, relativeEnforcementStart 90 is stored as 90000; a repeated id
                // replaces the earlier entry.
                restrictionContainer.restrictions.put(jsonItem.getString("id"), restriction);
            }
        } catch (Exception e) {
            // A missing required key or a bad item ends the loop here, and the container is
            // returned with the items stored before the failure.
            AppLogger.logError("SMRestritionContainer", e.getMessage());
        }

        return restrictionContainer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Restriction getRestriction(String id) {
        return restrictions.get(id);
    }

    public long getAdjustedTimestamp() {
        // Example: timestamp 1000000 with 5000 ms elapsed since loadedAt gives 1005000;
        // elapsedRealtime keeps counting when the wall clock is changed.
        return getTimestamp() + (SystemClock.elapsedRealtime() - loadedAt);
    }
    
    public int getCount() {
        return restrictions.size();
    }
 }

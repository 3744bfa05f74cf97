/*
 * Extends User's parsing to the trusted login response, which uses capitalized keys and nests the
 * parental controls under ParentalSetting. The base keys are read first, so a key here overrides
 * its base counterpart. For example, when both "PIN" and ParentalSetting.Pin are present the
 * nested Pin wins, and PlatformToken likewise replaces platform.
 */
package com.lorvozo.cache;

import com.lorvozo.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustedUser extends User {
    private String appToken;

    private String userToken;

    /**
     * Has no default, so it stays null unless AlternateId is present or the setter is called.
     */
    private String alternateId;

    public String getAlternateId() {
        return alternateId;
    }

    public void setAlternateId(String alternateId) {
        this.alternateId = alternateId;
    }

    @Override
    public boolean populateFromJson(JSONObject json) {
        boolean result = false;
        if (json == null) {
            AppLogger.logError("SMTrustedUser", "populateFromJson: json object parameter is null");
        } else {
            try {
                // A false result from the base class does not stop the parse; the keys below are
                // still read, but the method then returns false.
                boolean parsed = super.populateFromJson(json);

                if (json.has("PlatformToken")) {
                    platform = json.getString("PlatformToken");
                }
                if (json.has("AppToken")) {
                    appToken = json.getString("AppToken");
                }
                if (json.has("UserToken")) {
                    userToken = json.getString("UserToken");
                }
                if (json.has("UserEntitlement")) {
                    userEntitlement = json.getString("UserEntitlement");
                }
                if (json.has("ParentalSetting")) {
                    JSONObject parentalSetting = json.getJSONObject("ParentalSetting");
                    if (parentalSetting.has("Pin")) {
                        pin = parentalSetting.getString("Pin");
                    }
                    if (parentalSetting.has("MovieRatings")) {
                        movieRatings = parentalSetting.getString("MovieRatings");
                    }
                    if (parentalSetting.has("TvRatings")) {
                        tvRatings = parentalSetting.getString("TvRatings");
                    }
                }
                if (json.has("AlternateId")) {
                    setAlternateId(json.getString("AlternateId"));
                }
                result = parsed;
            } catch (JSONException exception) {
                AppLogger.logError("SMTrustedUser", "JSONException exception: " + exception.getMessage());
            }
        }

        return result;
    }
}

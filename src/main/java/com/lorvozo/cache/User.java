/*
 * Holds an account's session id, platform token, entitlement, parental PIN and rating settings,
 * filled from a JSON response whose keys use the casing shown in populateFromJson. Every field
 * starts as an empty string, and an absent key leaves the current value, so a second populate
 * updates only what the new response contains. The session id is never read from JSON; callers set
 * it through setSessionId.
 */
package com.lorvozo.cache;

import com.lorvozo.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    /**
     * Private, unlike the rest, so subclasses can change it only through setSessionId.
     */
    private String sessionId;
    protected String sso;
    protected String platform;
    protected String userEntitlement;
    protected String pin;
    protected String movieRatings;
    protected String tvRatings;
    protected String status;

    public User() {
        sessionId = "";
        sso = "";
        platform = "";
        userEntitlement = "";
        pin = "";
        movieRatings = "";
        tvRatings = "";
        status = "";
    }

    /**
     * Returns true only for a non-null object whose present keys all read without a JSONException.
     * Parsing stops at the first failing key; fields assigned before it keep their new values and
     * the result stays false.
     */
    public boolean populateFromJson(JSONObject json) {
        boolean result = false;
        if (json == null) {
            AppLogger.logError("SMUser", "populateFromJson: json object parameter is null");
        } else {
            try {
                if (json.has("sso")) {
                    sso = json.getString("sso");
                }
                if (json.has("platform")) {
                    platform = json.getString("platform");
                }
                if (json.has("userEntitlement")) {
                    userEntitlement = json.getString("userEntitlement");
                }
                if (json.has("PIN")) {
                    pin = json.getString("PIN");
                }
                if (json.has("movieratings")) {
                    movieRatings = json.getString("movieratings");
                }
                if (json.has("tvratings")) {
                    tvRatings = json.getString("tvratings");
                }
                if (json.has("status")) {
                    status = json.getString("status");
                }

                result = true;
            } catch (JSONException exception) {
                AppLogger.logError("SMUser", "JSONException exception: " + exception.getMessage());
            }
        }

        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMovieRatings() {
        return movieRatings;
    }

    public void setMovieRatings(String movieRatings) {
        this.movieRatings = movieRatings;
    }

    public String getTvRatings() {
        return tvRatings;
    }

    public void setTvRatings(String tvRatings) {
        this.tvRatings = tvRatings;
    }
}

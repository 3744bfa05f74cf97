/*
 * Reads one credit's value and role from JSON: the media$value and media$role keys when
 * media$value is present, otherwise the plain value and role keys.
 */
package com.lorvozo.cache;

import org.json.JSONObject;

public class Credit {

    public Credit(JSONObject object) {
        parse(object);
    }

    private void parse(JSONObject obj) {
        if (obj.has("media$value") && obj.has("media$value")) {
            this.value = obj.optString("media$value");
            this.role = obj.optString("media$role");
        } else {
            this.value = obj.optString("value");
            this.role = obj.optString("role");
        }
    }

    private String value;
    private String role;
}

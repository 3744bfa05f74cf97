/*
 * Stand-in for the TV-provider (MVPD) model of the Adobe Pass AccessEnabler (TV-provider sign-in SDK).
 * A provider is an id and a display name; serialize() writes it as a small JSON text, deserialze() reads it back.
 */
package com.adobe.adobepass.accessenabler.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Mvpd {
	private final String id;
	private final String displayName;

	public Mvpd(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String serialize() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("displayName", displayName);
			return jo.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Throws on a text that serialize() did not write. */
	public static Mvpd deserialze(String data) throws JSONException {
		JSONObject jo = new JSONObject(data);
		return new Mvpd(jo.getString("id"), jo.optString("displayName", jo.getString("id")));
	}
}

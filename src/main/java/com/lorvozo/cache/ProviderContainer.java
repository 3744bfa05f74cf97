/*
 * Parses the sign-in configuration JSON into a list of ProviderTemplate entries from "BDUList" and
 * the text strings under "SignInContent". parse never throws; any exception is logged and the
 * partly filled container is returned.
 */
package com.lorvozo.cache;

import com.lorvozo.core.AppLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderContainer {
	public static String TAG = "SMBDUContainer";

	public ProviderContainer() {

	}

	static public ProviderContainer parse(String json) {
		ProviderContainer ret = new ProviderContainer();
		ArrayList<ProviderTemplate> providers = new ArrayList<ProviderTemplate>();

		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("BDUList");

			for (int i=0; i < ja.length(); i++) {
				JSONObject jp = ja.getJSONObject(i);
				ProviderTemplate provider = ProviderTemplate.create(jp);

				providers.add(provider);
			}

			JSONObject contentObj = jo.getJSONObject("SignInContent");

			ret.topTextTitle = contentObj.getString("TopTextTitle");
			ret.topTextContent = contentObj.getString("TopTextContent");
			ret.pickerTextContent = contentObj.getString("PickerTextContent");
			ret.bottomTextTitle = contentObj.getString("BottomTextTitle");
			ret.bottomTextContent = contentObj.getString("BottomTextContent");
			// NotAuthorizedMessage is optional and reads as "" when absent, unlike the keys above,
			// whose absence throws.
			ret.notAuthorizedMessage = contentObj.optString("NotAuthorizedMessage");

			// The provider list is attached only after every required SignInContent string has
			// been read. A missing key therefore leaves providers null even when all entries
			// parsed, and CacheManager.getProviders turns that null into an empty list.
			ret.providers = providers;

		} catch (Exception e) {
			AppLogger.logError(ProviderContainer.TAG, e.getMessage());
		}

		return ret;
	}

	public String getTopTextTitle() {
		return this.topTextTitle;
	}

	public String getTopTextContent() {
		return this.topTextContent;
	}

	public String getPickerTextContent() {
		return this.pickerTextContent;
	}

	public String getBottomTextTitle() {
		return this.bottomTextTitle;
	}

	public String getBottomTextContent() {
		return this.bottomTextContent;
	}

	public String getNotAuthorizedMessage(){
		return this.notAuthorizedMessage;
	}

	public ArrayList<ProviderTemplate> getProviders() {
		return this.providers;
	}

	private String topTextTitle;
	private String topTextContent;
	private String pickerTextContent;
	private String bottomTextTitle;
	private String bottomTextContent;
	private String notAuthorizedMessage;

	ArrayList<ProviderTemplate> providers;

}

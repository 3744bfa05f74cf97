package com.lorvozo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvozo.core.app.AppContext;

import java.util.Set;

/**
 * Helper class for reading and writing the shared preferences
 * 
 * 
 */
public class PreferencesHelper {


	/**
	 * Return the long value of the associated preferences item Key 
	 * @param key 
	 * @return value
	 */

	public final static long getLong(String key, long defaultValue)
	{
		// All values live in the private "SMPreference" file. A key stored with a different type
		// makes the getter throw ClassCastException.
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		return prefs.getLong(key, defaultValue);
	}



	/**
	 * Return the string value of the associated preferences item Key 
	 * @param key 
	 * @return value
	 */

	public final static String getString(String key)
	{
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return prefs.getString(key, null);
	}


	public static void putString(String name, String value) {
		SharedPreferences sharedPref = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(name, value);
		// commit writes synchronously and blocks the calling thread until the write completes.
		editor.commit();
	}

	public static void putStringSet(String name, Set<String> value) {
		SharedPreferences sharedPref = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putStringSet(name, value);
		editor.commit();
	}


	/**
	 * Return the boolean value of the associated preferences item Key 
	 * @param key 
	 * @param defaultValue
	 * @return value
	 */
	public final static boolean getBoolean(String key, boolean defaultValue)
	{
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * Get a string set value
	 * @param key The key of the value to lookup
	 * @return the stored set, or null if there is none
	 */
	public static Set<String> getStringSet(String key) {

		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		// Callers must not modify the returned set and should copy it first, as FirstUseTracker
		// does.
		return prefs.getStringSet(key, null);
	}














	/**
	 * Persist long preference
	 * 
	 * @param name
	 * @param value
	 * 
	 */
	public static void putLong(String name, long value) {

		SharedPreferences sharedPref = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(name, value);
		editor.commit();
	}


	/**
	 * Persist boolean preference
	 * 
	 * @param name
	 * @param value
	 */
	public static void putBoolean(String name, boolean value) {
		SharedPreferences sharedPref = AppContext.getInstance().getSharedPreferences("SMPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

}

package com.lorvozo.core;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Tracks first usage against a meaningful key
 * </p>
 */
public class FirstUseTracker{

	/**
	 * <p>
	 * Record a first use entry for the provided key
	 * </p>
	 * @param key Meaningful key
	 * @return true indicating if the first use is true
	 */
	public final static boolean recordFirstUse( String key ){

		boolean isFirstUse = true;
		Set<String> usedKeys = PreferencesHelper.getStringSet( "SMFIRST_USE" );
		if( usedKeys == null ){
			usedKeys = new HashSet<String>();
		}
		else {
			// the set returned by the preferences must not be modified
			usedKeys = new HashSet<String>( usedKeys );
		}
		if( usedKeys.contains( key ) == false ){
			isFirstUse = true;
		}
		else {
			isFirstUse = false;
		}
		// A key is stored only on its first use, so each key returns true once, persisted across
		// app runs in shared preferences.
		if( isFirstUse ){
			usedKeys.add( key );
			PreferencesHelper.putStringSet( "SMFIRST_USE", usedKeys);
		}
		return isFirstUse;
	}

}

/*
 * Holds the app's Resources, read at class initialization. reset does nothing, and findIndex
 * returns -1 for any input.
 */
package com.lorvozo.core;

import android.content.res.Resources;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;

public class ResourceUtils {
	
	private final static Resources resources = AppContext.getInstance().getResources();
	
	public static void reset(final int changeFlags){
	}
	
	public static int findIndex( final EpisodeSummary episode , Object val )
	{
		return -1;	
	}	
}

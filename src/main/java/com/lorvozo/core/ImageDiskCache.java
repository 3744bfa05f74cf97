package com.lorvozo.core;

import android.content.Context;

import com.lorvozo.core.app.AppContext;

import java.io.File;
import java.util.Date;

/**
 * Cache for Image.
 * 
 */
public class ImageDiskCache {
	
	
	//Lock to protect cache file I/O
	private static Object lock = new Object();

	
	
	
	
	
	/**
	 * Delete images which are of age > 1 week.
	 */
	public static void deleteExpiredImages(){
		
		final File cacheDir = getImageCacheDir();
        
        // Check that the cache location is a directory
        if ( cacheDir != null && cacheDir.isDirectory() ) {
          
        	File[] listFiles = cacheDir.listFiles();
            // Expiry is seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000. Only plain
            // files are removed; subdirectories are left.
            for(File currentFile : listFiles){
            	//Determine if the file has expired
            	if(currentFile.isFile() && currentFile.lastModified() < new Date().getTime() - 604800000L){
            			//Delete it
            			currentFile.delete();
            	}
            }
        }
		
	}
	
	
	
	/**
	 * Return the directory where the file are Cached
	 * @return Directory
	 */
	public static File getImageCacheDir(){
		// Returns null when no context is available; otherwise the "image" folder under the app
		// cache dir, created if absent.
		File imageDirectory = null;
		Context context = AppContext.getInstance().getAppContext();
		if ( context == null ){
			AppLogger.logError("SMDiskCache", "getImageFileNameFromURL: context is null");
			return imageDirectory;
		}
			
			
		File cacheDir = context.getCacheDir();
		imageDirectory = new File(cacheDir, "image");
        if (!imageDirectory.exists())
        	imageDirectory.mkdir();
        
		return imageDirectory;
	}
	

	



}

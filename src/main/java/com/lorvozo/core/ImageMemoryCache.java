package com.lorvozo.core;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.lorvozo.core.app.AppContext;

/**
 * <p>
 * Memory caching for images used by the image loader
 * </p>
 */
public class ImageMemoryCache implements ImageLoader.ImageCache {
		
   LruCache<String, Bitmap> memoryCache;
   
	/*****************************************************************************
	 * CONSTRUCTOR
	 *****************************************************************************/

	/**
	 * Default constructor.
	 */
	public ImageMemoryCache() {
			
	
		   // Sizes are counted in bytes through getByteCount, matching the byte limit from
		   // calculateMaxSize.
		   memoryCache = new LruCache<String, Bitmap>(calculateMaxSize()) {
			   protected int sizeOfBitmap (String key, Bitmap value){
				   return value.getByteCount();
			   }
			   @Override
			   protected int sizeOf(String key, Bitmap value) {
			      return sizeOfBitmap(key, value);
			   }
			};
	}
	

	/**
	 * The maximum size is eight times the total pixel count of the device
	 * @return maximum cache size in bytes
	 */
	public int calculateMaxSize(){


		DisplayMetrics dm =  AppContext.getInstance().getResources().getDisplayMetrics();
		// Example: 1080×1920 gives 2,073,600 × 8 = 16,588,800 bytes, about two full-screen bitmaps
		// at 4 bytes per pixel.
		int maxImageCache = (dm.heightPixels * dm.widthPixels) * 8;
		AppLogger.logDebug("SMLruImageCache", "MemoryDebug maxImageCache: " + maxImageCache);
		return maxImageCache;
	}
	

	@Override
	public synchronized Bitmap getBitmap(String key) {

			return memoryCache.get(key);
     
	}

	
	@Override
	public synchronized void putBitmap(String key, Bitmap bitmap) {
		// Keys containing "showdetailslogo" are never kept in memory.
		if (!key.contains("showdetailslogo")) {
			memoryCache.put(key, bitmap);
		}
	}
      
   
	/**
	 * Clears the cache
	 */
	public synchronized void clearCache(){
		memoryCache.evictAll();
		
	}



}

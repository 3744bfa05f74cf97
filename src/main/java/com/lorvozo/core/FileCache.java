package com.lorvozo.core;

import android.content.Context;

import com.lorvozo.core.app.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Cache for file.
 * 
 */
public class FileCache {
	

	
	
	/**
	 * Return the directory where the file are Cached
	 * @return Directory
	 */
	public static File getCacheDirectory(){
		// Returns null without a context, which callers treat as no cache. Files live in the
		// "file" folder under the app cache dir.
		File fileDirectory = null;
		Context context = AppContext.getInstance().getAppContext();
		if ( context == null ){
			AppLogger.logError("SMFileCache", "getImageFileNameFromURL: context is null");
			return fileDirectory;
		}
			
			
		File cacheDir = context.getCacheDir();
		fileDirectory = new File(cacheDir, "file");
        if (!fileDirectory.exists())
        	fileDirectory.mkdir();
        
		return fileDirectory;
	}




	/**
	 * Returns an empty string when the directory or file is missing or reading fails, so callers
	 * cannot tell these cases from an empty file.
	 */
	public static String readFile(String fileName) {
		File cacheDirectory = FileCache.getCacheDirectory();
		if ((cacheDirectory == null) || (!cacheDirectory.isDirectory())) {
			return "";
		}

		File cacheFile = new File(cacheDirectory, fileName);
		if ((cacheFile == null) || (!cacheFile.isFile())) {
			return "";
		}

		String ret = "";
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		try {
			inputStream = new FileInputStream(cacheFile);
			// Decodes with the platform default charset, the same one writeFile encodes with.
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);

			String receiveString = "";
			StringBuilder stringBuilder = new StringBuilder();

			// readLine strips line breaks, so multi-line content comes back joined into one line.
			while ((receiveString = bufferedReader.readLine()) != null ) {
				stringBuilder.append(receiveString);
			}

			AppLogger.logDebug("SMFileCache", "read: " + stringBuilder.toString());
			ret = stringBuilder.toString();

		}  catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;

	}

	/**
	 * Replaces the whole file. Write errors are only printed and never reported to the caller.
	 */
	public static void writeFile(String fileName, String data) {
		File cacheDirectory = FileCache.getCacheDirectory();
		if ((cacheDirectory == null) || (!cacheDirectory.isDirectory())) {
			return;
		}

		File cacheFile = new File(cacheDirectory, fileName);
		if (cacheFile == null) {
			return;
		}

		FileOutputStream outputStream = null;
		OutputStreamWriter outputStreamWriter = null;

		try {
			outputStream = new FileOutputStream(cacheFile);
			outputStreamWriter = new OutputStreamWriter(outputStream);
			outputStreamWriter.write(data);
			outputStreamWriter.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStreamWriter != null) {
				try {
					outputStreamWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}



	/**
	 * Check if a file is still fresh
	 * @param fileName  File to be checked
	 * @param cacheLifeTimeSeconds cacheLifeTimeSeconds
	 * @return true if the file exists and has not outlived its lifetime
	 */
	public static boolean isFileFresh(String fileName, long cacheLifeTimeSeconds) {
		boolean ret = false;

		boolean isAppNewVersion = AppContext.getInstance().isUpgraded();
		AppLogger.logDebug("SMFileCache", "isAppNewVersion: " + isAppNewVersion);

		// After an app update every cached file counts as stale, forcing a refetch.
		if (isAppNewVersion) {
			return false;
		}

		File cacheDirectory = FileCache.getCacheDirectory();
		if ((cacheDirectory == null) || (!cacheDirectory.isDirectory())) {
			return false;
		}

		File cacheFile = new File(cacheDirectory, fileName);
		if ((cacheFile == null) || (!cacheFile.exists())) {
			return false;
		}

		// Check if the time since the last write is < cacheLifeTime
		long accessedTime = cacheFile.lastModified();
		long now = System.currentTimeMillis();
		long difFromNowMs = now - accessedTime;
		// Integer division drops the fraction: a file 3599.9 s old counts as 3599 s, which is
		// fresh for a lifetime of 3600.
		long difFromNowSeconds = difFromNowMs / 1000;

		// Check if the cached file has lived its lifetime
		if (difFromNowSeconds <= cacheLifeTimeSeconds) {
			ret = true;
		}

		return ret;
	}


	/**
	 * Delete the file, it is not an error if the file does not exist, we
	 * just end up with a non existant file after this call.
	 * @param fileName  File to be deleted
	 */
	public static void deleteFile(String fileName){
		File cacheDirectory = FileCache.getCacheDirectory();
		if ((cacheDirectory == null) || (!cacheDirectory.isDirectory())) {
			return;
		}
			
		File file = new File(cacheDirectory, fileName);
		file.delete();
	}
	
	
	
}

/*
 * Builds a SMIL manifest URL with device id and platform token, fetches it in the background, and
 * hands the bytes to SmilParser with the given listener.
 */
package com.lorvozo.cache.task;

import com.lorvozo.cache.UserManager;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.SmilParser;
import com.lorvozo.core.Utility;

import java.net.URLEncoder;

public class SmilFetchTask extends ByteArrayTask {

	private SmilParser.ParseListener callback = null;
	
	public SmilFetchTask(SmilParser.ParseListener callback) {
		this.callback = callback;
	}
	
	@Override
	protected void onResult(byte[] result) {
		AppLogger.logDebug("SMSmilTask", "onPostExecute");
		SmilParser.parse(result,callback);
	}

	@Override
	protected byte[] fetchSmil(String... params) {
		
		String manifestUrl = params[0];
		if(manifestUrl.indexOf("manifest")<=0)
			manifestUrl = String.format("%s%s",manifestUrl,"&manifest=m3u");
		
		manifestUrl = String.format("%s&format=smil&clientid=%s&auth=%s", manifestUrl
																	   , Utility.getDeviceId()
																	   ,URLEncoder.encode(UserManager.getInstance().getPlatformToken()));
		 
		// the auth token is left out of the log
		AppLogger.logDebug("SMSmilTask", " ========= to fetch smil: "+manifestUrl.substring(0, manifestUrl.lastIndexOf("&auth=")));
		
		return super.fetchSmil(manifestUrl);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first parameter is used, as the base URL.
		return fetchSmil((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Receives the byte array that doInBackground returned.
		onResult((byte[]) result);
	}
}

/*
 * Keeps a server-side concurrency lock alive. Once resume is called, run reposts itself on a
 * Handler every interval. Each run sends a heartbeat URL built from the current lock values in the
 * shared params map, using the serial AsyncTask executor. Each heartbeat response writes a new
 * lock, id and sequence token back into that map, so the next heartbeat or unlock uses the newest
 * values. pause and unlock only set flags, which stop the next run from sending or reposting.
 */
package com.lorvozo.cache.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a heartbeat for the held lock every updateLockInterval ms (default 15000) on the
 * handler's thread until paused, unlocked or left without a lock id.
 */
public class LockHeartbeat implements Runnable{

	/**
	 * Read once, when the class is initialized.
	 */
	private final static SharedConfig serverConfig = AppContext.getInstance().getConfig();
	private int intervalMillis = 15000;
	/**
	 * The caller's map itself is kept, and the heartbeat callback changes it in place.
	 */
	private HashMap<String, String> lockParams;
	/**
	 * Bound to the Looper of the thread that builds this object, so run executes on that thread.
	 */
	private Handler handler = new Handler();
	private boolean paused = false;
	private boolean unlocking = false;
	public LockHeartbeat(HashMap<String,String> params){
		this.lockParams = params;
		
		String delayInterval = params.get("updateLockInterval");
		// A value such as "30000" gives a 30 s interval. Text that is not a number makes parseInt
		// throw from the constructor.
		if(delayInterval != null && delayInterval.isEmpty()==false)
			intervalMillis = Integer.parseInt(params.get("updateLockInterval"));
		
		AppLogger.logDebug("SMConcurrentTask", "set delay to "+intervalMillis);
	}
	
	public void resume(){
		paused = false;
		unlocking = false;
		// Dropping any pending run first means repeated resume calls still leave only one loop.
		handler.removeCallbacks(this);
		if(handler.postDelayed(this, intervalMillis)==false)
			AppLogger.logError("SMConcurrentTask", "unable to post delay handler");
	}
	
	public void pause(){
		// The pending run is not removed. It sees the flag, sends nothing and does not repost,
		// which ends the loop.
		paused = true;	
	}

	public void unlock() {
		// Set before sending, so a run that is already queued stops instead of sending another
		// heartbeat.
		unlocking = true;
		String unlockUrl = String.format("%s?schema=1.0&_clientId=%s&form=json&_id=%s&_sequenceToken=%s&_encryptedLock=%s"
										,serverConfig.getConcurrencyUnlockUrl()
										,Utility.getDeviceId()
										,lockParams.get("lockId")
										,lockParams.get("lockSequenceToken")
										,lockParams.get("lock"));
		AppLogger.logDebug("SMConcurrentTask", "unlockUrl is: "+unlockUrl);
		ResponseCallback unlockCallback = new ResponseCallback(){

			@Override
			public void onResponse(String response) {
				if(!response.isEmpty()) {
					AppLogger.logDebug("SMConcurrentTask", "hearBeat unlock Response: "+response);
				}
			}
		};
		new ByteArrayTask(unlockCallback).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, unlockUrl);
	}

	private final ResponseCallback heartbeatCallback = new ResponseCallback(){
		@Override
		public void onResponse(String response) {
			if(!response.isEmpty()) {
				AppLogger.logDebug("SMConcurrentTask", "hearBeat Response: "+response);
				//extract new lockToken anyway
				try {
					JSONObject jResponse = new JSONObject(response);
					JSONObject jUpdateResponse = jResponse.getJSONObject("updateResponse");
					// Stored URL-encoded because run and unlock put these values into the query
					// string as they are. If parsing fails, the old values stay and are sent
					// again.
					lockParams.put("lock", URLEncoder.encode(jUpdateResponse.getString("encryptedLock"), "UTF-8"));//new lock
					lockParams.put("lockId", URLEncoder.encode(jUpdateResponse.getString("id"), "UTF-8"));//new id
					lockParams.put("lockSequenceToken", URLEncoder.encode(jUpdateResponse.getString("sequenceToken"), "UTF-8"));//new sequenceToken
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	public void run() {
		// A missing lockId ends the loop, because nothing is reposted.
		if(!paused && !unlocking && lockParams.get("lockId") != null){ 
			String heartbeatUrl = String.format("%s?schema=1.0&_clientId=%s&form=json&_id=%s&_sequenceToken=%s&_encryptedLock=%s"
												,serverConfig.getConcurrencyHeartbeatUrl()
												,Utility.getDeviceId()
												,lockParams.get("lockId")
												,lockParams.get("lockSequenceToken")
												,lockParams.get("lock"));
			AppLogger.logDebug("SMConcurrentTask", "hearBeatURL is: "+heartbeatUrl);
			if(!paused && !unlocking){
				new ByteArrayTask(heartbeatCallback).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, heartbeatUrl);//send heartbeat.
				if(handler.postDelayed(this, intervalMillis)==false)
					AppLogger.logError("SMConcurrentTask", "unable to post delay handler");
			}
		}
	}

}

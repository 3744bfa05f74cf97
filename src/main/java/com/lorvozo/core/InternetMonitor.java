package com.lorvozo.core;

import android.content.Context;
import android.os.AsyncTask;

/**
 * <p>
 * Monitors the network connection and call the ConnectionListener when the connection state
 *  has changed (connected or not connected).
 * </p>
 * 
 */
public class InternetMonitor {

	

	
	
	/*****************************************************************************
	 * INTERNAL CLASSES
	 *****************************************************************************/
	public enum ConnectionState {
		UNKNOWN,
		CONNECTED,
		DISCONNECTED,
	}
	
	public interface ConnectionListener {
		public void onConnectionStateChanged(ConnectionState state);
	}
	
	
	
	/**
	 * Sleeps for the given milliseconds, then rechecks the state and restarts itself, giving a
	 * poll every 5000 ms until stopMonitoring.
	 */
	class TimeoutTask extends AsyncTask<Integer, Void, Long> {
		
	
		// do in background calls task
		protected Long doInBackground(Integer... timeout) {
			AppLogger.logVerbose("SMInternetMonitor", "Starting Timeout task : " + this);
			
			try {
				Thread.sleep(timeout[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
				AppLogger.logVerbose("SMInternetMonitor", "Timeout task canceled by exception ; " + this);
			}
			
			return 0L;
		}
		
		protected void onPostExecute(Long result) {		
			if (!isCancelled()) {
			AppLogger.logVerbose("SMInternetMonitor",  "Timeout reached ! " + this);
			
				// stopMonitoring clears timeoutTask first, because startMonitoring creates a new
				// task only when it is null.
				updateConnectionState();
				stopMonitoring();
				startMonitoring();
			}
		
		}
		
		/**
		 * Called when the task is cancelled by stopMonitoring
		 */
		protected void onCancelled(Long result) {
			  AppLogger.logVerbose("SMInternetMonitor", "Timeout task canceled : " + this);
			}
	}
	

		
	/*****************************************************************************
	 * ATTRIBUTES
	 *****************************************************************************/
	private ConnectionListener listener = null;
	private Context context = null;
	private ConnectionState connectionState = ConnectionState.UNKNOWN;
	private TimeoutTask timeoutTask = null;

	/**
	 * Constructor
	 */
	public InternetMonitor(ConnectionListener listener, Context context) {
		AppLogger.logDebug("SMInternetMonitor", this + "SMInternetMonitor creation");
		this.listener = listener;
		this.context = context;
		// State starts UNKNOWN, so this first check always notifies the listener with CONNECTED or
		// DISCONNECTED. The listener must not be null.
		updateConnectionState();
		
	}
	
	/**
	 * Method to stop the Timer task for monitor the connection status
	 */
	public void stopMonitoring() {
		AppLogger.logDebug("SMInternetMonitor", this + " : stopMonitoring");
		if (this.timeoutTask != null) {
			  // cancel(true) interrupts the sleep, and the task then ends through onCancelled, not
			  // onPostExecute.
			  this.timeoutTask.cancel(true);
			  this.timeoutTask = null;
		  }
	}
	

	
	
	/**
	 * Method to start the Timer task for monitor the connection status
	 */
	public void startMonitoring() {
		AppLogger.logDebug("SMInternetMonitor", this + " : startMonitoring");
		  if (this.timeoutTask == null) {
			  this.timeoutTask = new TimeoutTask();

			  updateConnectionState();
			  this.timeoutTask.execute(5000);
		  }
	}

		
	
	
	/**
	 * Check the current connection state and notify the ConnectionListener
	 * when it has changed.
	 */
	protected void updateConnectionState() {
	
		ConnectionState newState = Utility.isNetworkAvailable(context) ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
		
		//Evaluate the connectivity state
		if (newState != this.connectionState){
			
			//Notify
			listener.onConnectionStateChanged(newState);
			
			//Store to our cache
			this.connectionState = newState;
		}
	}	
}

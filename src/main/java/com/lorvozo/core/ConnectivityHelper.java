package com.lorvozo.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Helper that track the Mobile & Wifi connection states
 * 
 */
public class ConnectivityHelper {

	/*****************************************************************************
	 * ATTRIBUTES
	 *****************************************************************************/


	public static ConnectivityHelper instance = null;
	private ConnectivityManager connectivityManager;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	private boolean wifiConnected;
	private boolean mobileConnected;

	/*****************************************************************************
	 * CONSTRUCTOR
	 *****************************************************************************/

	private ConnectivityHelper(final Context context){
		// The context is used only to look up these three services and is not kept.
		this.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		this.wifiConnected = false;
		this.mobileConnected = false;
	}




	/**
	 * Return the singleton instance of the ConnectivityHelper
	 * @param context Context used to create the ConnectivityHelper
	 * @return instance of the ConnectivityHelper
	 */
	public static synchronized ConnectivityHelper getInstance(final Context context) {
		// Only the first caller's context is used; later contexts are ignored once the instance
		// exists. Synchronized so concurrent first calls build a single instance.
		if (instance == null) {
			instance = new ConnectivityHelper(context);
		}

		return instance;
	}




	/**
	 * Recomputes both flags from ConnectivityManager, counting CONNECTING as connected. If the
	 * manager is null, the last values are kept unchanged.
	 */
	public void refreshConnectionState(){

		if (connectivityManager != null) {

			// Reset first so a null state (no mobile network info) leaves the flag false.
			mobileConnected = false;
			final NetworkInfo.State state = getMobileNetworkState();
			mobileConnected = (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING);


			// Without wifi network info the flag stays false.
			wifiConnected = false;
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null) {
				NetworkInfo.State connectionState = wifiNetworkInfo.getState();
				wifiConnected = (connectionState == NetworkInfo.State.CONNECTED || connectionState == NetworkInfo.State.CONNECTING);
			}
		}
	}


	/**
	 * Return true if Wireless is connected
	 * @return boolean
	 */
	public boolean isWifiConnected(){
		// Refreshes on every call, so the result reflects the current state rather than a stored
		// one.
		this.refreshConnectionState();
		return this.wifiConnected;
	}


	/**
	 * Return true if Telephony Network is connected
	 * @return boolean
	 */
	public boolean isMobileConnected(){
		this.refreshConnectionState();
		return this.mobileConnected;
	}
	
	
	public boolean hasNetworkOperator() {
		if (telephonyManager.getNetworkOperator() != null && !telephonyManager.getNetworkOperator().equals("")) {
			return true;
		}
		
		return false;

	}
	
	
	/**
	 * get the current state of the mobile network
	 * @return state of the mobile network, or null if there is no mobile network info
	 */
	public NetworkInfo.State getMobileNetworkState(){

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Devices without mobile networking report no info, and callers get null.
		if (mobileInfo == null)
			return null;
		
		return mobileInfo.getState();
	}
}

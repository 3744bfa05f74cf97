package com.lorvozo.cache;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lorvozo.core2.AppResources;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wrapper Class to isolate code changes from Location Detection Logic, using
 * the Google Play Services Location Client.
 * 
 * This Implementation is responsible to handle all the Logic when location
 * update requests, check permissions, detect country location, listeners
 * registering, etc.
 */
public class LocationHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		LocationListener, ResponseCallback {

	/**
	 * States pushed to listeners. INIT is the reset value, and no listener method is called for
	 * it.
	 */
	public enum LocationState {
		SEARCHING_TIMEOUT, ALLOWED_COUNTRY, WRONG_COUNTRY, INIT
	}

	public interface LocationStateListener {
		void onWrongCountry();

		void onSearchingTimeout();

		void onAllowedCountry();
	}
	
	public interface LocationCallback {
		void onLocationUpdate(Location location);
	}

	private static LocationHandler instance = null;

	private LocationState state = LocationState.INIT; // keep the last
														// transmitted state
	private Location lastLocation = null; // keep the last known location

	private Context context = null;
	private GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	public Activity activity = null;
	private Handler handler = null; // used to control state transmission in a
									// safe way (UI thread)
	private LocationManager locationManager = null;

	private boolean pendingConnect = false; // keeps track if connecting or not

	// causes TimeOut of the Location Handler, and avoid an endless "GETTING
	// LOCATION"
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			// If there is still no last location while connected, report a
			// timeout
			if (lastLocation == null && apiClient.isConnected()) {
				notifyListeners(LocationState.SEARCHING_TIMEOUT);
			}
		}
	};

	private ArrayList<LocationStateListener> stateListeners = new ArrayList<LocationStateListener>();
	private LocationCallback callback;

	/**
	 * Returns the instance of the Location Handler to perform its logic
	 * 
	 * @return The Location Handler Instance
	 */
	public static LocationHandler getInstance() {
		if (instance == null) {
			AppLogger
					.logDebug("LocationHandler",
							"Creating a new GooglePlayServices_LocationHandler");
			instance = new LocationHandler(AppContext.getInstance());
		}

		return instance;
	}

	/**
	 * Constructor do create one single instance
	 */
	private LocationHandler(Context context) {
		this.context = context;
		
		// initialize Api Client
		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(this.context)
					.addApi(LocationServices.API).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		locationRequest.setNumUpdates(10);
		
		// Handler() binds to the looper of the calling thread, so posted results run on whichever
		// thread first called getInstance.
		handler = new Handler();
	}

	/**
	 * Let the listeners update and notify the Activity
	 * 
	 * @param state
	 *            State of the Location Handler
	 */
	private synchronized void notifyListeners(LocationState state) {
		// If we don't have any state listeners, break out of the loop
		ArrayList<LocationStateListener> listenersCopy = (ArrayList<LocationStateListener>) stateListeners
				.clone();

		// With no listeners nothing is dispatched, so state and the client connection stay
		// untouched.
		if (listenersCopy.size() == 0)
			return;

		// transmit state to all registered listeners
		for (LocationStateListener listener : listenersCopy) {
			// Iterating a copy is needed because dispatchState calls disconnect, which clears
			// stateListeners after the first listener. Every listener registered on entry still
			// gets the state.
			dispatchState(state, listener);
		}

		// clear list
		listenersCopy.clear();
	}

	/**
	 * Implement in here Logic for fetching callbacks, firing UI thread, posting
	 * messages, etc.
	 * 
	 * @param state
	 *            The State of the Location Handler
	 * @param listener
	 *            The Listener to update
	 */
	private void dispatchState(LocationState state,
			LocationStateListener listener) {
		Log.d("LocationHandler", "statTransmission: " + state);

		this.state = state;
		switch (state) {
		case ALLOWED_COUNTRY:
			listener.onAllowedCountry();
			break;
		case SEARCHING_TIMEOUT:
			listener.onSearchingTimeout();
			break;
		case WRONG_COUNTRY:
			listener.onWrongCountry();
			break;
		default:
			break;
		}

		// Any dispatched state ends the search. The client disconnects and all listeners are
		// dropped, so a later result reaches nobody until listeners are added again.
		disconnect();
	}

	/**
	 * Update the last known location, and trigger an update to Country
	 * verification if there are registered Listeners, using the Geocoder or
	 * HTTPS Google path.
	 */
	private void updateLocation(Location location) {
		// A null location falls back to the stored one, and a non-null one replaces it.
		if (location == null) {
			location = lastLocation;
		} else { // in case  we update when there is a new location, no from our own location field
			lastLocation = location;
		}
		// With a caller callback the country check is skipped. The callback gets the location,
		// which may be null, and the client disconnects.
		if (callback != null) {
			callback.onLocationUpdate(location);
			apiClient.disconnect();
		} else {
			// Geocoding runs only when there is a location and someone to hear the verdict.
			if (location != null && stateListeners.size() > 0) {
				geocodeAsync(location);
			}
		}
	}

	/**
	 * Method to trigger the async Geocoder Request to obtain the address
	 * information given a Location information.
	 * 
	 * @param location
	 *            The Location to determine the country
	 */
	private void geocodeLocation(final Location location) {

		Log.e("LocationHandler", "updateGeoLocation Location: "
				+ location.toString());

		Geocoder geo;
		List<Address> address;

		if (location != null) {
			// Locale.CANADA sets the language of the returned address fields, which the "Canada"
			// comparison below relies on.
			geo = new Geocoder(AppContext.getInstance(), Locale.CANADA);
			try {

				// check if network is available before checking with geocoder
				if (!Utility
						.isNetworkAvailable(AppContext.getInstance().getAppContext())) {
					AppLogger
							.logInfo("LocationHandler",
									"CHECKING_LOCATION with geocoder impossible if no wifi");
					// An empty IOException sends the no-network case into the same HTTPS fallback
					// as a Geocoder failure.
					throw new IOException();
				}

				// This is a blocking network call. It runs on the worker thread started by
				// geocodeAsync.
				address = geo.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);

				// A null or empty result takes the HTTPS fallback, as a Geocoder failure does.
				if (address != null && address.size() == 1) {
					final Address locationAddress = address.get(0);

					// Listeners are notified on the handler's thread, not on this worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							String countryName = locationAddress
									.getCountryName();

							AppLogger.logInfo("LocationHandler",
									"geoGetCountryName: " + countryName);

							// The comparison ignores case, and a null country name yields
							// WRONG_COUNTRY.
							notifyListeners("Canada"
									.equalsIgnoreCase(countryName) ? LocationState.ALLOWED_COUNTRY
									: LocationState.WRONG_COUNTRY);
						}
					});

					handler.removeCallbacks(timeoutTask);
				} else {
					fallbackToHttpGeocode();
				}

			} catch (IOException e) {
				// If there was any problem with the Geocoder, fall back to the
				// HTTPS request using the last location
				Log.e("LocationHandler", "problem on location handler");
				e.printStackTrace();
				// The fallback needs lastLocation. Without one, listeners get SEARCHING_TIMEOUT.
				fallbackToHttpGeocode();
			}
		}
	}

	/**
	 * True if the GPS or network provider is enabled. Other providers are ignored, and an empty
	 * provider list gives false.
	 */
	private boolean isProviderEnabled() {
		List<String> providerList = locationManager.getProviders(true);

		boolean enabled = false;

		for (String provider : providerList) {
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				enabled = locationManager.isProviderEnabled(provider);
				if (enabled) {
					break;
				}
			}
			if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				enabled = locationManager.isProviderEnabled(provider);
				if (enabled) {
					break;
				}
			}
		}

		return enabled;
	}

	@Override
	public void onConnectionSuspended(int i) {
		AppLogger.logDebug("LocationHandler",
				"onConnectionSuspended LocationClient");
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e("LocationHandler", "onLocationChanged Location: "
				+ location.toString());

		updateLocation(location);
	}

	// once connected, take the last location from google api
	@Override
	public void onConnected(Bundle bundle) {
		// This may be null when there is no fix yet or no permission, and updateLocation then
		// reuses lastLocation.
		Location location = null;
		try {
			location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		pendingConnect = false;

		Log.d("LocationHandler", "onConnected lastLocation" + location);

		updateLocation(location);
	}

	/**
	 * Start of logic to obtain last known location
	 * 
	 * @param callback User's call back to update location
	 * @param stateListener A listener to be updated with location state
	 */
	public synchronized void start(LocationCallback callback, LocationStateListener stateListener) {
		
		// When not logged in, the callback (if any) receives null and no listener, state or
		// connection is touched.
		if( !AppContext.getInstance().hasSessionToken() ) {
			// not logged in: report no location and wait for login.
			if (callback != null) callback.onLocationUpdate(null);
			return;
		}
		
		//reset the state
		state = LocationState.INIT;

		//clear listener list to ensure a single callback and state
		clearStateListeners();

		//give the listener to be updated
		addStateListener(stateListener);
		// A non-null callback makes updateLocation skip the country check.
		this.callback = callback;
		
		// A location is requested only when permission is already granted or no foreground
		// activity is available.
		checkLocationPermission();
	}

	/**
	 * Add a new State Listener to the list of listeners, while avoiding
	 * repeatance
	 * 
	 * @param listener
	 *            The new Listener
	 */
	public void addStateListener(LocationStateListener listener) {
		// add listener, if not already registered
		if ((listener != null) && !stateListeners.contains(listener)) {
			stateListeners.add(listener);
		} else {
			// Null listeners land here as well as duplicates.
			AppLogger.logVerbose("LocationHandler",
					"Multiple register attemps to SMLocationStateListener");
		}
	}
	
	
	/**
	 * Response from call with the country name JSON object 
	 */
	@Override
	public void onResponse(String response) {
		AppLogger.logDebug("LocationHandler", "onResponse");

		// This stays SEARCHING_TIMEOUT for an empty or malformed response or a status other than
		// OK, so the listeners still hear that no country was found.
		LocationState state = LocationState.SEARCHING_TIMEOUT;

		try {

			// A null response throws NullPointerException, which the catch below absorbs, and
			// SEARCHING_TIMEOUT is then dispatched.
			if (!response.isEmpty()) {
				JSONObject jsonObj = new JSONObject(response);
				
				AppLogger.logInfo("LocationHandler",
						"httpManual GetCountryName Response: " + response);
	
				if ("OK".equalsIgnoreCase(jsonObj.getString("status"))) {
					// Once the status is OK the default becomes WRONG_COUNTRY. Only a component
					// with short_name CA and a "country" type turns it into ALLOWED_COUNTRY.
					state = LocationState.WRONG_COUNTRY;
					
					JSONArray results = (JSONArray) jsonObj.get("results");
					// An empty results array throws here, and the catch keeps WRONG_COUNTRY.
					JSONObject result = results.getJSONObject(0);
					JSONArray address = result.getJSONArray("address_components");
	
					for (int i = 0; i < address.length(); i++) {
						JSONObject component = address.getJSONObject(i);
	
						// only allow from CA
						if (component.get("short_name").equals("CA")) {
							JSONArray types = component.getJSONArray("types");
							for (int k = 0; k < types.length(); k++) {
								String type = types.getString(k);
								if (type != null
										&& type.equalsIgnoreCase("country")) {
									state = LocationState.ALLOWED_COUNTRY;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// return state
		notifyListeners(state);
	}

	/**
	 * Check if Google Play services are available
	 * 
	 * @return True if Google Play services are available
	 */
	public boolean checkPlayServices(Activity activity) {
		boolean available = false;
		// Stored for onConnectionFailed, which launches a resolution from this activity.
		this.activity = activity;

		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
			Log.d("Location Updates",
					"Google Play services is available.");
			available = true;
		} else if (!pendingConnect) {
		}

		return available;
	}

	/**
	 * Connect to Google Play Services. Only connect if Google Play is available
	 * in the device.
	 */
	public synchronized void connect() {
		// The outcome arrives asynchronously in onConnected or onConnectionFailed.
		apiClient.connect();

		AppLogger.logDebug("LocationHandler", "Connect LocationClient");
	}
	
	/**
	 * Start getting the country with Geocoder
	 * 
	 * @param location
	 *            Location of the device to determine the address
	 */
	public void geocodeAsync(final Location location) {
		// Geocoder blocks, so each call starts a new thread, and the verdict comes back through
		// handler.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				geocodeLocation(location);
			}
		});
		t.start();
		
	}

	/**
	 * Removes the state listener from the list
	 * 
	 * @param listener
	 *            The registered Listener to be removed
	 */
	public void removeStateListener(LocationStateListener listener) {

		if ((listener != null) && stateListeners.contains(listener)) {
			stateListeners.remove(listener);
		}
	}
	
	/**
	 * Triggers the location request
	 */
	public void requestLocation() {
		/* use the last known location when connected */
		if (apiClient.isConnected()) {
			// A SecurityException leaves location null, so updateLocation falls back to
			// lastLocation.
			Location location = null;
			try {
				location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			
			updateLocation(location); 
		} else { // not connected yet: connect first
			// Once connected, onConnected fetches the last location.
			connect();
		}
	}
	
	public void checkLocationPermission() {
		final Activity currentActivity = AppContext.getInstance().getCurrentActivity();
		
		// Without a usable activity no permission prompt can be shown, so the request goes ahead
		// as is.
		if( currentActivity == null || currentActivity.isFinishing() ) {
			requestLocation();
			return;
		}
		
		// Check if we have ACCESS_FINE_LOCATION permission (do it regardless of api version)
		if( ContextCompat.checkSelfPermission(currentActivity,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
			// Check if we should show rationale
			if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity,Manifest.permission.ACCESS_FINE_LOCATION)) {
				// explain (rationale to the user why to grant this permission)
		    	AlertDialog.Builder alert = new AlertDialog.Builder(currentActivity);
				// The dialog is not cancelable, so the only way out is OK, which shows the system
				// permission request. Nothing here requests a location after the user answers.
				alert.setCancelable(false).setTitle(currentActivity.getString(AppResources.ResourceIds.location_permission_title))
					.setMessage(Utility.getAppName()+" "+currentActivity.getString(AppResources.ResourceIds.location_permission_message))
				 	.setPositiveButton(AppResources.ResourceIds.OK, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ask permission
							ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},901);
						}
				 	});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			} else {
				// No explanation. Request for permission directly
				ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},901);
			}
		} else {
			// Permission has been granted
			requestLocation();
		}
	}
	
	/**
	 * Disconnect Google Play Location Services and clear the Location
	 * Listeners.
	 */
	public synchronized void disconnect() {
		if (apiClient.isConnected()) {
		}
		// This disconnects unconditionally and drops all listeners, but the callback is kept.
		apiClient.disconnect();
		
		stateListeners.clear();

		Log.d("LocationHandler", "Disconnect LocationClient");
	}

	/**
	 * Method to perform a fallback to HTTPS path, in case there is no location
	 * active device.
	 */
	public void fallbackToHttpGeocode() {
		// Stops the process if there is no lastLocation available
		if (lastLocation != null) {
			handler.removeCallbacks(timeoutTask);
			handler.post(timeoutTask);

			AppLogger
					.logDebug(
							"LocationHandler",
							"Location Service not available, using HTTPS request instead.");
			StringBuilder reqStr = new StringBuilder();
			reqStr.append("https://maps-api-ssl.google.com/maps/api/geocode/json?latlng=");

			// Locale.ENGLISH keeps "." as the decimal separator, and %f gives six decimals, so
			// 43.65 and -79.38 become 43.650000,-79.380000. The language value is the default
			// locale's country code.
			reqStr.append(String.format(Locale.ENGLISH, "%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getCountry(),
					lastLocation.getLatitude(), lastLocation.getLongitude()));

			// The reply comes back through onResponse, which decides the country state.
			new ByteArrayTask(this).execute(reqStr.toString());

		} else {
			// With no location at all, the search ends as a timeout.
			notifyListeners(LocationHandler.LocationState.SEARCHING_TIMEOUT);
		}
	}

	/**
	 * Is Android Location Updates available. Make sure to call this method in
	 * Activity before use the Handler
	 * 
	 * @return True is any of the Location is Active in the device, false
	 *         otherwise.
	 */
	public boolean isLocationEnabled() {
		return isProviderEnabled();
	}

	/**
	 * Reset the Location State to initiate.
	 */
	public void resetState() {
		// Only state is reset. Listeners and the connection are left as they are.
		state = LocationState.INIT;
	}

	/**
	 * Get the last known location
	 * 
	 * @return The last known location
	 */
	public synchronized Location getLastLocation() {
		return lastLocation;
	}

	public void clearStateListeners() {
		// clear all state listener previous to the new connect process
		stateListeners.clear();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// The caller hears null first, before any resolution attempt.
		if (callback!=null)
			callback.onLocationUpdate(null);

		// as the first step, try and fix the condition
		if (connectionResult.hasResolution()) {
			// This uses the activity stored by checkPlayServices. The resolution result is
			// delivered to that activity, not here.
			try {
				// launch the error resolution activity
				connectionResult.startResolutionForResult(activity, 9000);
			} catch (IntentSender.SendIntentException e) {
				// thrown if resolution PendingIntent's cancelled
				e.printStackTrace();
				return;
			}
		} else if (!pendingConnect) {
		}
	}
	
}

// Stand-in for the Google Play location services entry point. The fused provider hands on to the
// platform: the last location is LocationManager's last known GPS fix, else the network one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Without location permission this gives null, where the real fused provider
                // throws SecurityException.
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (SecurityException e) {
                    // No location permission yet: there is no location to give.
                    return null;
                } catch (IllegalArgumentException e) {
                    // This provider does not exist on the device; try the next one.
                }
            }
            return null;
        }
    };
}

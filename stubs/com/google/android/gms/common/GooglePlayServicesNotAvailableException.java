// Stand-in for the Google Play services "not available" exception. Nothing here throws it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

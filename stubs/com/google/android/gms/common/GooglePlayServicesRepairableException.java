// Stand-in for the Google Play services "repairable" exception. Nothing here throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

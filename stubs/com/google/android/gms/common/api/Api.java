// Stand-in for a Google Play services API token, as added to a client builder.
package com.google.android.gms.common.api;

public class Api {
}

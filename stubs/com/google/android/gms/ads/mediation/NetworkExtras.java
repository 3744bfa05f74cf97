// Stand-in for the Google Mobile Ads marker interface of per-network request extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}

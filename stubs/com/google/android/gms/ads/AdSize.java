// Stand-in for the Google Mobile Ads slot size (width x height in dp).
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Both sizes are dropped here, unlike the real AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}

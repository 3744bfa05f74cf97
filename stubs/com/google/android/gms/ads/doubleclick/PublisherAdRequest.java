// Stand-in for the Google Ad Manager (DoubleClick) ad request and its builder. No ad service.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The builder collects extras, build freezes a copy, and getNetworkExtras returns the first extras
 * of the given class, else null.
 */
public final class PublisherAdRequest {

    private final List<NetworkExtras> networkExtras;

    private PublisherAdRequest(Builder builder) {
        networkExtras = Collections.unmodifiableList(new ArrayList<>(builder.networkExtras));
    }

    public <T extends NetworkExtras> T getNetworkExtras(Class<T> type) {
        for (NetworkExtras extras : networkExtras) {
            if (type.isInstance(extras)) {
                return type.cast(extras);
            }
        }
        return null;
    }

    public static final class Builder {

        private final List<NetworkExtras> networkExtras = new ArrayList<>();

        public Builder() {
        }

        public Builder addNetworkExtras(NetworkExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}

// Stand-in for the audience-segment listener of the Krux aggregator.
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String jsonSegmentAttrs);
}

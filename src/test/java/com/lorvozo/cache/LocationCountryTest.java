/*
 * Robolectric tests for LocationHandler. They feed it geocoder JSON, an empty response and a bare
 * Location, and record each verdict in heard in arrival order. Each test starts from a fresh
 * handler singleton with no AdobePassRequestorID configured.
 */
package com.lorvozo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.lorvozo.core.BaseTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Country check verdicts and the location check without a sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class LocationCountryTest {

    /**
     * Records verdicts in order, so an assertion checks both which callbacks fired and their
     * sequence.
     */
    private final List<String> heard = new ArrayList<>();
    private final LocationHandler.LocationStateListener listener = new LocationHandler.LocationStateListener() {
        @Override public void onWrongCountry() { heard.add("wrong"); }
        @Override public void onSearchingTimeout() { heard.add("timeout"); }
        @Override public void onAllowedCountry() { heard.add("allowed"); }
    };
    private LocationHandler handler;

    @Before
    public void setUp() throws Exception {
        // Removes the requestor ID for every test, so each starts in the no-sign-in state that the
        // last test checks.
        BaseTestApp.config.remove("AdobePassRequestorID");
        // The handler is a process singleton bound to the app it was made with: make it anew.
        java.lang.reflect.Field instance = LocationHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the private static instance by reflection, so the getInstance call below builds a
        // handler bound to this test's app.
        instance.set(null, null);
        handler = LocationHandler.getInstance();
    }

    private void answer(String status, String shortName) {
        // The listener is added before every answer; the expected lists hold exactly one entry per
        // answer.
        handler.addStateListener(listener);
        // The country is the second address component and the province comes first, so the verdict
        // depends on the component's type and not on its position.
        handler.onResponse("{\"status\":\"" + status + "\",\"results\":[{\"address_components\":["
                + "{\"short_name\":\"ON\",\"types\":[\"administrative_area_level_1\"]},"
                + "{\"short_name\":\"" + shortName + "\",\"types\":[\"country\",\"political\"]}]}]}");
    }

    @Test
    public void geocodeAnswerDecidesTheCountry() {
        answer("OK", "CA");
        answer("OK", "US");
        answer("ZERO_RESULTS", "CA");   // no country found
        handler.addStateListener(listener);
        handler.onResponse("");         // failed request: no country found
        // Traced: CA gives allowed, US gives wrong, ZERO_RESULTS gives timeout, and an empty body
        // gives timeout, which is the same outcome as no country found.
        assertEquals(List.of("allowed", "wrong", "timeout", "timeout"), heard);
    }

    @Test
    public void emptyGeocoderResultStillEndsTheSearch() throws Exception {
        // The Geocoder finds no address here; with no stored location the fallback ends as a timeout.
        handler.addStateListener(listener);
        handler.geocodeAsync(new Location("gps"));
        // Waits for the asynchronous geocode to report before asserting.
        BaseTestApp.await(() -> !heard.isEmpty());
        assertEquals(List.of("timeout"), heard);
    }

    @Test
    public void withoutSignInTheCheckReportsNothingAndDoesNotFail() {
        handler.start(null, listener);
        List<Location> got = new ArrayList<>();
        // With a location callback and no listener, the callback is called exactly once, with
        // null, and no verdict is sent to the listener.
        handler.start(got::add, null);
        assertTrue(heard.isEmpty());
        assertEquals(1, got.size());
        assertEquals(null, got.get(0));
    }
}

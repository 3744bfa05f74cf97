// Stand-in for the old Adobe measurement library: one shared instance that keeps the report suite, server,
// logging switch and the variables of the next hit. No measurement server is reached; track() only logs the hit.
package com.adobe.adms.measurement;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ADMS_Measurement {

    private static ADMS_Measurement shared;

    private String reportSuite;
    private String server;
    private boolean debugLogging;
    private String events;
    private final Map<Integer, String> evars = new HashMap<Integer, String>();

    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        return sharedInstance();
    }

    public static synchronized ADMS_Measurement sharedInstance() {
        if (shared == null) {
            shared = new ADMS_Measurement();
        }
        return shared;
    }

    public void configureMeasurement(String reportSuite, String server) {
        this.reportSuite = reportSuite;
        this.server = server;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    /**
     * This setter and the next two ignore their argument here. The library uses these values for
     * hits queued while offline and for sending hits over SSL.
     */
    public void setOfflineHitLimit(int limit) {
    }

    public void setOfflineTrackingEnabled(boolean enabled) {
    }

    public void setSSL(boolean ssl) {
    }

    public void setEvar(int number, String value) {
        if (value == null) {
            evars.remove(number);
        } else {
            evars.put(number, value);
        }
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public void track() {
        if (debugLogging) {
            Log.d("ADMS_Measurement", "hit rsid=" + reportSuite + " server=" + server + " events=" + events + " evars=" + evars);
        }
    }
}

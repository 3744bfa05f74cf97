// Stand-in for the crash reporter. No report service is reached: register() only keeps the key and
// listener and logs the registration.
package crashreport.sdk.api;

import android.content.Context;
import android.util.Log;

public class CrashReporter {

    private static String apiKey;
    private static CrashListener listener;

    public static void register(Context context, String key, CrashListener crashListener) {
        apiKey = key;
        listener = crashListener;
        Log.d("CrashReporter", "registered, auto upload: " + crashListener.shouldAutoUpload());
    }
}

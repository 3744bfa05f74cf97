// Stand-in for the crash reporter. No report service is reached: register() only logs the registration.
package crashreport.sdk.api;

import android.content.Context;
import android.util.Log;

public class CrashReporter {

    public static void register(Context context, String key, CrashListener crashListener) {
        Log.d("CrashReporter", "registered, auto upload: " + crashListener.shouldAutoUpload());
    }
}

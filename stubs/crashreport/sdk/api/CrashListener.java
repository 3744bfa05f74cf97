// Stand-in for the crash reporter's listener: decides whether stored reports upload by themselves.
package crashreport.sdk.api;

public abstract class CrashListener {

    public CrashListener() {
    }

    public boolean shouldAutoUpload() {
        return false;
    }
}

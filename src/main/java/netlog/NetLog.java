/*
 * Gates info and debug logging on one volatile flag, so a setDebug on one thread is seen by log
 * calls on any other.
 */
package netlog;

import android.util.Log;

/**
 * Writes to android.util.Log only while debug is on.
 */
public class NetLog {

    private static volatile boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

/*
 * Thin wrapper over Log: logEvent writes at debug level, logError at error level.
 */
package unnamed;

import android.util.Log;

public class EventLogger {
    public static void logEvent(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}

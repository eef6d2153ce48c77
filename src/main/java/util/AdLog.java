/*
 * Forwards to android.util.Log only while the static enabled flag is true; the flag starts false,
 * so nothing is logged until some code sets it, and a null message is logged as "null".
 */
package util;

import android.util.Log;

public abstract class AdLog {

    public static boolean enabled;

    public static void logDebug(String name, String message) {
        if (enabled)
            Log.d(name, "" + message);
    }

    public static void logInfo(String name, String message) {
        if (enabled)
            Log.i(name, "" + message);
    }

    public static void logError(String name, String message) {
        if (enabled)
            Log.e(name, "" + message);
    }

    public static void logWarning(String name, String message) {
        if (enabled)
            Log.w(name, "" + message);
    }

}

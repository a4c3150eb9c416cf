/*
 * Writes a message to Android's log at INFO level under the given tag.
 */
package log;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}

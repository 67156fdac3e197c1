/*
 * Sends error messages to Android's log under the caller's tag.
 */
package unnamed;

import android.util.Log;

public class AppLogger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}

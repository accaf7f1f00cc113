/*
 * Writes debug lines under the tag that logInfo also uses.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "ZendaNix";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

/*
 * Writes debug messages under the fixed log tag ZendaNixTj.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.d("ZendaNixTj", message);
    }
}

/*
 * The statistics module. start registers the crash handler and runs the online timer, whose
 * ten-minute ticks are reported; stop ends the timer when the game exits.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import mobi.zendanix.tj.core.crash.CrashHandler;
import mobi.zendanix.tj.core.report.OnlineCallback;
import mobi.zendanix.tj.core.report.OnlineTimer;
import mobi.zendanix.tj.core.report.ReportManager;
import mobi.zendanix.tj.core.report.StatConstants;
import mobi.zendanix.tj.util.Logger;

public class ZendaNixTjSdk {

    private static final String SDK_FULL_VERSION = "zendanix-tj-1.0.0";

    private static final OnlineTimer onlineTimer = new OnlineTimer();
    private static String oaid = "";

    public static void start(Context context) {
        final Context appContext = context.getApplicationContext();
        CrashHandler crashHandler = CrashHandler.init(appContext);
        // A second register would make the handler its own previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            crashHandler.register();
        }
        onlineTimer.stop();
        onlineTimer.start(new OnlineCallback() {
            @Override
            public void onMinuteTick(long seconds) {
                Logger.log("online +" + seconds + "s");
            }

            @Override
            public void onTenMinuteTick(long seconds) {
                ReportManager.getInstance(appContext).reportOnlineTime(seconds);
            }
        });
    }

    public static void stop() {
        onlineTimer.stop();
    }

    /**
     * An id made on first use and kept in the app's preferences.
     */
    public static synchronized String getDeviceKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("zendanix_tj", Context.MODE_PRIVATE);
        String deviceKey = preferences.getString(StatConstants.STRING_DEVICE_ID, "");
        if (deviceKey.isEmpty()) {
            deviceKey = UUID.randomUUID().toString();
            preferences.edit().putString(StatConstants.STRING_DEVICE_ID, deviceKey).apply();
        }
        return deviceKey;
    }

    /**
     * The device's advertising id that the game handed in with setOAID, else "".
     */
    public static String getOAID() {
        return oaid;
    }

    public static void setOAID(String value) {
        oaid = value != null ? value : "";
    }

    public static String getSdkFullVersion() {
        return SDK_FULL_VERSION;
    }
}

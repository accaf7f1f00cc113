/*
 * Collects device identifiers for DeviceInfo, wrapping each read in a Callable so that read can
 * turn a null result or a thrown exception, such as a SecurityException from a missing permission,
 * into "". The reads run one after another on the calling thread, and one failing read does not
 * stop the others.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.concurrent.Callable;

public class DeviceUtil {

    /**
     * Reads what the device gives; a value that needs a missing permission or hardware is "".
     */
    public static DeviceInfo getDeviceInfo(final Context context) {
        // On a device without telephony this can be null; the IMEI and IMSI calls then throw a
        // NullPointerException, which read turns into "".
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new DeviceInfo(
                read(new Callable<String>() {
                    @Override
                    public String call() {
                        return telephony.getImei();
                    }
                }),
                read(new Callable<String>() {
                    @Override
                    public String call() {
                        return telephony.getSubscriberId();
                    }
                }),
                read(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // With no wlan0 interface or no address given, this throws a
                        // NullPointerException and the MAC becomes ""; otherwise each byte becomes
                        // a lowercase pair, for example bytes 10 and 27 give 0a:1b.
                        byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
                        StringBuilder mac = new StringBuilder();
                        for (byte b : address) {
                            mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
                        }
                        return mac.toString();
                    }
                }),
                read(new Callable<String>() {
                    @Override
                    public String call() {
                        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }),
                read(new Callable<String>() {
                    @Override
                    public String call() {
                        return Build.getSerial();
                    }
                }));
    }

    /**
     * Catches Exception only, so an Error thrown inside a Callable still propagates to the caller.
     */
    private static String read(Callable<String> source) {
        try {
            String value = source.call();
            return value != null ? value : "";
        } catch (Exception e) {
            return "";
        }
    }
}

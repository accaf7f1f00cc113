package mobi.zendanix.integrate.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes cached strings as Base64 of their UTF-8 bytes, so any text survives the cache file.
 */
public class CodecUtil {

    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}

/*
 * Builds the JSON body for a request. It parses the caller's JSON or starts from an empty object,
 * then adds channel and serial fields, game identifiers, device identifiers and SDK values. Device
 * info and the doubtable id are cached in static fields across calls, and setting deviceInfoStale
 * forces the next call to re-read device info. An exception stops the filling, but the object
 * built so far is still returned, or an empty one.
 */
package mobi.zendanix.integrate.store;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceUtil;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;

public class RequestParamBuilder {

    private static DeviceInfo deviceInfo;

    private static String doubtableId;

    /**
     * Public so callers can set it; on its next call buildParams re-reads device info and resets
     * this to false.
     */
    public static boolean deviceInfoStale;

    public static JSONObject buildParams(Context context, String param, boolean isCommon) {
        JSONObject paramObject = null;
        try {
            if (TextUtils.isEmpty(param)) {
                paramObject = new JSONObject();
            } else {
                paramObject = new JSONObject(param);
            }
            // isCommon takes the channel and serial values from Constants; otherwise fixed literal
            // values are sent in their place.
            if (isCommon) {
                paramObject.put("channel_id", Constants.CHANNEL_ID);
                paramObject.put("channel_version", Constants.CHANNEL_VERSION);
                paramObject.put("serial_id", Constants.SERIAL_ID);
                paramObject.put("serial_version", Constants.SERIAL_VERSION);
            } else {
                paramObject.put("serial_id", 1);
                paramObject.put("serial_version", "3.0.0");
                paramObject.put("channel_id", 57);
                paramObject.put("channel_version", "3.0.0");
            }
            paramObject.put("subject_id", Constants.SUBJECT_ID);
            paramObject.put("platform", Constants.RH_SDK_PLATFORM);
            paramObject.put("game_id", Constants.ZENDANIX_GAME_ID);
            paramObject.put("package_id", Constants.ZENDANIX_PACKET_ID);
            paramObject.put("device_code", Constants.DEVICE_ID);
            paramObject.put("device_key", ZendaNixTjSdk.getDeviceKey(context));
            // Loaded on first use and whenever flagged stale. If DeviceUtil returns null, the next
            // call tries again, and empty strings are sent in the meantime.
            if (deviceInfo == null || deviceInfoStale) {
                deviceInfo = DeviceUtil.getDeviceInfo(context);
                deviceInfoStale = false;
            }
            if (deviceInfo != null) {
                paramObject.put("imei", deviceInfo.getImei());
                paramObject.put("imsi", deviceInfo.getImsi());
                paramObject.put("mac", deviceInfo.getMac());
                paramObject.put("android_id", deviceInfo.getAndroidId());
                paramObject.put("android_serial_number", deviceInfo.getSerialNumber());
            } else {
                paramObject.put("imei", "");
                paramObject.put("imsi", "");
                paramObject.put("mac", "");
                paramObject.put("android_id", "");
                paramObject.put("android_serial_number", "");
            }
            // Re-read only while empty, so once a non-empty id is found it is reused for the rest
            // of the process.
            if (TextUtils.isEmpty(doubtableId)) {
                doubtableId = SharedCacheStore.getString(context, CacheKeys.DOUBTABLE_CACHE_KEY);
            }
            paramObject.put("doubtable_id", doubtableId);
            paramObject.put("msa_oaid", ZendaNixTjSdk.getOAID());
            paramObject.put("sdk_full_version", ZendaNixTjSdk.getSdkFullVersion());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Still null only when param was not valid JSON, so callers always get a non-null object,
        // possibly without any of the fields above.
        if (paramObject == null) paramObject = new JSONObject();
        return paramObject;
    }
}

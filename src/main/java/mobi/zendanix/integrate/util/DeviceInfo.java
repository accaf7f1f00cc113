/*
 * Immutable set of five device identifiers built by DeviceUtil.getDeviceInfo, which turns each
 * null or failed read into "", so values built there are never null.
 */
package mobi.zendanix.integrate.util;

/**
 * 设备信息; each value is "" where the device does not give it.
 */
public class DeviceInfo {

    private final String imei;
    private final String imsi;
    private final String mac;
    /**
     * applicationInit copies this value into Constants.DEVICE_ID.
     */
    private final String androidId;
    private final String serialNumber;

    public DeviceInfo(String imei, String imsi, String mac, String androidId, String serialNumber) {
        this.imei = imei;
        this.imsi = imsi;
        this.mac = mac;
        this.androidId = androidId;
        this.serialNumber = serialNumber;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}

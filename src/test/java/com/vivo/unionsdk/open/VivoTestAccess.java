package com.vivo.unionsdk.open;

/**
 * Test-only access to the vivo stand-in: its billing switch, the account's real-name data, its
 * lost orders and the last role reported to it.
 */
public class VivoTestAccess {

    public static void reset() {
        VivoUnionSDK.paid = false;
        setRealName(false, 0);
        VivoUnionSDK.reportedRole = null;
        VivoUnionSDK.lostOrders.clear();
    }

    public static void setPaid(boolean paid) {
        VivoUnionSDK.paid = paid;
    }

    public static void setRealName(boolean realName, int age) {
        VivoUnionSDK.realName = realName;
        VivoUnionSDK.age = age;
    }

    public static int lostOrderCount() {
        return VivoUnionSDK.lostOrders.size();
    }

    public static String reportedRoleId() {
        return VivoUnionSDK.reportedRole == null ? null : VivoUnionSDK.reportedRole.roleId;
    }
}

/*
 * Values shared by the channel layer. The game and packet ids come from the channel config in
 * applicationInit, SUBJECT_ID from the latest package check and DEVICE_ID from the device; the
 * channel and serial values are this build's own.
 */
package mobi.zendanix.integrate.game;

public class Constants {

    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";

    public static final String STRING_PAY_FINISH = "支付已完成，请查询订单结果";

    public static int ZENDANIX_GAME_ID;
    public static int ZENDANIX_PACKET_ID;
    public static int SUBJECT_ID;
    public static String DEVICE_ID = "";

    public static final int CHANNEL_ID = 12;
    public static final String CHANNEL_VERSION = "4.7.4.1";
    public static final int SERIAL_ID = 1;
    public static final String SERIAL_VERSION = "3.0.0";
    public static final int RH_SDK_PLATFORM = 3;

    /**
     * Returns the given string unchanged.
     */
    public static String decodeConstant(String value) {
        return value;
    }
}

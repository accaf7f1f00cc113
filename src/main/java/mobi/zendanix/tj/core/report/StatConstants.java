/*
 * Holds shared string constants for reporting: a device id key, start and run names, a prefix for
 * online-time keys and the activation event name.
 */
package mobi.zendanix.tj.core.report;

public class StatConstants {

    /**
     * {@value}
     */
    final public static String STRING_DEVICE_ID = "device_id";
    /**
     * {@value}
     */
    final public static String START = "start";
    /**
     * {@value}
     */
    final public static String RUN = "run";
    /**
     * {@value}
     */
    final public static String ONLINE_TIME_PREFIX = "online_time_";

    /**
     * {@value}
     */
    final public static String ACTIVATE_EVENT = "tj_event_activate";
}

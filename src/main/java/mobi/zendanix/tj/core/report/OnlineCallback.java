package mobi.zendanix.tj.core.report;

/**
 * Called by OnlineTimer with the seconds each tick stands for.
 */
public interface OnlineCallback {
    void onMinuteTick(long seconds);

    void onTenMinuteTick(long seconds);
}

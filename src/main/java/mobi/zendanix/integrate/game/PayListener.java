package mobi.zendanix.integrate.game;

/**
 * Pay results; onPayFinished carries 2 for a failed order request and 3 for an unknown result.
 */
public interface PayListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayFinished(int code, String message);
}

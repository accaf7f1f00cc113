package mobi.zendanix.integrate.game;

/**
 * Pay results; onPayFinished carries 2 for a failed order request, 3 for an unknown result and
 * otherwise the payment's own failure code.
 */
public interface PayListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayFinished(int code, String message);
}

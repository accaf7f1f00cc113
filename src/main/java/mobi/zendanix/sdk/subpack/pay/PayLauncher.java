/*
 * Opens the payment page for a package-check payment and turns the page's result into the
 * game's pay listener calls: code 0 paid, 1 cancelled, any other code finished with its message.
 */
package mobi.zendanix.sdk.subpack.pay;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.PayListener;

public class PayLauncher {

    /**
     * Together with RESULT_CODE, lets handleActivityResult skip results meant for the game's own
     * activities.
     */
    public static final int REQUEST_CODE = 910;
    public static final int RESULT_CODE = 512;

    public static final String EXTRA_URL = "pay_url";
    public static final String EXTRA_JSON = "pay_json";
    public static final String EXTRA_KEY = "pay_key";
    public static final String EXTRA_CODE = "pay_code";
    public static final String EXTRA_MESSAGE = "pay_message";

    public static void startPay(Activity activity, String url, String json, String key) {
        Intent intent = new Intent(activity, PayActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_JSON, json)
                .putExtra(EXTRA_KEY, key);
        // The result comes back to this activity's onActivityResult and must reach
        // handleActivityResult for the pay listener to hear anything.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void handleActivityResult(PayListener payListener, int requestCode, int resultCode, Intent data) {
        // PayActivity always sets RESULT_CODE when it reports; a page closed any other way returns
        // RESULT_CANCELED and is dropped here, so the listener gets no call.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_CODE || data == null) {
            return;
        }
        // A result without the code extra counts as 3, the unknown-result code, and reaches
        // onPayFinished.
        int code = data.getIntExtra(EXTRA_CODE, 3);
        if (code == 0) {
            payListener.onPaySuccess();
        } else if (code == 1) {
            payListener.onPayCancel();
        } else {
            payListener.onPayFinished(code, data.getStringExtra(EXTRA_MESSAGE));
        }
    }
}

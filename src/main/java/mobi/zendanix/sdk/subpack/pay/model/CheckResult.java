package mobi.zendanix.sdk.subpack.pay.model;

import org.json.JSONObject;

/**
 * The platform server's answer to a package check: mode 1 pays through the channel, any other
 * mode through the payment page at payUrl, signed with payKey.
 */
public class CheckResult {

    private final int mode;
    private final int subject;
    private final String payUrl;
    private final String payKey;

    public CheckResult(JSONObject data) {
        mode = data.optInt("mode", 1);
        subject = data.optInt("subject");
        payUrl = data.optString("pay_url");
        payKey = data.optString("pay_key");
    }

    public int getMode() {
        return mode;
    }

    public int getSubject() {
        return subject;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPayKey() {
        return payKey;
    }
}

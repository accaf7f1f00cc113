/*
 * Asks the platform server how this package pays. The answer comes back on the UI thread; when
 * the server can't be asked, the check answers mode 1, the channel's own payment.
 */
package mobi.zendanix.sdk.subpack.pay;

import android.app.Activity;

import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequester;
import mobi.zendanix.integrate.http.JsonResponseParser;
import mobi.zendanix.sdk.subpack.pay.model.CheckResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SubpackChecker {

    private static final String CHECK_URL = "https://api.gameplatform.example/subpack/check";

    /**
     * account, channelLabel and version go into the body as given; org.json's put drops a key
     * whose value is null.
     */
    public static void check(Activity activity, CheckType type, int gameId, int packetId, String account,
                             String channelLabel, String version, final CheckCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // Sent as the enum's name, for example "CHECK_PACKAGE".
            body.put("check_type", type.name());
            body.put("game_id", gameId);
            // The packet id is sent under the key package_id.
            body.put("package_id", packetId);
            body.put("account", account);
            body.put("channel", channelLabel);
            body.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequester<JSONObject>(activity, null, new JsonResponseParser(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A code "0" answer without data gives an empty object here, so its mode also
                // defaults to 1.
                callback.onResult(new CheckResult(data));
            }

            @Override
            public void onFailure(int responseCode, String message) {
                // Each failure, whether network error, non-200 status or nonzero code, becomes the
                // same default result, so the caller can't tell it apart from a server answer of
                // mode 1.
                callback.onResult(new CheckResult(new JSONObject()));
            }
        }).post(CHECK_URL, body.toString());
    }
}

package mobi.zendanix.integrate.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the platform server's {"code":"0","data":{...}} answer: the data object, empty when the
 * answer has none, or null for any other code or broken JSON.
 */
public class JsonResponseParser implements ResponseParser {
    @Override
    public Object parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"0".equals(json.optString("code"))) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Sends the statistics module's reports, each with the device key, to the statistics server.
 */
package mobi.zendanix.tj.core.report;

import android.content.Context;

import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequester;
import mobi.zendanix.integrate.http.JsonResponseParser;
import mobi.zendanix.tj.ZendaNixTjSdk;
import mobi.zendanix.tj.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON body for each crash or online-time report and hands it to send, which adds the
 * device key and posts it to the report's fixed endpoint.
 */
public class ReportManager {

    private static final String CRASH_URL = "https://tj.gameplatform.example/report/crash";
    private static final String ONLINE_URL = "https://tj.gameplatform.example/report/online";

    /**
     * One shared instance, created on the first getInstance call under the class lock; later calls
     * return it and ignore their context argument.
     */
    private static ReportManager instance;
    private final Context context;

    private ReportManager(Context context) {
        this.context = context;
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the long-lived singleton holds no Activity.
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public void reportCrash(String exceptionName, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("exception_name", exceptionName);
            body.put("message", message);
        } catch (JSONException e) {
            // A failed put is only printed; the report is still sent with whatever fields were
            // already set.
            e.printStackTrace();
        }
        send(CRASH_URL, body);
    }

    public void reportOnlineTime(long seconds) {
        JSONObject body = new JSONObject();
        try {
            // The event name is ONLINE_TIME_PREFIX with the seconds appended, so a 600-second tick
            // gives the prefix followed by "600".
            body.put("event", StatConstants.ONLINE_TIME_PREFIX + seconds);
            body.put("seconds", seconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(ONLINE_URL, body);
    }

    private void send(String url, JSONObject body) {
        try {
            // getDeviceKey makes and saves a random UUID on its first call, so every report from
            // one install carries the same key.
            body.put("device_key", ZendaNixTjSdk.getDeviceKey(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success and failure are only logged; nothing is retried and the caller gets no result.
        new HttpRequester<JSONObject>(context, null, new JsonResponseParser(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.log("reported " + url);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                Logger.log("report failed " + url + ": " + message);
            }
        }).post(url, body.toString());
    }
}

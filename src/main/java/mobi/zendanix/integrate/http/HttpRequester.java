/*
 * POSTs a JSON body off the main thread, parses the answer there and calls back on the main
 * thread. The system property zendanix.server (for example http://127.0.0.1:8080) replaces the
 * scheme, host and port of every URL.
 */
package mobi.zendanix.integrate.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import mobi.zendanix.integrate.util.LogUtil;

public class HttpRequester<T> {

    public static final String SERVER_PROPERTY = "zendanix.server";

    /**
     * Null means no extra headers; when given, they are set after Content-Type, so an entry with
     * that name replaces it.
     */
    private final Map<String, String> headers;
    private final ResponseParser parser;
    private final HttpCallback<T> callback;

    /**
     * @param headers extra request headers, or null
     */
    public HttpRequester(Context context, Map<String, String> headers, ResponseParser parser, HttpCallback<T> callback) {
        this.headers = headers;
        this.parser = parser;
        this.callback = callback;
    }

    public void post(final String url, final String body) {
        // Made on the calling thread but bound to the main looper, so the callback runs on the UI
        // thread whichever thread called post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request fails before a status is read, the -1 that
                // HttpCallback.onFailure documents.
                int code = -1;
                String text;
                // Non-null only after a 200 answer the parser accepts; this alone chooses
                // onSuccess over onFailure.
                Object result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
                    // With both timeouts at 10000 ms, an unreachable server fails after about 10
                    // s, and a slow one after up to 10 s more for the read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // Statuses of 400 and up carry their body in the error stream; getErrorStream
                    // can give null, which becomes an empty message.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // body makes next() throw, so the catch takes over while code keeps the status
                    // already read.
                    text = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    // Only 200 is parsed; another 2xx or a 3xx answer, such as 201, goes to
                    // onFailure with its status and body.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = parser.parseResponse(text);
                    }
                } catch (Exception e) {
                    // The exception text becomes the message handed to onFailure.
                    text = e.toString();
                }
                LogUtil.log("POST " + url + " -> " + code + " " + text);
                final int responseCode = code;
                final String message = text;
                final Object parsed = result;
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // A 200 answer the parser rejects, such as JsonResponseParser on a nonzero
                        // code, reaches onFailure with responseCode 200.
                        if (parsed != null) {
                            callback.onSuccess((T) parsed);
                        } else {
                            callback.onFailure(responseCode, message);
                        }
                    }
                });
            }
        }).start();
    }

    private static String serverUrl(String url) throws Exception {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? url : server + new URL(url).getFile();
    }
}

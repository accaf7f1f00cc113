/*
 * Stand-in for the game's platform and statistics server: Java's built-in HTTP server on
 * 127.0.0.1, answering every path the SDK posts to from what it is sent, and printing each
 * request. The package-check mode is set when it starts; repayCode is the code its repay answers
 * (a server that has not yet seen the payment answers another code than "0").
 */
package mobi.zendanix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    public volatile String repayCode = "0";

    private final HttpServer server;
    private final int mode;
    private final List<String[]> requests = new ArrayList<>();
    private int orderCount;

    private PlatformServer(int mode) throws IOException {
        this.mode = mode;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start(int packageCheckMode) throws IOException {
        return new PlatformServer(packageCheckMode);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received on a path, oldest first. */
    public synchronized List<JSONObject> received(String path) throws JSONException {
        List<JSONObject> bodies = new ArrayList<>();
        for (String[] request : requests) {
            if (request[0].equals(path)) {
                bodies.add(new JSONObject(request[1]));
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        System.out.println("[platform] POST " + path + " " + body);
        String answer;
        try {
            answer = answer(path, body);
        } catch (JSONException e) {
            answer = null;
        }
        synchronized (this) {
            requests.add(new String[]{path, body});
        }
        byte[] bytes = (answer != null ? answer : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, String body) throws JSONException {
        if (path.equals("/pay/page")) {
            return "<html><body><button onclick=\"ZendaNixPay.onPayResult(0,'paid')\">Pay</button>"
                    + "<button onclick=\"ZendaNixPay.onPayResult(1,'cancel')\">Cancel</button></body></html>";
        }
        JSONObject request = new JSONObject(body);
        JSONObject data = new JSONObject();
        String code = "0";
        switch (path) {
            case "/user/verify":
                String openId = request.optString("open_id");
                if (request.optString("token").isEmpty()) {
                    code = "1";
                    break;
                }
                data.put("core_user", "zdx_" + openId)
                        .put("open_id", "cp_" + openId)
                        .put("login_account", openId)
                        .put("session_key", sign(request.optString("token")));
                break;
            case "/vivo/order":
                int amount = request.optInt("amount");
                if (amount <= 0) {
                    code = "1";
                    break;
                }
                String orderId = "ZDX" + (++orderCount);
                data.put("app_id", request.optString("app_id"))
                        .put("order_id", orderId)
                        .put("notify_url", url() + "/vivo/notify")
                        .put("product_name", request.optString("product_name"))
                        .put("product_desc", request.optString("product_desc"))
                        .put("amount", amount)
                        .put("sign", sign(request.optString("app_id") + orderId + amount));
                break;
            case "/vivo/repay":
                code = repayCode;
                data.put("signature", sign(request.optString("order_id")))
                        .put("params", new JSONObject()
                                .put("cpOrderNumber", request.optString("order_id"))
                                .put("orderNumber", request.optString("channel_order_id")));
                break;
            case "/subpack/check":
                data.put("mode", mode)
                        .put("subject", request.optInt("game_id") % 100)
                        .put("pay_url", url() + "/pay/page")
                        .put("pay_key", sign(request.optString("game_id") + request.optString("account")));
                break;
            case "/report/crash":
            case "/report/online":
                break;
            default:
                return null;
        }
        return new JSONObject().put("code", code).put("message", code.equals("0") ? "ok" : "refused")
                .put("data", data).toString();
    }

    private static String sign(String text) {
        return Integer.toHexString(text.hashCode());
    }
}

/*
 * Robolectric tests of payment. With billing on, a channel payment posts an order, then a repay
 * request and the completion of the lost order; a refused repay leaves the order lost until
 * MissOrderHelper queries it again. Unpaid, unknown, failed and zero-amount payments map to their
 * own listener answers, and QueryOrderResultParser is checked on repay answers. Server mode 2
 * sends payment to the web page, whose intent JSON is checked with and without a reported role.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoTestAccess;

import java.util.List;

import mobi.zendanix.SdkTestBase;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.sdk.subpack.pay.PayActivity;
import mobi.zendanix.sdk.subpack.pay.PayLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class PaymentTest extends SdkTestBase {

    /**
     * Every order uses cp-1; only the amount changes, and 0 is used for a refused payment.
     */
    private PayInfo payInfo(int amount) {
        PayInfo info = new PayInfo();
        info.setCpOrderId("cp-1");
        info.setTotalFee(amount);
        info.setProductName("gems");
        info.setProductDesc("60 gems");
        info.setGameServerId("s1");
        info.setRatio(10);
        info.setCoinName("gem");
        return info;
    }

    private String vivoOpenId() {
        return ((BaseGameMethod) sdk).openId;
    }

    @Test
    public void paidChannelOrderIsRepaidAndCompleted() throws Exception {
        // With billing on, the channel payment succeeds.
        VivoTestAccess.setPaid(true);
        sdk.init(activity);
        login();
        sdk.pay(activity, payInfo(600));
        awaitAnswer("onPaySuccess");
        JSONObject order = awaitRequests("/vivo/order", 1).get(0);
        assertEquals(600, order.getInt("amount"));
        assertEquals("105612345", order.getString("app_id"));
        // The paid order stays in the channel's lost orders until repay completes it.
        assertEquals(1, VivoTestAccess.lostOrderCount());
        JSONObject repay = awaitRequests("/vivo/repay", 1).get(0);
        assertEquals("1001", repay.getString("game_id"));
        // ZDX1 is the order id the local server returned for the order request.
        assertEquals("ZDX1", repay.getString("order_id"));
        assertTrue(repay.getString("channel_order_id").startsWith("vivo"));
        // Completion happens after the repay answer, so it is polled rather than asserted at once.
        await(() -> VivoTestAccess.lostOrderCount() == 0, "order completion");
    }

    @Test
    public void unrepaidOrderComesBackAsLostOrder() throws Exception {
        // Repay code "1" makes the server refuse the repay, so the order stays lost once the
        // looper has run.
        server.repayCode = "1";
        VivoTestAccess.setPaid(true);
        sdk.init(activity);
        login();
        sdk.pay(activity, payInfo(600));
        awaitAnswer("onPaySuccess");
        String transNo = awaitRequests("/vivo/repay", 1).get(0).getString("channel_order_id");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VivoTestAccess.lostOrderCount());

        // With repay code "0" again, querying missing orders for the channel open id sends a
        // second repay with the same channel order number, which completes the order.
        server.repayCode = "0";
        MissOrderHelper.queryMissOrderResult(vivoOpenId());
        assertEquals(transNo, awaitRequests("/vivo/repay", 2).get(1).getString("channel_order_id"));
        await(() -> VivoTestAccess.lostOrderCount() == 0, "lost order completion");
    }

    @Test
    public void unpaidUnknownFailedAndRefusedOrders() {
        sdk.init(activity);
        login();
        sdk.pay(activity, payInfo(600));
        // With billing off, the channel payment ends in a cancel.
        awaitAnswer("onPayCancel");
        // An unknown code such as -100 answers code 3 with STRING_PAY_FINISH, -2 is passed on as
        // its own code, and an amount of 0 is refused with code 2.
        sdk.onVivoPayResult(-100, new OrderResultInfo("vivo9", "ZDX9"));
        assertEquals("onPayFinished 3 " + Constants.STRING_PAY_FINISH, awaitAnswer("onPayFinished"));
        sdk.onVivoPayResult(-2, new OrderResultInfo("vivo8", "ZDX8"));
        assertTrue(awaitAnswer("onPayFinished").startsWith("onPayFinished -2 "));
        sdk.pay(activity, payInfo(0));
        assertTrue(awaitAnswer("onPayFinished").startsWith("onPayFinished 2 "));
    }

    @Test
    public void repayAnswerIsParsed() {
        QueryOrderResultParser parser = new QueryOrderResultParser();
        // Code and message come from the top level, signature from data, and order fields from
        // data.params.
        QueryOrderResult paid = parser.parse("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"signature\":\"s\","
                + "\"params\":{\"cpOrderNumber\":\"ZDX1\",\"orderNumber\":\"vivo1\",\"orderAmount\":600}}}");
        assertEquals("0", paid.getCode());
        assertEquals("s", paid.getSignature());
        assertEquals("ZDX1", paid.getCpOrderNumber());
        assertEquals(600, paid.getOrderAmount());
        // For a refused answer the message is kept, but the signature is null even though data
        // carries one.
        QueryOrderResult refused = parser.parse("{\"code\":\"1\",\"message\":\"no\",\"data\":{\"signature\":\"s\"}}");
        assertEquals("no", refused.getMessage());
        assertNull(refused.getSignature());
        // Broken JSON gives a result with a null code, not an exception.
        assertNull(parser.parse("{broken").getCode());
    }

    /** Runs the web flow up to the payment page and returns the JSON that reaches it. */
    private JSONObject openPaymentPage() throws Exception {
        // Mode 2 routes payment to the web page.
        useServer(2);
        sdk.init(activity);
        login();
        sdk.pay(activity, payInfo(600));
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null, "payment page");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PayLauncher.REQUEST_CODE, started.requestCode);
        // The page URL is the server URL plus /pay/page.
        assertEquals(server.url() + "/pay/page", started.intent.getStringExtra(PayLauncher.EXTRA_URL));
        assertEquals(1, Constants.SUBJECT_ID);
        PayActivity page = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        page.onPayResult(0, "paid");
        // The page's result is fed back through onActivityResult; the payment succeeds without any
        // order request to the channel.
        sdk.onActivityResult(activity, PayLauncher.REQUEST_CODE, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        awaitAnswer("onPaySuccess");
        assertTrue(server.received("/vivo/order").isEmpty());
        return new JSONObject(started.intent.getStringExtra(PayLauncher.EXTRA_JSON));
    }

    @Test
    public void webPaymentWithoutRole() throws Exception {
        // A null role is accepted, so the page falls back to the SDK's open id and login account.
        sdk.reportRoleInfo(activity, null);
        JSONObject json = openPaymentPage();
        assertEquals(600, json.getInt("amount"));
        assertEquals("cp-1", json.getString("co_order_id"));
        assertEquals(3, json.getInt("platform"));
        assertEquals(57, json.getInt("channel_id"));
        assertEquals(sdk.getOpenId(), json.getString("cp_open_id"));
        assertEquals(sdk.getLoginAccount(), json.getString("core_user"));
        // child_channel_info is "vivo_child_" followed by the app id.
        assertEquals("vivo_child_105612345", json.getJSONObject("other_ext").getString("child_channel_info"));
    }

    @Test
    public void webPaymentWithRole() throws Exception {
        sdk.reportRoleInfo(activity, GameFlowTest.role("levelUp", "r1"));
        // Changing the open id on the kept role after reporting it changes cp_open_id, so the SDK
        // uses the same RoleInfo object.
        sdk.getLastRoleInfo().setOpenId("role-open");
        JSONObject json = openPaymentPage();
        assertEquals("role-open", json.getString("cp_open_id"));
        assertEquals(sdk.getCoreUser("role-open"), json.getString("core_user"));
        assertEquals("r1", json.getJSONObject("other_ext").getString("role_id"));
        assertEquals("9", json.getJSONObject("other_ext").getString("role_rank"));
    }

    @Test
    public void pageResultsWithoutDataOrOtherCodes() {
        // A matching request code without data, and another request code, give no answer; the
        // second is only logged, with RESULT_CODE appearing as 512.
        sdk.onActivityResult(activity, PayLauncher.REQUEST_CODE, PayLauncher.RESULT_CODE, null);
        sdk.onActivityResult(activity, 7, PayLauncher.RESULT_CODE, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZendaNix");
        assertEquals("onActivityResult requestCode=7, resultCode=512", logs.get(logs.size() - 1).msg);
    }
}

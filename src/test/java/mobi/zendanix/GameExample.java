/*
 * Walks through the SDK the way a game calls it, printing each listener answer as it arrives. The
 * run inits, cancels one login and accepts the next, reports an enter-server role, pays through
 * the channel, switches the local server to mode 2 to pay through the web page, cancels and then
 * confirms exit, and checks anti-addiction twice. Each step blocks on awaitAnswer or a dialog
 * click, so the steps run strictly in order on the main looper.
 */
package mobi.zendanix;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.sdk.subpack.pay.PayActivity;
import mobi.zendanix.sdk.subpack.pay.PayLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * A game's part, run with: mvn -B test -Dtest=GameExample. The base class starts the platform
 * stand-in, points zendanix.server at it, gets the SDK, hands in printing listeners and runs
 * application init.
 */
public class GameExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        sdk.init(activity);

        sdk.login(activity);
        // Cancelling the first dialog gives onLoginCancel; the 2.1 s sleep keeps the next login
        // from being refused by the fast-click check that GameFlowTest shows.
        click(BUTTON_NEGATIVE);
        Thread.sleep(2100);
        login();

        RoleInfo role = new RoleInfo();
        // Enter-server is one of the two role types that are forwarded to the channel.
        role.setRoleType(Constants.ROLE_TYPE_ENTER_SERVER);
        role.setRoleId("1001");
        role.setRoleName("hero");
        role.setLevel("12");
        role.setAreaId("s1");
        role.setArea("server one");
        sdk.reportRoleInfo(activity, role);

        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId("cp-" + System.currentTimeMillis());
        payInfo.setTotalFee(600);
        payInfo.setProductName("60 gems");
        payInfo.setProductDesc("a bag of gems");
        payInfo.setGameServerId("s1");
        payInfo.setRatio(10);
        payInfo.setCoinName("gem");
        sdk.pay(activity, payInfo);
        // The billing switch is off after reset, so this first payment ends in a cancel answer,
        // which the "onPay" prefix still matches.
        awaitAnswer("onPay");

        // Server mode 2 makes pay open the web payment page instead of the channel's billing.
        useServer(2);
        sdk.pay(activity, payInfo);
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null, "payment page");
        Intent page = shadow.getNextStartedActivityForResult().intent;
        // The page is built from the started intent and reports code 0, and its result is passed
        // back through onActivityResult as the host Activity would do.
        PayActivity payPage = Robolectric.buildActivity(PayActivity.class, page).setup().get();
        payPage.onPayResult(0, "paid");
        sdk.onActivityResult(activity, PayLauncher.REQUEST_CODE, shadowOf(payPage).getResultCode(),
                shadowOf(payPage).getResultIntent());
        awaitAnswer("onPay");

        // The first exit is cancelled and the second confirmed; confirming stops the online timer.
        sdk.exit(activity);
        click(BUTTON_NEGATIVE);
        sdk.exit(activity);
        click(BUTTON_POSITIVE);

        // The account is not real-name after reset, so both checks answer onResult true.
        sdk.checkPreventAddiction(activity, true);
        sdk.checkPreventAddiction(activity, true);
    }
}

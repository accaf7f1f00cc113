/*
 * Robolectric tests of the SDK's non-payment flows, each starting from the fresh state SdkTestBase
 * builds. They cover the config read by applicationInit and what init sets up, login verified by
 * the local server and the ids derived from it, cancel and fast clicks, bad login input, logout
 * from either side, which role types reach the channel, the exit dialog and online timer, the
 * anti-addiction age rule and lifecycle logging. Checks read listener answers, VivoTestAccess,
 * toasts, logs and the requests the server received.
 */
package mobi.zendanix.integrate.game.method;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoTestAccess;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.SdkTestBase;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.store.AccountStore;
import mobi.zendanix.tj.core.crash.CrashHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameFlowTest extends SdkTestBase {

    @Test
    public void applicationInitReadsConfigAndInitStartsPlatform() {
        // appId is a field on BaseGameMethod, read through the cast.
        assertEquals("105612345", ((BaseGameMethod) sdk).appId);
        assertEquals(1001, Constants.ZENDANIX_GAME_ID);
        sdk.init(activity);
        assertEquals("onInitSuccess", lastAnswer());
        // Init starts the statistics module, which registers its crash handler as the JVM's
        // default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("vivo", sdk.getChannelLabel());
        assertEquals("vivo", sdk.getInnerChannelLabel());
        assertEquals("union v4.7.4.1", sdk.getVersion());
    }

    @Test
    public void loginVerifiesWithServerAndKeepsAccount() throws Exception {
        sdk.init(activity);
        login();
        String vivoOpenId = ((BaseGameMethod) sdk).openId;
        // The verify request carries the configured app id, the channel's open id and the game id.
        JSONObject verify = awaitRequests("/user/verify", 1).get(0);
        assertEquals("105612345", verify.getString("app_id"));
        assertEquals(vivoOpenId, verify.getString("open_id"));
        assertEquals(1001, verify.getInt("game_id"));
        // The game sees the channel open id with a "cp_" prefix, getCpOpenId returns its argument
        // unless it is empty, and the core user gets a "zdx_" prefix.
        assertEquals("onLoginSuccess cp_" + vivoOpenId + " " + AccountStore.getUser().getSessionKey(), lastAnswer());
        assertEquals("cp_" + vivoOpenId, sdk.getOpenId());
        assertEquals(sdk.getOpenId(), sdk.getCpOpenId(""));
        assertEquals("role-open", sdk.getCpOpenId("role-open"));
        assertEquals(vivoOpenId, sdk.getLoginAccount());
        assertEquals("zdx_" + vivoOpenId, sdk.getCoreUser(""));
    }

    @Test
    public void loginCancelAndFastClick() {
        sdk.init(activity);
        sdk.login(activity);
        click(BUTTON_NEGATIVE);
        assertEquals("onLoginCancel", lastAnswer());
        // A login straight after the cancel, with no wait, is refused with a toast and opens no
        // dialog.
        sdk.login(activity);
        assertEquals("点击太快", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOpenIdIsDroppedAndRefusedTokenFails() {
        sdk.init(activity);
        // An empty open id is dropped: no session key is saved.
        sdk.onVivoAccountLogin("player", "", "token");
        assertNull(AccountStore.getUser().getSessionKey());
        // An empty token makes verification fail with code 200, and no open id is kept.
        sdk.onVivoAccountLogin("player", "open-1", "");
        assertTrue(awaitAnswer("onLoginFailed").startsWith("onLoginFailed 200 "));
        assertNull(sdk.getOpenId());
    }

    @Test
    public void logoutFromGameAndFromSdk() {
        sdk.init(activity);
        login();
        sdk.logout(activity);
        assertEquals("onLogout", lastAnswer());
        assertNull(sdk.getOpenId());
        // The open id is set again by hand so that the SDK-side logout can be seen clearing it and
        // answering onLogout.
        AccountStore.getUser().setOpenId("cp_open");
        sdk.onVivoAccountLogout(0);
        assertEquals("onLogout", lastAnswer());
        assertNull(sdk.getOpenId());
    }

    @Test
    public void roleReportSendsOnlyCreateAndEnterServer() {
        RoleInfo levelUp = role("levelUp", "r1");
        // A level-up is not forwarded to the channel, yet it still becomes the last role info.
        sdk.reportRoleInfo(activity, levelUp);
        assertNull(VivoTestAccess.reportedRoleId());
        assertSame(levelUp, sdk.getLastRoleInfo());
        sdk.reportRoleInfo(activity, role(Constants.ROLE_TYPE_CREATE_ROLE, "r2"));
        assertEquals("r2", VivoTestAccess.reportedRoleId());
        sdk.reportRoleInfo(activity, role(Constants.ROLE_TYPE_ENTER_SERVER, "r3"));
        assertEquals("r3", VivoTestAccess.reportedRoleId());
    }

    /**
     * Also used by PaymentTest; level "9" shows up there as role_rank.
     */
    static RoleInfo role(String type, String id) {
        RoleInfo role = new RoleInfo();
        role.setRoleType(type);
        role.setRoleId(id);
        role.setRoleName("hero");
        role.setLevel("9");
        role.setVip("2");
        role.setAreaId("s1");
        role.setArea("server one");
        return role;
    }

    @Test
    public void exitCancelAndConfirmStopsTimer() throws Exception {
        sdk.init(activity);
        // Captured before exit because onlineTimer only finds live threads.
        Thread timer = onlineTimer();
        sdk.exit(activity);
        click(BUTTON_NEGATIVE);
        // Cancel answers code 1 "cancel" and confirm answers code 0 "exit".
        assertEquals("onCancel 1 cancel", lastAnswer());
        sdk.exit(activity);
        click(BUTTON_POSITIVE);
        assertEquals("onExit 0 exit", lastAnswer());
        // Confirming exit stops the timer thread; join waits up to 5 s for it.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void antiAddictionAgeRule() {
        sdk.init(activity);
        List<String> results = new ArrayList<>();
        // Real-name at 17 answers true and at 18 false, while an account without real name answers
        // true whatever its age, so 18 is the first age that passes.
        VivoTestAccess.setRealName(true, 17);
        sdk.checkPreventAddiction(activity, true);
        results.add(lastAnswer());
        VivoTestAccess.setRealName(true, 18);
        sdk.checkPreventAddiction(activity, true);
        results.add(lastAnswer());
        VivoTestAccess.setRealName(false, 30);
        sdk.checkPreventAddiction(activity, true);
        results.add(lastAnswer());
        assertEquals(List.of("onResult true", "onResult false", "onResult true"), results);
        assertEquals("实名制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleCallsReachSdk() {
        // These calls work without init and are logged under the ZendaNix tag.
        sdk.onResume(activity);
        sdk.onActivityResult(activity, 5, 1, null);
        sdk.onDestroy(activity);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZendaNix")) {
            logged.add(item.msg);
        }
        assertTrue(logged.containsAll(List.of("onResume", "onActivityResult requestCode=5, resultCode=1", "onDestroy")));
    }
}

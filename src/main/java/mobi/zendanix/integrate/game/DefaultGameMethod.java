/*
 * The channel-independent part of the SDK that a game calls. The game hands in its listeners and
 * calls the public methods from its Application and Activity; each public call runs a protected
 * step that the channel subclass fills in. It reads the channel config, asks the platform server
 * to verify a login and to make a pay order, keeps the account in AccountStore and the last
 * reported role, and starts and stops the statistics module.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequester;
import mobi.zendanix.integrate.http.JsonResponseParser;
import mobi.zendanix.integrate.order.ChannelOrder;
import mobi.zendanix.integrate.store.AccountStore;
import mobi.zendanix.integrate.store.RequestParamBuilder;
import mobi.zendanix.integrate.util.DeviceUtil;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.integrate.util.StringUtil;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DefaultGameMethod {
    /**
     * The channel config, a classpath resource shipped with the library.
     */
    public static final String CONFIG_RESOURCE = "zendanix_channel.json";
    private static final String LOGIN_URL = "https://api.gameplatform.example/user/verify";
    private static final String ORDER_URL = "https://pay.gameplatform.example/vivo/order";

    protected Context appContext;
    protected JSONObject channelConfig = new JSONObject();
    protected String channelInfo = "";
    protected Activity currentActivity;

    protected InitListener initListener;
    protected LoginListener loginListener;
    protected PayListener payListener;
    protected ExitListener exitListener;
    protected PreventAddictionListener preventAddictionListener;

    private RoleInfo lastRoleInfo;

    protected DefaultGameMethod(Context context) {
        appContext = context;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setPreventAddictionListener(PreventAddictionListener preventAddictionListener) {
        this.preventAddictionListener = preventAddictionListener;
    }

    /**
     * Called from the game's Application.onCreate.
     */
    public void applicationInit(Context context) {
        appContext = context;
        try {
            InputStream in = DefaultGameMethod.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
            channelConfig = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            Constants.ZENDANIX_GAME_ID = channelConfig.optInt("GAME_ID");
            Constants.ZENDANIX_PACKET_ID = channelConfig.optInt("PACKET_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.DEVICE_ID = DeviceUtil.getDeviceInfo(context).getAndroidId();
    }

    /**
     * Called from the game's first Activity; the init listener answers.
     */
    public void init(Activity activity) {
        currentActivity = activity;
        initChannel(activity);
    }

    protected abstract void initChannel(Activity activity);

    protected void initPlatform(Activity activity, String appId) {
        logInfo("initPlatform appId=" + appId);
        ZendaNixTjSdk.start(activity);
    }

    public void login(Activity activity) {
        channelLogin(activity);
    }

    protected void channelLogin(Activity activity) {
        logInfo("channelLogin");
    }

    public void logout(Activity activity) {
        channelLogout(activity);
    }

    protected abstract void channelLogout(Activity activity);

    protected void notifyLogout(Activity activity) {
        AccountStore.resetUser();
        loginListener.onLogout();
    }

    /**
     * Asks the platform server about the channel's login; on its answer the account is kept in
     * AccountStore and the login listener is told.
     */
    protected void verifyLogin(final Activity activity, String appId, String openId, final String token, String ext) {
        JSONObject params = RequestParamBuilder.buildParams(activity, ext, true);
        try {
            params.put("app_id", appId);
            params.put("open_id", openId);
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequester<JSONObject>(appContext, null, new JsonResponseParser(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String coreUser = data.optString("core_user");
                String sessionKey = data.optString("session_key");
                AccountStore.saveUser(activity, coreUser, sessionKey, token);
                AccountStore.saveLoginAccount(activity, coreUser, data.optString("login_account"), token);
                AccountStore.getUser().setOpenId(data.optString("open_id"));
                loginListener.onLoginSuccess(getOpenId(), sessionKey);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                logInfo("verifyLogin failed: " + message);
                loginListener.onLoginFailed(responseCode, message);
            }
        }).post(LOGIN_URL, params.toString());
    }

    public void onResume(Activity activity) {
        logInfo("onResume");
    }

    public abstract void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logInfo("onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    public void reportRoleInfo(Activity activity, RoleInfo roleInfo) {
        submitRoleInfo(activity, roleInfo);
    }

    protected void submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        lastRoleInfo = roleInfo;
    }

    public RoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    /**
     * Asks the platform server for the channel order of this payment and hands it to channelPay;
     * a refused request reaches the pay listener as onPayFinished(2, message).
     */
    public void pay(final Activity activity, final PayInfo payInfo) {
        JSONObject params = RequestParamBuilder.buildParams(activity, "", true);
        try {
            params.put("app_id", payInfo.getAppId());
            params.put("co_order_id", payInfo.getCpOrderId());
            params.put("amount", payInfo.getTotalFee());
            params.put("product_name", payInfo.getProductName());
            params.put("product_desc", payInfo.getProductDesc());
            params.put("role_server_id", payInfo.getGameServerId());
            params.put("cp_open_id", getOpenId());
            params.put("other_ext", payInfo.getExt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequester<JSONObject>(appContext, null, new JsonResponseParser(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                channelPay(activity, payInfo, new ChannelOrder(data));
            }

            @Override
            public void onFailure(int responseCode, String message) {
                logInfo("order failed: " + message);
                payListener.onPayFinished(2, message);
            }
        }).post(ORDER_URL, params.toString());
    }

    protected abstract void channelPay(Activity activity, PayInfo payInfo, ChannelOrder payOrder);

    public void exit(Activity activity) {
        channelExit(activity);
    }

    protected abstract void channelExit(Activity activity);

    /**
     * Runs when the player confirms the exit: stops what initPlatform started.
     */
    protected void onGameExit() {
        ZendaNixTjSdk.stop();
    }

    public abstract void checkPreventAddiction(Activity activity, boolean isOpenDialog);

    public abstract String getChannelLabel();

    public abstract String getInnerChannelLabel();

    public abstract String getVersion();

    public String getZendanixVersion() {
        return Constants.SERIAL_VERSION;
    }

    public String getLoginAccount() {
        return AccountStore.getUser().getLoginAccount();
    }

    public String getOpenId() {
        return AccountStore.getUser().getOpenId();
    }

    /**
     * The game's open id for a role: the role's own, or the logged-in one when the role has none.
     */
    public String getCpOpenId(String openId) {
        return StringUtil.isEmpty(openId) ? getOpenId() : openId;
    }

    /**
     * The core user of the logged-in account, which the role's open id belongs to.
     */
    public String getCoreUser(String openId) {
        return AccountStore.getUser().getCoreUser();
    }

    protected void logInfo(String message) {
        Log.i(LogUtil.TAG, message);
    }

    protected void logDebug(String message) {
        LogUtil.log(message);
    }
}

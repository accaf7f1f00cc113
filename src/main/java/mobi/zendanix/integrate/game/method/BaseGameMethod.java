/*
 * Connects the shared game-integration layer to the vivo union SDK. applicationInit initialises
 * the SDK with APP_ID from the channel config. initChannel registers this object as the account
 * callback, and the SDK reports login, logout and payment results back through the callback
 * methods below, which pass them on to the generic listeners. Shared state runs across calls:
 * appId is set at init and used for payment and login verification, and openId is set by the login
 * callback and used as the payer id and for missed-order queries. Paid orders and lost orders both
 * go through repayOrder, which posts to the server and reports completion to the SDK only when the
 * server answers code "0".
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequester;
import mobi.zendanix.integrate.order.ChannelOrder;
import mobi.zendanix.integrate.store.AccountStore;
import mobi.zendanix.integrate.util.LogUtil;
import mobi.zendanix.integrate.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认的Vivo游戏接口类
 */
public class BaseGameMethod extends DefaultGameMethod implements VivoAccountCallback, VivoPayCallback {
    /**
     * Static, so every instance shares one click window; it starts at 0, so the first isFastClick
     * call sees a huge gap and is never treated as fast.
     */
    private static long lastClickTime;
    /**
     * Endpoint that repayOrder posts each paid or lost order to.
     */
    private static final String REPAY_URL = "https://pay.gameplatform.example/vivo/repay";
    /**
     * The order handed to the most recent channelPay call; each payment overwrites it.
     */
    private ChannelOrder payOrder;

    /**
     * Stays empty until applicationInit reads APP_ID; if that read throws, initSdk is skipped too,
     * because both sit in the same try block.
     */
    String appId = "";//应用编号
    /**
     * Empty until onVivoAccountLogin receives a non-empty openId, so a payment made before login
     * sends an empty ext uid.
     */
    String openId = "";//用户ID

    protected BaseGameMethod(Context context) {
        super(context);
    }

    @Override
    public String getChannelLabel() {
        return getInnerChannelLabel();
    }

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        try {
        	appId = channelConfig.getString("APP_ID");
            // 初始化vivo接口
            VivoUnionSDK.initSdk(context, appId, false);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        //注册丢单事件回调接口
        VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> list) {
                // 拿到丢失订单列表，执行进一步处理
                for (int i = 0; i < list.size(); i++) {
                    // Each lost order is repaid with isMissOrder true, so its completion is
                    // reported through MissOrderHelper instead of straight to the SDK.
                    repayOrder(list.get(i), true);
                }
            }
        });
    }

    @Override
    protected void initChannel(Activity activity) {
        //注册回调接口
		VivoUnionSDK.registerAccountCallback(activity, this);
        //子渠道信息回调接口
		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String s) {
                // This callback can fire later than the log line below, so that line shows
                // whatever value channelInfo held when it ran.
                channelInfo = s;
            }
        });
        logInfo("init channelInfo=" + channelInfo);
        initPlatform(activity, appId);
        //通知SDK用户已同意隐私协议
		VivoUnionSDK.onPrivacyAgreed(activity);
        // Success is signalled without any check of the earlier steps, and only after the privacy
        // consent call.
        initListener.onInitSuccess();
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
    }

    @Override
    protected void channelLogin(Activity activity) {
        super.channelLogin(activity);
        // Kept for the SDK callbacks that have no activity of their own: saving the account,
        // verifying login and the real-name dialog all use currentActivity.
        this.currentActivity = activity;
        //多次点击处理
		if (!isFastClick()) {
			//游戏内调用登录接口
            VivoUnionSDK.login(activity);
        } else {
            Toast.makeText(activity, "点击太快", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 判断是否快速点击
     */
    public boolean isFastClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}else {
			lastClickTime = currentTime;
			return false;
		}
	}

    @Override
    protected void channelLogout(Activity activity) {
        logInfo("channel logout");
        notifyLogout(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only logs and does not call the parent's onDestroy.
        logInfo("onDestroy");
    }

    @Override
    protected void submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        super.submitRoleInfo(activity, roleInfo);
        //创建角色或进入服务器时上报角色信息
        if (roleInfo != null && (Constants.ROLE_TYPE_CREATE_ROLE.equals(roleInfo.getRoleType()) || Constants.ROLE_TYPE_ENTER_SERVER.equals(roleInfo.getRoleType()))) {
        	VivoRoleInfo info = new VivoRoleInfo(roleInfo.getRoleId(), roleInfo.getLevel(), roleInfo.getRoleName(), roleInfo.getAreaId(), roleInfo.getArea());
            VivoUnionSDK.reportRoleInfo(info);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // The vivo app id is stamped onto the pay info before the parent pay flow runs.
        payInfo.setAppId(appId);
        //支付前再次获取子渠道信息
		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String s) {
                // Logs the previous channelInfo and only then stores the new value.
                logInfo("pay channelInfo=" + channelInfo);
                channelInfo = s;
            }
        });
        super.pay(activity, payInfo);
    }

    @Override
    protected void channelPay(Activity activity, PayInfo payInfo, ChannelOrder payOrder) {
        //保存订单信息
    	this.payOrder = payOrder;

        // Maps the server-built order onto the SDK request: the amount is turned into a string,
        // the signature comes from the order, and openId becomes the ext uid. The result comes
        // back through onVivoPayResult because this object is passed as the callback.
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        //应用编号
		builder.setAppId(payOrder.getAppId())
		         //应用订单号
                 .setCpOrderNo(payOrder.getOrderId())
                 //应用支付回调地址
                 .setNotifyUrl(payOrder.getNotifyUrl())
                 //商品名称
                 .setProductName(payOrder.getProductName())
                 //商品描述
                 .setProductDesc(payOrder.getProductDesc())
                 //下单金额
                 .setOrderAmount(String.valueOf(payOrder.getAmount()))
                 //应用支付签名串
                 .setVivoSignature(payOrder.getSign())
                 //用户号
                 .setExtUid(openId);
        VivoPayInfo vivoPayInfo = builder.build();
        logDebug("  vivoPayInfo.toString() = " + vivoPayInfo);
        VivoUnionSDK.payV2(activity, vivoPayInfo, this);
    }

    @Override
    protected void channelExit(Activity activity) {
        logInfo("channelSdkExit");
        // Cancel reports (1,"cancel") and confirm reports (0,"exit") to exitListener, and both
        // skip the report when no listener is set. On confirm, onGameExit runs first, and any
        // exception from either step is caught and printed.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            //取消退出
			@Override
			public void onExitCancel() {
                logDebug("退出取消");
                if (exitListener != null) {
                    exitListener.onCancel(1, "cancel");
                }

            }
            //确认退出
			@Override
			public void onExitConfirm() {
				try {
					logDebug("退出确定");
					onGameExit();
					if (exitListener != null) {
                        exitListener.onExit(0, "exit");
                    }
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
    }

    @Override
    public void checkPreventAddiction(Activity activity, boolean isOpenDialog) {
		VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() { //是否防沉迷回调
            @Override
            public void onGetRealNameInfoSucc(boolean isReal, int age) {
                if(preventAddictionListener != null) {
                    // Minors and users without real-name data are both restricted. Example:
                    // isReal=true with age 17 gives true, isReal=true with age 18 gives false, and
                    // isReal=false gives true and also opens the real-name dialog.
                    boolean isPrevent = !(isReal && age >= 18);

                    if (!isReal)fillRealName();

                    // Nothing here runs without a listener; on failure the user counts as one
                    // without real-name data.
                    preventAddictionListener.onResult(isPrevent);
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                if (preventAddictionListener != null) {
                    preventAddictionListener.onResult(true);
                }
            }
        });
    }

    @Override
    public void onVivoAccountLogin(String username, String openId, String authToken) {
//        username = vivo账号名称
//        openid = 该用户在游戏或应用中对应vivo账号的唯一标识，同一个游戏或应用，不同用户openid一定不同，同一个用户在同一个游戏或应用中始终不变。
//        authtoken = 认证服务器使用的认证密钥
    	//登陆的回调
        logInfo("帐号登录成功的回调");
        logDebug("name=" + username + ", openid=" + openId);
        // An empty openId drops the callback entirely: no account is saved, no verification runs
        // and no listener is told.
        if(!StringUtil.isEmpty(openId)) {
            this.openId = openId;
            VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                @Override
                public void onReadResult(String s) {
                    channelInfo = s;
                }
            });
            logInfo("login channelInfo=" + channelInfo);
            try {
            	//存储账号数据
                AccountStore.saveUser(currentActivity, "", username, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //查询丢单结果
            MissOrderHelper.queryMissOrderResult(openId);
            // The server-side login check uses the appId set at init together with the token the
            // SDK just returned.
            verifyLogin(currentActivity, this.appId, openId, authToken, "");
        }
    }

    @Override
    public void onVivoAccountLogout(int result) {
        logInfo("帐号登录回调");
        // The SDK's logout is turned into the shared logout notice, using the last activity seen
        // by channelLogin.
        notifyLogout(currentActivity);
    }
    //取消
	@Override
    public void onVivoAccountLoginCancel() {
        logInfo("帐号登录取消回调");
        loginListener.onLoginCancel();
    }
    //向服务端提交补单，成功后上报订单完成
    private void repayOrder(final OrderResultInfo resultInfo, final boolean isMissOrder) {
        HttpRequester<QueryOrderResult> requester = new HttpRequester<QueryOrderResult>(appContext, null,
                new QueryOrderResultParser(),
                new HttpCallback<QueryOrderResult>() {
                    @Override
                    public void onSuccess(QueryOrderResult result) {
                        if ("0".equals(result.getCode())) {
                            List<String> transNoList = new ArrayList<String>();
                            transNoList.add(resultInfo.getTransNo());
                            if (isMissOrder) {
                                MissOrderHelper.reportMissOrderComplete(transNoList);
                            } else {
                                VivoUnionSDK.reportOrderComplete(transNoList, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                        logInfo("getSign failed = " + message);
                    }
                });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
            jsonObject.put("channel_order_id", resultInfo.getTransNo());
            jsonObject.put("order_id", resultInfo.getCpOrderNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post(REPAY_URL, jsonObject.toString());
    }
    // vivo 的 实名认证
    private void fillRealName() {
        // Status values as logged: 0 already verified, 1 verified now (with toast), 2 failed (with
        // toast), 3 unknown, 4 plugin too old, 5 not a vivo device; any other value is ignored.
        VivoUnionSDK.fillRealNameInfo(currentActivity, new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int status) {
                switch (status){
                    case 0:
                        LogUtil.log("用户已实名制");
                        break;
                    case 1:
                        Toast.makeText(currentActivity, "实名制成功", Toast.LENGTH_SHORT).show();
                        LogUtil.log("实名制成功");
                        break;
                    case 2:
                        Toast.makeText(currentActivity, "实名制失败", Toast.LENGTH_SHORT).show();
                        LogUtil.log("实名制失败");
                        break;
                    case 3:
                        LogUtil.log("实名状态未知");
                        break;
                    case 4:
                        LogUtil.log("apk版本不支持，请去应用商店更新vivo服务安全插件");
                        break;
                    case 5:
                        LogUtil.log("非vivo手机不支持");
                        break;
                }
            }
        });
    }
    //支付结果回调
    @Override
    public void onVivoPayResult(int resultCode, OrderResultInfo resultInfo) {
        logDebug("onVivoPayResult: " + resultInfo.getTransNo());
        logInfo("支付回调");
        if (resultCode == 0) {
            logInfo("支付成功");
            payListener.onPaySuccess();
            repayOrder(resultInfo, false);
        } else if (resultCode == -1) {
            logInfo("支付取消");
            payListener.onPayCancel();
        } else if (resultCode == -100){
            logInfo("未知状态，请查询订单");
            payListener.onPayFinished(3, Constants.STRING_PAY_FINISH);
        } else {
            logInfo("支付失败");
            payListener.onPayFinished(resultCode, "支付失败");
        }
        //查询丢单
        MissOrderHelper.queryMissOrderResult(openId);
    }

    @Override
    public String getInnerChannelLabel() {
        // Also returned by getChannelLabel and sent with the package check in
        // PackageCheckPayMethod.
        return "vivo";
    }

    @Override
    public String getVersion() {
        return "union v4.7.4.1";
    }
}

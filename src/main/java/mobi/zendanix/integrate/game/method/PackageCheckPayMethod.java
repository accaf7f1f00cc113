/*
 * Puts a package check in front of the vivo payment. pay switches to the UI thread and asks
 * SubpackChecker about this game, packet, account, channel label and version. Mode 1 falls back to
 * the normal vivo flow in BaseGameMethod. Any other mode builds a JSON order and opens the payment
 * page returned by the check through PayLauncher. That page's result comes back via
 * onActivityResult with request code 910 and result code 512, and PayLauncher hands it to
 * payListener.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.subpack.pay.CheckCallback;
import mobi.zendanix.sdk.subpack.pay.CheckType;
import mobi.zendanix.sdk.subpack.pay.PayLauncher;
import mobi.zendanix.sdk.subpack.pay.SubpackChecker;
import mobi.zendanix.sdk.subpack.pay.model.CheckResult;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.store.RequestParamBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageCheckPayMethod extends BaseGameMethod {

    private final boolean enabled = false;

    protected PackageCheckPayMethod(Context context) {
        super(context);
    }


    @Override
    public void pay(final Activity activity, final PayInfo info) {
        // The whole check, including its callback's choice of payment path, is started from the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubpackChecker.check(activity, CheckType.CHECK_PACKAGE, Constants.ZENDANIX_GAME_ID,
                        Constants.ZENDANIX_PACKET_ID,getLoginAccount(), getInnerChannelLabel(), getZendanixVersion(),
                        new CheckCallback() {
                    @Override
                    public void onResult(CheckResult result) {
                        if(result.getMode() == 1) { //模式为1时直接支付
                            payDirect(activity, info);
                        } else {
                            openPayment(activity, info, result);
                        }
                    }
                });
            }
        });
    }

    protected void payDirect(Activity activity, PayInfo info) {
        // Goes through BaseGameMethod.pay, so the app id is stamped and channel info refreshed
        // exactly as in a plain vivo payment.
        super.pay(activity, info);
    }

    protected void openPayment(Activity activity, PayInfo info, CheckResult result) {
        // Written to a static field, so the subject from the latest check stays visible
        // process-wide.
        Constants.SUBJECT_ID = result.getSubject();
        JSONObject params = RequestParamBuilder.buildParams(activity, "", false);
        String jsonString = "";
        // When buildParams returns null, startPay is still called, with an empty string as the
        // body.
        if(params != null) {
            try {
                params.put("amount", info.getTotalFee());
                params.put("co_order_id", info.getCpOrderId());
                params.put("role_server_id", info.getGameServerId());
                params.put("ratio", info.getRatio());
                params.put("coin_name", info.getCoinName());
                params.put("app_id", info.getAppId());
                params.put("platform", Constants.RH_SDK_PLATFORM);
                RoleInfo roleInfo = getLastRoleInfo();
                // Prefers the open id of the last reported role, passed through getCpOpenId and
                // getCoreUser; with no role it falls back to the login-level values.
                if (roleInfo != null) {
                    params.put("cp_open_id", getCpOpenId(roleInfo.getOpenId()));
                    params.put("core_user", getCoreUser(roleInfo.getOpenId()));
                } else {
                    params.put("cp_open_id", getOpenId());
                    params.put("core_user", getLoginAccount());
                }
                JSONObject other = info.getExt();
                // A missing ext is replaced, so other_ext is always sent and always carries
                // child_channel_info, as "" when channelInfo is null.
                if (other == null) {
                    other = new JSONObject();
                }
                other.put("child_channel_info", channelInfo != null? channelInfo : "");
                if (roleInfo != null) {
                    other.put("role_id", roleInfo.getRoleId());
                    other.put("role_name", roleInfo.getRoleName());
                    other.put("role_rank", roleInfo.getLevel());
                    other.put("role_vip", roleInfo.getVip());
                }
                params.put("other_ext", other);
            } catch(JSONException e) {
                // A failed put leaves the remaining keys unset, but the partial params are still
                // serialised and sent.
                e.printStackTrace();
            }
            jsonString = params.toString();
        }

        PayLauncher.startPay(activity,result.getPayUrl(),
                jsonString,
                result.getPayKey());



    }


    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Only the 910/512 pair belongs to this payment page; a null intent on that pair is
        // ignored and not passed to the parent.
        if(requestCode == PayLauncher.REQUEST_CODE && resultCode == PayLauncher.RESULT_CODE) {
            if(data != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayLauncher.handleActivityResult(payListener, requestCode, resultCode, data);
                    }
                });
            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

}

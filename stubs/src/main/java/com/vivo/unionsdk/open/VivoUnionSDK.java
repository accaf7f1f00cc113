/*
 * Stand-in for the vivo union SDK (sign-in and billing; not served by any registry): called
 * members only. Login and exit ask with a plain two-button dialog. Pay answers unpaid (-1); only
 * test code may switch the package-private paid flag on. A paid order is a lost order until it is
 * reported complete, and the lost-order query hands a user's lost orders to the registered
 * handler. The account's real-name data is this stand-in's own: not real-named until filled in.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {

    static boolean paid;
    static boolean realName;
    static int age;
    static VivoRoleInfo reportedRole;

    private static String appId = "";
    private static MissOrderEventHandler missOrderHandler;
    private static VivoAccountCallback accountCallback;
    /** Lost orders by trans no. */
    static final Map<String, OrderResultInfo> lostOrders = new LinkedHashMap<>();
    private static int transCount;

    /**
     * Only the id is kept; context and debug are ignored, so nothing is set up here, unlike the
     * real initSdk, which starts the union SDK.
     */
    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("vivo_child_" + appId);
    }

    /**
     * Empty body: consent changes nothing in this stub, whereas the real SDK waits for this call
     * before it starts its own work.
     */
    public static void onPrivacyAgreed(Context context) {
    }

    public static void login(final Activity activity) {
        ask(activity, "vivo 帐号登录", new Runnable() {
            @Override
            public void run() {
                String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String openId = "vivo" + Integer.toHexString((device + appId).hashCode());
                accountCallback.onVivoAccountLogin("vivo_user", openId, UUID.randomUUID().toString());
            }
        }, new Runnable() {
            @Override
            public void run() {
                accountCallback.onVivoAccountLoginCancel();
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRole = roleInfo;
        System.out.println("[vivo] role reported: " + roleInfo.roleId);
    }

    /**
     * No payment screen opens, and the callback runs on the calling thread before this method
     * returns, whereas the real payV2 opens vivo's payment flow and answers later.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        System.out.println("[vivo] payV2 " + payInfo + (paid ? ": paid" : ": not paid"));
        OrderResultInfo result = new OrderResultInfo("vivo" + (++transCount), payInfo.cpOrderNo);
        result.payer = payInfo.extUid;
        callback.onVivoPayResult(paid ? 0 : -1, result);
        if (paid) {
            lostOrders.put(result.getTransNo(), result);
        }
    }

    public static void queryMissOrderResult(String openId) {
        List<OrderResultInfo> list = new ArrayList<>();
        for (OrderResultInfo order : lostOrders.values()) {
            if (order.payer.equals(openId)) {
                list.add(order);
            }
        }
        if (!list.isEmpty() && missOrderHandler != null) {
            missOrderHandler.process(list);
        }
    }

    public static void reportOrderComplete(List<String> transNoList, boolean isMissOrder) {
        System.out.println("[vivo] complete " + transNoList + (isMissOrder ? " (lost orders)" : ""));
        lostOrders.keySet().removeAll(transNoList);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        ask(activity, "退出游戏?", new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onExitCancel();
            }
        });
    }

    /**
     * Answers from the static fields with no account query; age stays 0 until fillRealNameInfo
     * sets it.
     */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(realName, age);
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        if (realName) {
            callback.onRealNameStatus(0);
        } else {
            realName = true;
            age = 18;
            callback.onRealNameStatus(1);
        }
    }

    private static void ask(Activity activity, String title, final Runnable confirm, final Runnable cancel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm.run();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.run();
                    }
                })
                .show();
    }
}

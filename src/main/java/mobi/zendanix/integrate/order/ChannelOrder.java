/*
 * Immutable copy of the order fields in the platform server's data object, built in
 * DefaultGameMethod.pay's onSuccess and passed to channelPay. The opt readers never throw: a
 * missing string key reads as "", and a missing or non-numeric amount as 0, so even an empty data
 * object yields an order with blank fields.
 */
package mobi.zendanix.integrate.order;

import org.json.JSONObject;

/**
 * 渠道订单: the order the platform server makes for a vivo payment, read from the data of its
 * answer.
 */
public class ChannelOrder {

    private final String appId;
    private final String orderId;
    private final String notifyUrl;
    private final String productName;
    private final String productDesc;
    private final int amount;
    private final String sign;

    public ChannelOrder(JSONObject data) {
        appId = data.optString("app_id");
        orderId = data.optString("order_id");
        notifyUrl = data.optString("notify_url");
        productName = data.optString("product_name");
        productDesc = data.optString("product_desc");
        // optInt also accepts a numeric string, so 600 and "600" both give 600.
        amount = data.optInt("amount");
        sign = data.optString("sign");
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public String getSign() {
        return sign;
    }
}

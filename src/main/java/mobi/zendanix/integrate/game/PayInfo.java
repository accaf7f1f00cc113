/*
 * Plain holder the game fills for one payment. DefaultGameMethod.pay reads it into the platform
 * order request, then hands the same object to channelPay together with the ChannelOrder built
 * from the server's answer. No setter checks its value, so a null or zero passes straight into the
 * request.
 */
package mobi.zendanix.integrate.game;

import org.json.JSONObject;

/**
 * 支付信息, filled by the game; the amount is in the smallest currency unit.
 */
public class PayInfo {

    private String appId;
    /**
     * The game's own order id, sent to the platform server under the key co_order_id.
     */
    private String cpOrderId;
    /**
     * Sent as amount, as the same int with no conversion.
     */
    private int totalFee;
    private String productName;
    private String productDesc;
    /**
     * Sent under the key role_server_id.
     */
    private String gameServerId;
    private int ratio;
    private String coinName;
    /**
     * Sent as other_ext; org.json's put removes the key when given null, so an unset ext leaves
     * other_ext out of the request entirely.
     */
    private JSONObject ext;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }
}

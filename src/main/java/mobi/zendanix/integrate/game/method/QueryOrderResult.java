/*
 * Holds the server's answer to a repay request, filled in by QueryOrderResultParser. repayOrder
 * reads only the code; the other fields are filled only when the code is "0" and the response has
 * data and params blocks. Otherwise they keep their defaults: null for strings and 0 for the
 * amount.
 */
package mobi.zendanix.integrate.game.method;

/**
 * 查询订单的实体类
 */
public class QueryOrderResult {
    /**
     * Compared with "0" to decide success; the parser stores "" when the key is missing, and the
     * field stays null if the JSON could not be parsed at all.
     */
    private String code;//返回值 0代表成功，其他代表失败
    private String message;//响应的错误信息
    /**
     * Filled from the data block, not from params.
     */
    private String signature;//响应签名
    private String version;//版本
    private String signMethod;//签名方法
    private String appId;//应用编号
    private String cpId;//cp编号
    private String cpOrderNumber;//cp订单号
    private String orderNumber;//订单号
    /**
     * The parser uses optInt, so a missing or non-numeric amount becomes 0.
     */
    private int orderAmount;//订单支付的金额

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    @Override
    public String toString() {
        return "QueryOrderResult{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", signature='" + signature + '\'' +
                ", version='" + version + '\'' +
                ", signMethod='" + signMethod + '\'' +
                ", appId='" + appId + '\'' +
                ", cpId='" + cpId + '\'' +
                ", cpOrderNumber='" + cpOrderNumber + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderAmount='" + orderAmount + '\'' +
                '}';
    }
}

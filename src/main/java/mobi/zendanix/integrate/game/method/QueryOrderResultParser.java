/*
 * Turns the raw repay response into a QueryOrderResult. The code and message are always copied.
 * Signature and order details are read only when the code is "0" and the nested blocks exist.
 * Unparseable JSON is printed and returns an empty result whose null code repayOrder treats as
 * failure.
 */
package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析查询订单的解析类
 */
public class QueryOrderResultParser implements ResponseParser {
    @Override
    public Object parseResponse(String s) {
        return parse(s);
    }

    public QueryOrderResult parse(String jsonString) {
        QueryOrderResult result = new QueryOrderResult();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            result.setCode(code);
            result.setMessage(message);
            // Example: {"code":"0","data":{"params":{"orderAmount":600}}} sets code "0", leaves
            // the signature as "", and sets the amount to 600; with code "1" only the code and
            // message are set.
            if ("0".equals(code)) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    result.setSignature(dataObject.optString("signature"));
                    JSONObject paramsObject = dataObject.optJSONObject("params");
                    if (paramsObject != null) {
                        result.setVersion(paramsObject.optString("version"));
                        result.setSignMethod(paramsObject.optString("signMethod"));
                        result.setAppId(paramsObject.optString("appId"));
                        result.setCpId(paramsObject.optString("cpId"));
                        result.setCpOrderNumber(paramsObject.optString("cpOrderNumber"));
                        result.setOrderNumber(paramsObject.optString("orderNumber"));
                        result.setOrderAmount(paramsObject.optInt("orderAmount"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Lost orders: vivo hands the paid orders of a user that were never reported complete to the
 * handler registered in applicationInit, which repays each and reports it back here.
 */
package mobi.zendanix.integrate.game.method;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class MissOrderHelper {

    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    public static void reportMissOrderComplete(List<String> transNoList) {
        VivoUnionSDK.reportOrderComplete(transNoList, true);
    }
}

/*
 * Receives SubpackChecker.check's result on the UI thread, success or not.
 */
package mobi.zendanix.sdk.subpack.pay;

import mobi.zendanix.sdk.subpack.pay.model.CheckResult;

public interface CheckCallback {
    void onResult(CheckResult result);
}

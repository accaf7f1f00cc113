/* Stand-in for the vivo union SDK (not served by any registry): called members only. */
package com.vivo.unionsdk.open;

public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}

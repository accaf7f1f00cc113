/* Stand-in for the vivo union SDK (not served by any registry): called members only. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> list);
}

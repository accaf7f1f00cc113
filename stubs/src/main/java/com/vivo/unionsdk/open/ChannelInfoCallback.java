/* Stand-in for the vivo union SDK (not served by any registry): called members only. */
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}

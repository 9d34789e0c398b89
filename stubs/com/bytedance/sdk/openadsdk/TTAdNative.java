// Stand-in for the ad SDK's TTAdNative: loads express ads (here blank views) for an AdSlot.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Loads ads for a request; results arrive on the main thread.
 */
public interface TTAdNative {

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}

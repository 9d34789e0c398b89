// Stand-in for the ad SDK's manager holder: creates ad loaders whose ads are blank views; nothing
// is fetched.
package com.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out ad loaders. A load answers on the main thread: an error for an empty code id, else the
 * slot's count of blank ads.
 */
public class AdManagerHolder {
    private static final AdManagerHolder INSTANCE = new AdManagerHolder();

    public static AdManagerHolder get() {
        return INSTANCE;
    }

    public TTAdNative createAdNative(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        return (slot, listener) -> main.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(-1, "empty code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(activity, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }
}

// Stand-in for the ad SDK's native express loader: loads one blank express ad through the
// TTAdNative stand-in into a container.
package com.adsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads one express ad of the given dp size, puts it alone in the container and reports success;
 * a load or render error reports failure.
 */
public class NativeExpressAdLoader {

    public void load(Activity activity, FrameLayout container, String adId, float width, float height, Listener listener) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        AdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        listener.onFailed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        container.removeAllViews();
                        container.addView(view);
                        listener.onSuccess();
                    }
                });
                ad.render();
            }
        });
    }

    public interface Listener {
        void onFailed();

        void onSuccess();
    }
}

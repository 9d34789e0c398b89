// Stand-in for the ad-place SDK's reward video: "plays" by reporting its events in order on the
// main thread; no video is fetched or shown.
package com.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Shows one reward video: an empty ad id reports an error; otherwise load, show and a completed
 * view with the reward asked for are reported, in that order.
 */
public class RewardVideoAd {

    public void show(Activity activity, String pid, int rewardAmount, String rewardName, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(pid)) {
                listener.onVideoError("empty ad id");
                return;
            }
            listener.onVideoLoadSuccess();
            listener.onAdShow();
            listener.onVideoComplete(true, rewardAmount, rewardName, false);
        });
    }

    public interface Listener {
        void onVideoComplete(boolean isComplete, int amount, String name, boolean errorShown);

        void onVideoLoadSuccess();

        void onAdShow();

        void onAdSkip();

        void onVideoError(String error);

        void onAdVideoBarClick();
    }
}

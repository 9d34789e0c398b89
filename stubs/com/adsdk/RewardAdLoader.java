// Stand-in for the ad SDK's reward ad loader: "plays" a reward video by reporting its events in
// order on the main thread; no video is fetched or shown.
package com.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Loads and plays one reward ad: an empty ad id reports an error; otherwise load, show, the reward
 * (the amount asked for and the extras' goldDaftId) and close are reported, in that order.
 */
public class RewardAdLoader {

    public void load(Activity activity, String adId, int rewardAmount, String extrasJson, Listener listener) {
        Map<?, ?> extras = new Gson().fromJson(extrasJson, Map.class);
        String goldDaftId = extras == null ? null : (String) extras.get("goldDaftId");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdError("empty ad id");
                return;
            }
            listener.onAdLoaded();
            listener.onAdShow();
            // The blank video is never clicked.
            listener.onReward(true, rewardAmount, goldDaftId, false);
            listener.onAdClose();
        });
    }

    public interface Listener {
        void onAdShow();

        void onReward(boolean logSuccess, int goldAmount, String goldDaftId, boolean clickFlag);

        void onAdError(String error);

        void onAdLoaded();

        void onAdClose();

        void onAdSkip();
    }
}

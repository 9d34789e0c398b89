// Stand-in for the ad SDK's default bodies of RewardAdLoader.Listener's close and skip callbacks.
package com.adsdk;

/**
 * What a reward listener does on close and skip when it does nothing of its own: nothing.
 */
public final class RewardAdListenerDefaults {

    public static void onAdClose(RewardAdLoader.Listener listener) {
    }

    public static void onAdSkip(RewardAdLoader.Listener listener) {
    }
}

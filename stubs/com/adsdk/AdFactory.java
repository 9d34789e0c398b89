// Stand-in for the ad-place SDK's ad factory: hands out the reward video stand-in.
package com.adsdk;

/**
 * Gives a new ad by kind.
 */
public final class AdFactory {

    /** "reward" gives a RewardVideoAd. */
    public static Object create(String type) {
        if ("reward".equals(type)) {
            return new RewardVideoAd();
        }
        throw new IllegalArgumentException("unknown ad: " + type);
    }
}

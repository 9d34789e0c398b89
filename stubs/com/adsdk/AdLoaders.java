// Stand-in for the ad SDK's loader lookup: hands out the reward and native express stand-in loaders.
package com.adsdk;

/**
 * Gives a new ad loader by kind.
 */
public final class AdLoaders {

    /** "reward" gives a RewardAdLoader, "nativeExpress" a NativeExpressAdLoader. */
    public static Object get(String type) {
        switch (type) {
            case "reward":
                return new RewardAdLoader();
            case "nativeExpress":
                return new NativeExpressAdLoader();
            default:
                throw new IllegalArgumentException("unknown ad loader: " + type);
        }
    }
}

// Stand-in for the ad-place SDK's campaign callback: told of each ad the campaign page asks for.
package com.adsdk;

/**
 * Receives the campaign page's ad requests.
 */
public abstract class CampaignCallback {

    /** The request as JSON ({adType, pid, requestId}); nothing happens by default. */
    public void showAd(String ad) {
    }
}

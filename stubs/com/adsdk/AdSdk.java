// Stand-in for the ad-place SDK's exposure and click reports: each report is logged, nothing is sent.
package com.adsdk;

import android.util.Log;

/**
 * Reports that an ad place was shown or clicked.
 */
public final class AdSdk {
    private static final String TAG = "AdSdk";

    public static void exposure(String placeId, String userId, String placeMateId) {
        Log.i(TAG, "exposure place=" + placeId + " user=" + userId + " mate=" + placeMateId);
    }

    public static void click(String placeId, String userId, String placeMateId) {
        Log.i(TAG, "click place=" + placeId + " user=" + userId + " mate=" + placeMateId);
    }
}

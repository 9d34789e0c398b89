// Stand-in for the ad SDK's TTAdDislike: the callback told which dislike reason the user chose.
package com.bytedance.sdk.openadsdk;

/**
 * The dislike choice offered for an ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

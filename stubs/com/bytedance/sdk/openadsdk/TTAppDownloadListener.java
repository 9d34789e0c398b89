// Stand-in for the ad SDK's TTAppDownloadListener: progress of an app download started from an ad.
package com.bytedance.sdk.openadsdk;

/**
 * Told how the download of an advertised app goes.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}

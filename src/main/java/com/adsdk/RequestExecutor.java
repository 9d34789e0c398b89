package com.adsdk;

/**
 * Sends a built request and reports to an ApiCallback.
 */
public interface RequestExecutor {
    <D> void postAsync(ApiCallback<D> callback);

    <D> void getAsync(ApiCallback<D> callback);
}

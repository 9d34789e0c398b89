package com.adsdk;

/**
 * What ApiRequest reports, on the main thread: onStart, then onSuccess (code 0) or onFailure, then
 * onResponse with the answer's notice if it has one, then onFinish; onError for a failed request.
 * The class implementing it must name D directly, as ApiRequest reads it to convert the data.
 */
public interface ApiCallback<D> {
    void onStart();

    void onSuccess(D data);

    void onFailure(int code, String msg, D data);

    void onError();

    void onFinish();

    default void onResponse(String notice) {
        ApiCallbackDefaults.onResponse(this, notice);
    }
}

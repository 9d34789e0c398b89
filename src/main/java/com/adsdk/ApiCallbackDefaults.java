package com.adsdk;

/**
 * The default handling of ApiCallback.onResponse: the notice is ignored.
 */
public class ApiCallbackDefaults {

    public static void onResponse(ApiCallback<?> callback, String notice) {
    }
}

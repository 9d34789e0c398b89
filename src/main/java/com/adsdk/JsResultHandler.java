package com.adsdk;

/**
 * Receives page handlers' replies: onResult hands them to handleJsCall.
 */
public interface JsResultHandler {
    default void onResult(String name, Object value) {
        handleJsCall(name, value);
    }

    default void handleJsCall(String name, Object value) {
    }
}

package com.ixbevia.lib_dwebview.dsbridge;

/**
 * Receives a page handler's reply to DWebView.callHandler.
 */
public interface ReturnCallback<T> {
    void onReturn(T value);
}

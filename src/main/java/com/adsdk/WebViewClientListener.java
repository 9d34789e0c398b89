/*
 * Callbacks for the web client's events: key events, load errors, page start and finish, and URL
 * overriding, in one overload that takes the request and one that takes the bare URL string.
 */
package com.adsdk;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

/**
 * The WebViewClient events BrowserWebViewClient hands on.
 */
public interface WebViewClientListener {
    boolean shouldOverrideKeyEvent(KeyEvent event);

    void onReceivedError(WebResourceRequest request, WebResourceError error);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    boolean shouldOverrideUrlLoading(WebResourceRequest request);

    boolean shouldOverrideUrlLoading(String url);
}

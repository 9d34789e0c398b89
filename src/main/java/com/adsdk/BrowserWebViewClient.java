/*
 * Adapts WebViewClient to WebViewClientListener, forwarding page start, page finish, navigation
 * and key events with the WebView argument dropped, and passing on load errors only for the main
 * frame.
 */
package com.adsdk;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the WebView's page events to a WebViewClientListener.
 */
public class BrowserWebViewClient extends WebViewClient {
    private final WebViewClientListener listener;

    public BrowserWebViewClient(String url, WebViewClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A failed image, script or frame leaves the page shown; only the page's own failure counts.
        if (request.isForMainFrame()) {
            listener.onReceivedError(request, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both the request-based and the older string-based overloads are forwarded, so the
        // listener decides whichever one the WebView calls; true stops the WebView from loading
        // the URL itself.
        return listener.shouldOverrideUrlLoading(request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return listener.shouldOverrideUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // True keeps the key event from the WebView, leaving it to the host app.
        return listener.shouldOverrideKeyEvent(event);
    }
}

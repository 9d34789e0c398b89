/*
 * Adapts WebChromeClient to ChromeClientListener, dropping the WebView argument from each
 * forwarded call and returning the listener's answer for the file chooser.
 */
package com.adsdk;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the WebView's progress, title and file chooser events to a ChromeClientListener.
 */
public class BrowserChromeClient extends WebChromeClient {
    private final ChromeClientListener listener;

    public BrowserChromeClient(ChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        listener.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true means the listener takes over filePathCallback and must invoke it, per
        // WebChromeClient's contract.
        return listener.onShowFileChooser(filePathCallback, fileChooserParams);
    }
}

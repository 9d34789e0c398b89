/*
 * The progress, title and file chooser events BrowserChromeClient forwards, stripped of the
 * WebView; newProgress runs from 0 to 100.
 */
package com.adsdk;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * The WebChromeClient events BrowserChromeClient hands on.
 */
public interface ChromeClientListener {
    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);
}

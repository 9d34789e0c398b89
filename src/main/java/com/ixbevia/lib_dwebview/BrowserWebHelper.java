/*
 * Configures a WebView for hosted pages and connects its client callbacks to a BrowserHost. The
 * constructor applies settings, letting the host adjust them first, then installs a WebView client
 * and a Chrome client built from listeners. The shared flags track each load: a page start clears
 * loadFailed, progress of 30 injects the init script once, an error stops injection and shows the
 * host's error page, and page finish re-arms injection. callHandler sends named calls into the
 * page through the DWebView bridge. release() drops the host and view so later callbacks no longer
 * reach them.
 */
package com.ixbevia.lib_dwebview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.dsbridge.ReturnCallback;
import com.adsdk.AppUtils;
import com.adsdk.BrowserChromeClient;
import com.adsdk.BrowserWebViewClient;
import com.adsdk.ChromeClientListener;
import com.adsdk.JsResultHandler;
import com.adsdk.WebViewClientListener;
import com.adsdk.WebViewOptions;

public class BrowserWebHelper {

    /**
     * True once the init script has run for the current page; cleared in onPageFinished so the
     * next page gets it again.
     */
    boolean jsInjected;
    String initScript;
    WebViewOptions options;
    BrowserHost callback;

    String url;
    BrowserWebViewClient webViewClient;
    BrowserChromeClient chromeClient;
    /**
     * Set once progress reaches 80 and never cleared in this class; read through
     * isProgressComplete.
     */
    private boolean progressComplete;
    /**
     * Set when an error is received and cleared on page start; while it is true, progress events
     * are ignored.
     */
    private boolean loadFailed;
    WebView webView;

    public BrowserWebHelper(BrowserHost callback, WebView webView, WebViewOptions options, String script, String url) {
        this.url = url;
        this.initScript = script;
        // A null options argument is replaced by defaults, so the later isShowLoading calls need
        // no null check.
        if (options != null) {
            this.options = options;
        } else {
            this.options = new WebViewOptions();
        }
        this.callback = callback;
        this.webView = webView;
        // Must come after callback and webView are assigned, because configureSettings calls back
        // into the host and reads the view's settings.
        initWebView();
    }

    private void setupChromeClient() {
        chromeClient = new BrowserChromeClient(new ChromeClientListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // After an error nothing more is injected for that load. For example, an error
                // followed by progress 50 does nothing until onPageStarted clears the flag.
                if (loadFailed) {
                    return;
                }
                // inject the script once per page load when progress reaches 30
                if (newProgress >= 30 && !jsInjected) {
                    jsInjected = true;
                    // The script runs in the current page as a javascript: URL; the null check
                    // covers a helper that has been released.
                    if (webView != null) webView.loadUrl("javascript:" + initScript);
                }
                if (newProgress >= 80 && !progressComplete) {
                    progressComplete = true;
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (callback != null) {
                    callback.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false declines to handle file chooser requests.
                return false;
            }
        });
    }

    private void setupWebViewClient() {
        webViewClient = new BrowserWebViewClient(url, new WebViewClientListener() {
            @Override
            public boolean shouldOverrideKeyEvent(KeyEvent event) {
                // False leaves key events to the WebView.
                return false;
            }

            @Override
            public void onReceivedError(WebResourceRequest request, WebResourceError error) {
                if (callback != null) {
                    // The failure flag is set only while a host is attached.
                    loadFailed = true;
                    callback.showError();
                }
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // A new load starts clean, so progress events are handled again.
                loadFailed = false;
                if (callback != null && options.isShowLoading()) {
                    callback.setLoading(true);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if (callback != null && options.isShowLoading()) {
                    callback.setLoading(false);
                }
                // Re-arms injection so the next page load gets the init script again.
                jsInjected = false;
                if (callback != null) callback.onPageFinished(url);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebResourceRequest request) {
                Uri uri = request.getUrl();
                // A null answer from the host, or no host after release(), lets the WebView load
                // the URL itself, the same as false.
                Boolean result = callback != null ? callback.handleUrl(uri) : null;
                if (result != null) {
                    return result;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Same decision as the request overload, for the String-based callback.
                Uri uri = Uri.parse(url);
                Boolean result = callback != null ? callback.handleUrl(uri) : null;
                if (result != null) {
                    return result;
                }
                return false;
            }
        });
    }

    private void initWebView() {
        // Settings are applied before the clients are created and installed on the view.
        configureSettings();
        setupWebViewClient();
        setupChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void configureSettings() {
        WebSettings webSettings = webView.getSettings();
        // Remote debugging is enabled only when the app carries the debuggable flag.
        DWebView.setWebContentsDebuggingEnabled(isDebuggable(AppUtils.getContext()));
        // The host adjusts the settings first; the settings below overwrite anything the host set
        // for the same keys.
        callback.configureSettings(webSettings);
        CookieManager.getInstance().acceptCookie();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows mixed content under the compatibility mode on API 21 and above.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(AppUtils.getContext().getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File URLs get no cross-file or universal access, and file access is off entirely.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
    }

    public void callHandler(final String name, Object[] data, final JsResultHandler handlerCallback) {
        if (webView != null) {
            // With no arguments, the reply always goes to handlerCallback, which must be non-null.
            // For example, callHandler("pause", null, host) reports the page's answer as
            // onResult("pause", value).
            if (data == null) {
                ((DWebView) webView).callHandler(name, new ReturnCallback<Object>() {
                    @Override
                    public void onReturn(Object value) {
                        handlerCallback.onResult(name, value);
                    }
                });
                return;
            }
            // With arguments but no handler, the call is sent and any reply is dropped.
            if (handlerCallback == null) {
                ((DWebView) webView).callHandler(name, data);
                return;
            }
            ((DWebView) webView).callHandler(name, data, new ReturnCallback<Object>() {
                @Override
                public void onReturn(Object o) {
                    handlerCallback.onResult(name, o);
                }
            });
        }
    }

    public void release(){
        // Nulling both references turns later client callbacks and callHandler into no-ops for the
        // host and view.
        callback = null;
        webView = null;
    }


    private boolean isDebuggable(Context ctx) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the
            // result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch (Exception e){
            // treated as not debuggable
        }
        return debuggable;
    }

    /**
     * Reports whether any load in this helper's lifetime has reached progress 80.
     */
    public boolean isProgressComplete() {
        return progressComplete;
    }
}

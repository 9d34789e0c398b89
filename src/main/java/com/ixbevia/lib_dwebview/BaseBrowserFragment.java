/*
 * Shows a web page inside a fragment. The URL comes from the "browser_url" argument, and its
 * embedded "__webview_options__" parameter is decoded into display options that style the title
 * bar and status bar. Then a DWebView wrapped in a BrowserWebHelper is created and the URL is
 * loaded. The helper reports titles, loading state, errors and URL decisions back through
 * BrowserHost, and pause and resume go to the page as JS handlers with replies delivered to
 * onResult. Status-bar changes go to the activity at the top of ActivityStack.
 */
package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.BaseFragment;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.adsdk.ActivityStack;
import com.adsdk.JsResultHandler;
import com.adsdk.StatusBarHelper;
import com.adsdk.WebBridge;
import com.adsdk.WebViewOptions;

import java.util.List;

public abstract class BaseBrowserFragment extends BaseFragment implements BrowserHost, JsResultHandler {
    public DWebView webView;
    public BrowserWebHelper webHelper;
    public String url;
    public WebViewOptions options;
    public String userAgent;

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = arguments.getString("browser_url");
        userAgent = WebBridge.getInjectScript();
        String queryString = url.contains("#") ? url.replaceAll("#","") : url;
        String webviewOptionString = Uri.parse(queryString).getQueryParameter("__webview_options__");
        options = new WebViewOptions();
        if (!TextUtils.isEmpty(webviewOptionString)) {
            // The decoded option value is itself a query string; the '?' prefix lets Uri read keys
            // such as "title" or "isImmersive" from it.
            Uri uri = Uri.parse("?" + webviewOptionString);
            // Title is always overwritten, even with null; the other flags keep their
            // WebViewOptions defaults unless a non-empty value is present.
            options.title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(uri.getQueryParameter("showLoading"))) {
                options.showLoading = uri.getQueryParameter("showLoading");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("forbidTitle"))) {
                options.forbidTitle = uri.getQueryParameter("forbidTitle");
            }
            if (!TextUtils.isEmpty((uri.getQueryParameter("isImmersive")))) {
                options.isImmersive = uri.getQueryParameter("isImmersive");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("currentPage"))) {
                options.currentPage = uri.getQueryParameter("currentPage");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("wholePage"))) {
                options.wholePage = uri.getQueryParameter("wholePage");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("newPage"))) {
                options.newPage = uri.getQueryParameter("newPage");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("noGoBack"))) {
                options.noGoBack = uri.getQueryParameter("noGoBack");
            }
        }
        // The title bar is set up first, and setupWebView must run before loadUrl because it
        // creates webView and its clients.
        applyTitleBarOptions();
        setupWebView(options, userAgent);
        webView.loadUrl(url);
    }

    @Override
    public void showError() {
        if (webView != null) {
            // The view is hidden first so that setLoading(false) after the page finishes does not
            // show content over the error page.
            webView.setVisibility(View.GONE);
            showContent();
            showState(LoadingPage.State.ERROR);
        }
    }

    @Override
    protected void onRetry() {
        if (webView != null) {
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    /**
     * Only walks the WebView history; when there is nothing to go back to, nothing happens and the
     * caller decides what to do.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy(): blank document, cleared history, detach from the
        // parent, destroy, then null.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends "pause" to the page, with the reply going to onResult. webHelper is created in
        // initData, so this relies on initData having run.
        webHelper.callHandler("pause", null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webHelper.callHandler("resume", null, this);
    }

    @NonNull
    public abstract ViewGroup getContainer();

    /**
     * Handed to WebBridge.register when the WebView is created.
     */
    public abstract List<String> getAllowedHosts();

    public abstract SimpleTitleBar getTitleBar();

    private void setupWebView(WebViewOptions options, String userAgent) {
        // The helper configures settings through this host's configureSettings and installs both
        // clients before the view is attached and registered.
        webView = new DWebView(context);
        webHelper = new BrowserWebHelper(this, webView, options, userAgent, url);
        getContainer().addView(webView);
        WebBridge.register(webView, this, getAllowedHosts());
    }

    private void applyTitleBarOptions() {
        if (options.isImmersiveMode()) {
            // Status-bar calls take an Activity, so the current top activity from ActivityStack is
            // used instead of the fragment.
            StatusBarHelper.getInstance().setTransparent(true, ActivityStack.getInstance().getTopActivity());
            getTitleBar().setVisibility(View.GONE);
        } else {
            StatusBarHelper.getInstance().setStatusBarColor(R.color.white, ActivityStack.getInstance().getTopActivity());
            StatusBarHelper.getInstance().setLightMode(true, ActivityStack.getInstance().getTopActivity());
            getTitleBar().backView.setVisibility(options.isNoGoBack() ? View.GONE: View.VISIBLE);
            if (!TextUtils.isEmpty(options.title)) {
                getTitleBar().titleView.setText(options.title);
            }
        }
    }


    @Override
    public void setTitle(String title) {
        // Titles reported by the page replace the bar text only when the options allow title
        // changes.
        if (getTitleBar().titleView != null && options.isTitleChangeable()) {
            getTitleBar().titleView.setText(title);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Ignored until the WebView exists. On finish, content is shown only when the view is
        // visible, so an error page stays up.
        if (webView != null) {
            if (loading) {
                showState(LoadingPage.State.LOADING);
            } else {
                if (webView.getVisibility() == View.VISIBLE) {
                    showContent();
                }
            }
        }
    }
}

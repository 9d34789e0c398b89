/*
 * Shows a web page inside an activity. The URL comes from the "browser_url" intent extra. Display
 * options come from a "__webview_options__" query parameter inside that URL, and they style the
 * title bar and status bar before a DWebView is created, wrapped in a BrowserWebHelper and loaded.
 * The helper calls back through BrowserHost for titles, loading state, errors and URL decisions.
 * Pause and resume are sent to the page as JS handler calls, and their replies arrive through
 * onResult.
 */
package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.adsdk.JsResultHandler;
import com.adsdk.StatusBarHelper;
import com.adsdk.WebBridge;
import com.adsdk.WebViewOptions;

import java.util.List;

public abstract class BaseBrowserActivity extends BaseActivity implements BrowserHost, JsResultHandler {

    /**
     * Created in setupWebView and set back to null in onDestroy, so every null check also covers
     * an initData that stopped early on an empty URL.
     */
    public DWebView webView;
    /**
     * error state
     */
    public int errorState;
    public String url;
    /**
     * Built in initData and read later by setTitle and applyTitleBarOptions; it stays null if
     * initData returned early.
     */
    public WebViewOptions options;
    private String userAgent;
    public BrowserWebHelper webHelper;

    /**
     * 初始化参数 命令行不能有#号，不然截取不到webview option选项
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty or missing URL shows the error state and returns before options, webView and
        // webHelper are created.
        url = this.getIntent().getStringExtra("browser_url");
        if (TextUtils.isEmpty(url)) {
            loadingPage.showState(LoadingPage.State.ERROR);
            errorState = -1;
            return;
        }
        userAgent = WebBridge.getInjectScript();
        String queryString = url.contains("#") ? url.replaceAll("#","") : url;
        String webviewOptionString = Uri.parse(queryString).getQueryParameter("__webview_options__");
        options = new WebViewOptions();
        if (!TextUtils.isEmpty(webviewOptionString)) {
            // Prefixing '?' turns the decoded option value into a query string whose keys can be
            // read. For example, "title=Home&noGoBack=1" gives the title "Home" and the noGoBack
            // string "1".
            Uri uri = Uri.parse("?" + webviewOptionString);
            options.title = uri.getQueryParameter("title");
            // Flags are copied only when non-empty, so keys that are absent keep the defaults of
            // new WebViewOptions(); title above is assigned even when absent.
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
        // The title bar is styled first. setupWebView must come before loadUrl because it creates
        // webView and installs the clients that must see the first load.
        applyTitleBarOptions();
        setupWebView(options, userAgent);
        webView.loadUrl(url);
    }

    @Override
    public void showError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            // The WebView is hidden before the error state is shown, so a later setLoading(false)
            // skips showContent and leaves the error page visible.
            showContent();
            showState(LoadingPage.State.ERROR);
            errorState = -1;
        }
    }

    @Override
    protected void onRetry() {
        if (webView != null) {
            // Undoes showError: it reloads and makes the view visible again, so setLoading(false)
            // can bring the content back when the page finishes.
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first; the activity finishes only when there is
        // no page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads a blank document and clears history, then detaches the view from its parent
            // before destroy(). Nulling webView makes the remaining lifecycle callbacks skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (webHelper != null) {
            // Drops the helper's references to this host and to the view, so late client callbacks
            // no longer reach the activity.
            webHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the page through its "pause" and "resume" handlers; replies arrive in onResult.
        // Without a page (empty url) there is no helper.
        if (webHelper != null) webHelper.callHandler("pause", null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHelper != null) webHelper.callHandler("resume", null, this);
    }

    /**
     * 获取容器
     */
    @NonNull
    public abstract ViewGroup getContainer();

    /**
     * Passed to WebBridge.register when the WebView is set up.
     */
    public abstract List<String> getAllowedHosts();

    /**
     * 获取titlebar
     */
    public abstract SimpleTitleBar getTitleBar();

    /**
     * 设置webView
     */
    private void setupWebView(WebViewOptions options, String userAgent) {
        // The helper's constructor applies settings, calling back into this host's
        // configureSettings, and installs the WebView and Chrome clients. It runs before the view
        // is attached and registered with WebBridge.
        webView = new DWebView(context);
        webHelper = new BrowserWebHelper(this, webView, options, userAgent, url);
        getContainer().addView(webView);
        WebBridge.register(webView, this, getAllowedHosts());
    }

    /**
     * 应用title样式,这里是指自定义的那个title，通过options来设置是否存在该title
     */
    private void applyTitleBarOptions() {
        // Immersive mode makes the status bar transparent and hides the title bar. Otherwise the
        // status bar is white in light mode, the back view follows isNoGoBack, and a non-empty
        // option title is shown.
        if (options.isImmersiveMode()) {
            StatusBarHelper.getInstance().setTransparent(true, this);
            getTitleBar().setVisibility(View.GONE);
        } else {
            StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
            StatusBarHelper.getInstance().setLightMode(true, this);
            getTitleBar().backView.setVisibility(options.isNoGoBack() ? View.GONE: View.VISIBLE);
            if (!TextUtils.isEmpty(options.title)) {
                getTitleBar().titleView.setText(options.title);
            }
        }
    }


    @Override
    public void setTitle(String title) {
        // Page titles from the helper's onReceivedTitle replace the bar text only when the options
        // allow it.
        if (getTitleBar().titleView != null && options.isTitleChangeable()) {
            getTitleBar().titleView.setText(title);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Called from the helper's page start and finish callbacks when showLoading is on. On
        // finish, content is shown only if the WebView is visible, which keeps an error shown by
        // showError on screen.
        if (loading) {
            showState(LoadingPage.State.LOADING);
        } else {
            if (webView.getVisibility() == View.VISIBLE) {
                showContent();
            }
        }
    }
}

/*
 * Shows a web page in a fragment built on BaseBrowserFragment, supplying its layout, web view
 * container, title bar, allowed host list and user agent. initView reads the "__webview_options__"
 * query parameter of the page address to hide the title bar or turn on pull-to-refresh. A pull
 * calls onRetry, and setLoading ends the refresh animation once loading stops. handleUrl returns
 * true after passing a link to Router.openUrl, false without routing, and null in every other
 * case.
 */
package com.ixbevia.charge.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.charge.R;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_dwebview.BaseBrowserFragment;
import com.ixbevia.lib_titlebar.OnTitleBarClickListener;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.adsdk.WebHostConfig;
import com.adsdk.UserAgentUtils;
import com.adsdk.WebViewOptions;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

@Route(path = "/web/BrowserFragment")
public class BrowserFragment extends BaseBrowserFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browser;
    }

    /**
     * The bound fields are filled by BrowserFragment_ViewBinding from the layout ids in these
     * annotations.
     */
    @BindView(R.id.sm_refresh)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tb_browser)
    SimpleTitleBar mSimpleTitleBar;

    @BindView(R.id.fl_h5_container)
    FrameLayout mFlH5Container;
    @NonNull
    @Override
    public ViewGroup getContainer() {
        // The frame layout bound from fl_h5_container is what the base class gets as its
        // container.
        return mFlH5Container;
    }

    @BindView(R.id.rl_parent)
    RelativeLayout mParent;
    @BindView(R.id.fr_adcontainer)
    public FrameLayout mFlAdContainer;

    @Override
    public List<String> getAllowedHosts() {
        return WebHostConfig.getAllowedHosts();
    }

    @Override
    public SimpleTitleBar getTitleBar() {
        return mSimpleTitleBar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pull-to-refresh starts off; only the page option pullRefresh=1 turns it on.
        mRefreshLayout.setEnableRefresh(false);
        String url = this.url;
        if (url.contains("#")) {
            url = url.replaceAll("#", "");
        }
        Uri uri = Uri.parse(url);
        // The option value is itself a query string; "topbar_remove%3D1%26pullRefresh%3D1" decodes
        // to "topbar_remove=1&pullRefresh=1" and is parsed after a "?" prefix.
        String urlOptions = uri.getQueryParameter("__webview_options__");
        if (!TextUtils.isEmpty(urlOptions)) {
            Uri options = Uri.parse("?" + urlOptions);
            // Only the exact value "1" counts; any other non-empty value is ignored.
            if (!TextUtils.isEmpty(options.getQueryParameter("topbar_remove")) &&
                    "1".equals(options.getQueryParameter("topbar_remove"))) {
                mSimpleTitleBar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(options.getQueryParameter("pullRefresh")) &&
                    "1".equals(options.getQueryParameter("pullRefresh")))
                mRefreshLayout.setEnableRefresh(true);
        }
        mSimpleTitleBar.setOnTitleBarClickListener(new OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                // The title bar's back button calls goBack.
                goBack();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // The header uses the fragment's stored context. Pulling down reloads through onRetry.
        mRefreshLayout.setRefreshHeader(new MaterialHeader(context));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRetry();
            }
        });
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // This runs only when a load ends while the web view is visible and the refresh layout is
        // bound.
        if (!loading && webView.getVisibility() == View.VISIBLE && mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public Boolean handleUrl(Uri uri) {
        if (!TextUtils.isEmpty(uri.getScheme())) {
            //根据不同的scheme，跳转不同的Activity
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // A link without the options parameter parses as "?null", which has no known keys,
                // so the model keeps its WebViewOptions defaults.
                Uri handleUri = Uri.parse("?" + uri.getQueryParameter("__webview_options__"));
                WebViewOptions urlOptionModel = new WebViewOptions();
                if (!TextUtils.isEmpty(handleUri.getQueryParameter("currentPage"))) {
                    urlOptionModel.currentPage = handleUri.getQueryParameter("currentPage");
                }
                if (!TextUtils.isEmpty(handleUri.getQueryParameter("wholePage"))) {
                    urlOptionModel.wholePage = handleUri.getQueryParameter("wholePage");
                }
                if (!TextUtils.isEmpty(handleUri.getQueryParameter("newPage"))) {
                    urlOptionModel.newPage = handleUri.getQueryParameter("newPage");
                }
                // The checks run in order: the link's newPage flag, then the page's own options,
                // then the link's wholePage and currentPage flags. If none holds, control reaches
                // the final return and the result is null.
                if (urlOptionModel.isNewPage()) {
                    Router.openUrl(uri.toString());
                    return true;
                } else if (options.isWholePage()) {
                    return false;
                } else if (urlOptionModel.isWholePage()) {
                    // A link's wholePage flag is copied into the page's own options as "1", so
                    // later links are checked against that value at the branch above.
                    options.wholePage = "1";
                    return false;
                } else if (urlOptionModel.isCurrentPage()) {
                    return false;
                }

            } else {
                // Links with any scheme other than http or https are always handed to
                // Router.openUrl.
                Router.openUrl(uri.toString());
                return true;
            }
        }
        // Links with an empty or missing scheme end here too, and so do http and https links that
        // no flag claimed.
        return null;
    }

    @Override
    public void handleJsCall(String url, Object bean) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void configureSettings(WebSettings webSettings) {
        String originUserAgentString = webSettings.getUserAgentString();
        // The new user agent is built from the web view's existing one rather than replacing it
        // outright.
        webSettings.setUserAgentString(UserAgentUtils.buildUserAgent(originUserAgentString));
    }

    @Override
    public void showError() {
        super.showError();
    }
}

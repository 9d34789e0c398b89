package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.webkit.WebSettings;

/**
 * Callbacks from the WebView helper into the screen. handleUrl returns true or false to decide
 * whether loading is overridden, and null leaves it to the WebView.
 */
public interface BrowserHost {
    /**
     * url处理
     *
     * @param uri
     */
    Boolean handleUrl(Uri uri);

    /**
     * 配置设置
     *
     * @param settings
     */
    void configureSettings(WebSettings settings);

    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * loading 状态 显示。隐藏loading
     *
     * @param showLoading
     */
    void setLoading(boolean showLoading);

    /**
     * 展示 错误page
     */
    void showError();

    /**
     * onPageFinished
     *
     * @param url
     */
    void onPageFinished(String url);
}

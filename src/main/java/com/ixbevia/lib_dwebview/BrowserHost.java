package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.webkit.WebSettings;

/**
 * Callbacks from the WebView helper into the screen. handleUrl returns true or false to decide
 * whether loading is overridden, and null leaves it to the WebView.
 */
public interface BrowserHost {
    /**
     * 英文注释：
     * url处理
     *
     * @param uri
     */
    Boolean handleUrl(Uri uri);

    /**
     * 英文注释：
     * 配置设置
     *
     * @param settings
     */
    void configureSettings(WebSettings settings);

    /**
     * 英文注释：
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 英文注释：
     * loading 状态 显示。隐藏loading
     *
     * @param showLoading
     */
    void setLoading(boolean showLoading);

    /**
     * 英文注释：
     * 展示 错误page
     */
    void showError();

    /**
     * 英文注释：
     * onPageFinished
     *
     * @param url
     */
    void onPageFinished(String url);
}

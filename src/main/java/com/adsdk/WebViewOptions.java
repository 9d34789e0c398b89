/*
 * Holds a page's display options as strings and turns each into a boolean; an option counts as on
 * only when its value is exactly "1", so null or any other text reads as off.
 */
package com.adsdk;

/**
 * Page options read from a URL's __webview_options__; "1" turns an option on.
 */
public class WebViewOptions {
    public String title;
    /**
     * This is the only option that starts as "1", so the loading indicator shows unless the URL
     * sets showLoading to another value.
     */
    public String showLoading = "1";
    public String forbidTitle;
    public String isImmersive;
    public String currentPage;
    public String wholePage;
    public String newPage;
    public String noGoBack;

    public boolean isImmersiveMode() {
        return "1".equals(isImmersive);
    }

    public boolean isNoGoBack() {
        return "1".equals(noGoBack);
    }

    /**
     * The logic is inverted here: the title stays changeable unless forbidTitle is exactly "1", so
     * a null value still allows the change.
     */
    public boolean isTitleChangeable() {
        return !"1".equals(forbidTitle);
    }

    public boolean isShowLoading() {
        return "1".equals(showLoading);
    }

    public boolean isWholePage() {
        return "1".equals(wholePage);
    }

    public boolean isNewPage() {
        return "1".equals(newPage);
    }

    public boolean isCurrentPage() {
        return "1".equals(currentPage);
    }
}

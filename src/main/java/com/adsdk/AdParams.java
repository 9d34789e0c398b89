package com.adsdk;

/**
 * An ad request read from the page's JSON: the ad id, the reward's goldDaftId, the feed ad's
 * place and size in dp, and the tab it belongs to.
 */
public class AdParams {
    private String adId;
    private String goldDaftId;
    private String x;
    private String y;
    private String w;
    private String h;
    private int tabIndex;

    public String getAdId() {
        return adId;
    }

    public String getGoldDaftId() {
        return goldDaftId;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getW() {
        return w;
    }

    public String getH() {
        return h;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

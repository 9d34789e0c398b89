// Stand-in for the ad-place SDK's JsBridgeBean: one ad request from the campaign page, read with Gson.
package com.bx.adsdk.bean;

/**
 * An ad request: its type ("1" a reward video), the ad id and the page's request id.
 */
public class JsBridgeBean {
    public String adType;
    public String pid;
    public String requestId;
}

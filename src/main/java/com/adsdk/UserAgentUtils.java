package com.adsdk;

/**
 * The WebView user agent: the platform's, marked with the app and its version.
 */
public class UserAgentUtils {

    public static String buildUserAgent(String platformUa) {
        return platformUa + " ChargeApp/" + CommonUtils.getVersionName();
    }
}

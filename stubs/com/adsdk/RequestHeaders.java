// Stand-in for the HTTP client's request headers.
package com.adsdk;

import java.util.LinkedHashMap;

/**
 * Header names and values sent with a request.
 */
public class RequestHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}

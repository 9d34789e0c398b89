// Stand-in for the HTTP client's request parameters.
package com.adsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters: the query of a GET, the form body of a POST.
 */
public class RequestParams {
    final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

    public void put(Map<String, String> params) {
        paramsMap.putAll(params);
    }
}

// Stand-in for the HTTP client's request registry: cancels calls by the URL they were started with.
package com.adsdk;

/**
 * Cancels running or queued requests by URL.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void cancel(String url) {
        HttpClient.getInstance().cancel(String.class, url);
    }
}

// Stand-in for the HTTP client's response wrapper.
package com.adsdk;

import okhttp3.Call;

/**
 * The parsed answer (null on failure) and the okhttp call that produced it (null for a cached answer).
 */
public class HttpResponse<T> {
    private final T body;
    private final Call rawCall;

    HttpResponse(T body, Call rawCall) {
        this.body = body;
        this.rawCall = rawCall;
    }

    public T body() {
        return body;
    }

    public Call getRawCall() {
        return rawCall;
    }
}

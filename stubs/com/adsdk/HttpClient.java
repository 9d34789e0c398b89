// Stand-in for the OkGo-style HTTP client the app was built with: requests run on okhttp, answers come on the main thread.
package com.adsdk;

import android.os.Handler;
import android.os.Looper;

import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Starts requests, holds the okhttp client, the response cache and the main-thread handler.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    /** Cached answers by cache key, kept for the life of the process. */
    final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public void cancelTag(Object tag) {
        cancel(Object.class, tag);
    }

    /** Cancels queued and running calls whose tag of the given kind equals value. */
    void cancel(Class<?> kind, Object value) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (value != null && value.equals(call.request().tag(kind))) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (value != null && value.equals(call.request().tag(kind))) call.cancel();
        }
    }

    static class CacheEntry {
        final long savedAt = System.currentTimeMillis();
        final BaseResponse<?> body;

        CacheEntry(BaseResponse<?> body) {
            this.body = body;
        }
    }
}

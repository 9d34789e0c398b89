// Stand-in for the HTTP client's request builder: runs the request on okhttp and honours the cache mode.
package com.adsdk;

import com.google.gson.Gson;
import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Common settings of a request; execute sends it and reports to a ResponseCallback.
 */
public abstract class BaseRequest<T, R extends BaseRequest> {
    private static final Gson GSON = new Gson();
    final String url;
    final RequestParams params = new RequestParams();
    private final RequestHeaders headers = new RequestHeaders();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private long cacheTime;

    BaseRequest(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(RequestHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(RequestParams params) {
        this.params.put(params.paramsMap);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** How long, in ms, a cached answer serves IF_NONE_CACHE_REQUEST. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** The method, address and parameters of the okhttp request. */
    abstract Request.Builder newRequest();

    public void execute(final ResponseCallback callback) {
        final HttpClient client = HttpClient.getInstance();
        client.mainHandler.post(() -> callback.onStart(this));
        HttpClient.CacheEntry cached = client.cache.get(cacheKey);
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cached != null
                && System.currentTimeMillis() - cached.savedAt < cacheTime) {
            deliver(callback, new HttpResponse<>(cached.body, null), true);
            return;
        }
        // The URL is a second tag, so RequestManager can cancel by it.
        Request.Builder builder = newRequest().tag(tag).tag(String.class, url);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        client.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Unlike OkGo, where the callback's converter turns the body into its data
                    // type, this stub always parses the body with Gson into the raw BaseResponse
                    // class, so the callback's type argument plays no part.
                    BaseResponse<?> answer = GSON.fromJson(body.string(), BaseResponse.class);
                    if (answer == null) throw new IOException("empty answer");
                    // Answers are kept only in HttpClient's in-memory map, so unlike OkGo's
                    // database cache they are lost when the process ends.
                    if (cacheMode != CacheMode.NO_CACHE) client.cache.put(cacheKey, new HttpClient.CacheEntry(answer));
                    deliver(callback, new HttpResponse<>(answer, call), true);
                } catch (Exception e) {
                    failed(call, callback);
                }
            }
        });
    }

    private void failed(Call call, ResponseCallback callback) {
        HttpClient.CacheEntry cached = HttpClient.getInstance().cache.get(cacheKey);
        boolean fromCache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cached != null && !call.isCanceled();
        deliver(callback, new HttpResponse<>(fromCache ? cached.body : null, call), fromCache);
    }

    private static void deliver(ResponseCallback callback, HttpResponse response, boolean success) {
        HttpClient.getInstance().mainHandler.post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}

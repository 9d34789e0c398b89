/*
 * Builds an HTTP GET or POST from values gathered by the nested builder, and turns the server's
 * envelope into calls on an ApiCallback. A caller creates ApiRequestBuilder, whose constructor
 * already makes the ApiRequest. Its setters write straight into that instance's maps and flags,
 * and build() hands the instance out. postAsync or getAsync then passes headers and params to the
 * HTTP client's request objects, picks a cache mode from useCache and fallbackToCache, and maps
 * start, success, error and finish events onto the callback. A success with code 0 goes to
 * onSuccess, any other code to onFailure, and a non-empty notice goes to onResponse afterwards.
 */
package com.adsdk;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.JsonObject;
import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Built by ApiRequestBuilder. postAsync and getAsync run the call and report to an ApiCallback.
 */
public class ApiRequest implements RequestExecutor {
    /**
     * Link back to the builder that created this request; onFinish of either call clears it.
     */
    private ApiRequestBuilder builder = null;
    private ArrayMap<String, String> params;
    private ArrayMap<String, String> headers;
    /**
     * JSON object filled by addBodyParam. getAsync uploads it and puts its text into the cache
     * key; postAsync does not send it.
     */
    private JsonObject bodyParams;
    private Object tag = null;
    /**
     * Handed to the request's cacheTime; stays 0 unless setCacheTime is called.
     */
    private long cacheTime = 0;
    /**
     * With the default false, both calls use CacheMode.NO_CACHE and fallbackToCache is ignored.
     */
    private boolean useCache = false;
    /**
     * Read only when useCache is true: true picks REQUEST_FAILED_READ_CACHE, false picks
     * IF_NONE_CACHE_REQUEST.
     */
    private boolean fallbackToCache = true;
    private String url = "";

    /**
     * Private, so instances come only from ApiRequestBuilder; the three collections start empty
     * and are filled by its setters.
     */
    private ApiRequest(ApiRequestBuilder builder) {
        this.builder = builder;
        params = new ArrayMap<>();
        headers = new ArrayMap<>();
        bodyParams = new JsonObject();
    }

    @Override
    public <D> void postAsync(final ApiCallback<D> callback) {
        // The builder's maps are handed to the HTTP client's own header and param types each time
        // the call runs.
        RequestHeaders requestHeaders = new RequestHeaders();
        requestHeaders.headersMap.putAll(headers);
        RequestParams requestParams = new RequestParams();
        requestParams.put(params);
        // Cache mode table: useCache false gives NO_CACHE. useCache true with fallbackToCache true
        // (the default) gives REQUEST_FAILED_READ_CACHE, and with it false gives
        // IF_NONE_CACHE_REQUEST.
        CacheMode mode = null;
        if (useCache) {
            if (fallbackToCache) {
                mode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                mode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        } else {
            mode = CacheMode.NO_CACHE;
        }
        // The cache key includes the params, so POSTs with different params cache separately.
        PostRequest request = HttpClient.post(url).tag(tag)
                .headers(requestHeaders)
                .params(requestParams)
                .cacheMode(mode)
                .cacheKey(url + params);
        request.cacheTime(cacheTime);
        request.execute(new ResponseCallback<D>() {
            @Override
            public void onStart(BaseRequest<BaseResponse<D>, ? extends BaseRequest> request) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(HttpResponse<BaseResponse<D>> response) {
                try {
                    // The target type is read from the first generic interface of the callback's
                    // class, so a callback class implementing ApiCallback<UserInfo> gives
                    // UserInfo. If that interface is not parameterized, the cast throws and the
                    // catch reports onError.
                    Type genType = callback.getClass().getGenericInterfaces()[0];
                    Type[] typeArguments = ((ParameterizedType) genType).getActualTypeArguments();
                    //typeArguments[0]就是你传递参数类型集类
                    Type finalNeedType = typeArguments[0];
                    BaseResponse baseResponse = response.body();
                    Object data = baseResponse.getData();
                    // The envelope's data is serialized back to JSON and parsed with the type
                    // found above, so whatever form getData returns is converted into D.
                    String json = JsonUtils.toJson(data);
                    Object mObjectdata = JsonUtils.fromJson(json, finalNeedType);
                    int code = baseResponse.getCode();
                    String message = baseResponse.getMsg();
                    // Code 0 is the only success. For code 5 with message "expired", the callback
                    // gets onFailure(5, "expired", data) with the converted data still attached.
                    if (code == 0) {
                        callback.onSuccess((D) mObjectdata);
                    } else {
                        callback.onFailure(code, message, (D) mObjectdata);
                    }
                    // The notice is delivered after onSuccess or onFailure, and only when it is
                    // non-null and non-empty.
                    if (!TextUtils.isEmpty(baseResponse.getNotice())) {
                        callback.onResponse(baseResponse.getNotice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                // Clears the link to the builder once onFinish is reached, whatever the outcome.
                builder = null;
            }

            @Override
            public void onError(HttpResponse<BaseResponse<D>> response) {
                // onError is reported only when a raw call exists and was not canceled, so a
                // canceled request stays silent; an exception while reading the response also ends
                // in onError.
                super.onError(response);
                try {
                    Call call = response.getRawCall();
                    if (call != null && !call.isCanceled()) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    @Override
    public <D> void getAsync(final ApiCallback<D> callback) {
        // Same header, param and cache-mode handling as postAsync; here bodyParams are also
        // uploaded as JSON and added to the cache key.
        RequestHeaders requestHeaders = new RequestHeaders();
        requestHeaders.headersMap.putAll(headers);
        RequestParams requestParams = new RequestParams();
        requestParams.put(params);
        CacheMode mode = null;
        if (useCache) {
            if (fallbackToCache) {
                mode = CacheMode.REQUEST_FAILED_READ_CACHE;
            } else {
                mode = CacheMode.IF_NONE_CACHE_REQUEST;
            }
        } else {
            mode = CacheMode.NO_CACHE;
        }
        // GET also sends bodyParams as JSON. The cache key includes the params and that body, so
        // different ones cache separately.
        GetRequest request = HttpClient.get(url)
                .tag(tag)
                .headers(requestHeaders)
                .params(requestParams)
                .upJson(bodyParams.toString())
                .cacheMode(mode)
                .cacheKey(url + params + bodyParams.toString());
        request.cacheTime(cacheTime);
        request.execute(new ResponseCallback<D>() {
            @Override
            public void onStart(BaseRequest<BaseResponse<D>, ? extends BaseRequest> request) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(HttpResponse<BaseResponse<D>> response) {
                try {
                    // Same type resolution as in postAsync: the callback's first generic interface
                    // must carry D as its first type argument.
                    Type genType = callback.getClass().getGenericInterfaces()[0];
                    Type[] typeArguments = ((ParameterizedType) genType).getActualTypeArguments();
                    //typeArguments[0]就是你传递参数类型集类
                    Type finalNeedType = typeArguments[0];
                    BaseResponse baseResponse = response.body();
                    Object data = baseResponse.getData();
                    String json = JsonUtils.toJson(data);
                    Object mObjectdata = JsonUtils.fromJson(json, finalNeedType);
                    int code = baseResponse.getCode();
                    String message = baseResponse.getMsg();
                    // Code 0 goes to onSuccess, any other code to onFailure with the server's
                    // message; a non-empty notice follows either one.
                    if (code == 0) {
                        callback.onSuccess((D) mObjectdata);
                    } else {
                        callback.onFailure(code, message, (D) mObjectdata);
                    }
                    if (!TextUtils.isEmpty(baseResponse.getNotice())) {
                        callback.onResponse(baseResponse.getNotice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
                builder = null;
            }

            @Override
            public void onError(HttpResponse<BaseResponse<D>> response) {
                super.onError(response);
                try {
                    // As in postAsync, a canceled raw call produces no onError.
                    Call call = response.getRawCall();
                    if (call != null && !call.isCanceled()) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * Cancels through RequestManager by URL; any exception it throws is printed and swallowed.
     */
    public void cancelRequest(String url) {
        try {
            RequestManager.getInstance().cancel(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hands the tag set by setTag to the HTTP client for cancellation; it is static, so no
     * instance is needed.
     */
    public static void cancelByTag(Object tag) {
        HttpClient.getInstance().cancelTag(tag);
    }

    /**
     * Fluent builder that owns one ApiRequest from construction. Each setter mutates that object
     * and build() returns it, so setters called after build() still change the request already
     * handed out.
     */
    public static class ApiRequestBuilder {
        ApiRequest request = null;

        public ApiRequestBuilder() {
            request = new ApiRequest(this);
        }

        public ApiRequestBuilder setUrl(String url) {
            request.url = url;
            return this;
        }

        public ApiRequestBuilder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        /**
         * 使用缓存时，是否先请求网络、失败后再读取缓存
         *
         * @param fallbackToCache
         * @return
         */
        public ApiRequestBuilder setFallbackToCache(boolean fallbackToCache) {
            request.fallbackToCache = fallbackToCache;
            return this;
        }


        /**
         * A null or empty name is ignored; a repeated name replaces the earlier value.
         */
        public ApiRequestBuilder addHeader(String name, String value) {
            if (!TextUtils.isEmpty(name)) {
                request.headers.put(name, value);
            }
            return this;
        }

        /**
         * Numeric overloads store the value through String.valueOf, so 3 becomes "3" and 2.5
         * becomes "2.5".
         */
        public ApiRequestBuilder addHeader(String name, int value) {
            if (!TextUtils.isEmpty(name)) {
                request.headers.put(name, String.valueOf(value));
            }
            return this;
        }

        public ApiRequestBuilder addHeader(String name, double value) {
            if (!TextUtils.isEmpty(name)) {
                request.headers.put(name, String.valueOf(value));
            }
            return this;
        }

        public ApiRequestBuilder addHeader(String name, long value) {
            if (!TextUtils.isEmpty(name)) {
                request.headers.put(name, String.valueOf(value));
            }
            return this;
        }


        /**
         * 缓存时间
         *
         * @param cacheTime
         * @return
         */
        public ApiRequestBuilder setCacheTime(long cacheTime) {
            request.cacheTime = cacheTime;
            return this;
        }

        /**
         * A null or empty map adds nothing; names already present are overwritten by the map's
         * values.
         */
        public ApiRequestBuilder addHeaders(ArrayMap<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                request.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Params are sent by both calls and are part of both cache keys; null or empty names are
         * skipped.
         */
        public ApiRequestBuilder addParam(String name, String value) {
            if (!TextUtils.isEmpty(name)) {
                request.params.put(name, value);
            }
            return this;
        }

        public ApiRequestBuilder addParams(ArrayMap<String, String> params) {
            if (params != null && params.size() > 0) {
                request.params.putAll(params);
            }
            return this;
        }

        /**
         * Body values go into a JSON object that only getAsync uses; addProperty with an existing
         * name replaces the old value.
         */
        public ApiRequestBuilder addBodyParam(String name, String value) {
            if (!TextUtils.isEmpty(name)) {
                request.bodyParams.addProperty(name, value);
            }
            return this;
        }

        /**
         * The Number and Boolean overloads keep the JSON type, so 3 is written as 3 rather than
         * "3".
         */
        public ApiRequestBuilder addBodyParam(String name, Number value) {
            if (!TextUtils.isEmpty(name)) {
                request.bodyParams.addProperty(name, value);
            }
            return this;
        }

        public ApiRequestBuilder addBodyParam(String name, Boolean value) {
            if (!TextUtils.isEmpty(name)) {
                request.bodyParams.addProperty(name, value);
            }
            return this;
        }


        /**
         * 是否使用缓存，默认为不使用
         *
         * @param value
         * @return
         */
        public ApiRequestBuilder setUseCache(boolean value) {
            request.useCache = value;
            return this;
        }

        /**
         * Returns the instance created in the constructor; calling it twice yields the same
         * object.
         */
        public ApiRequest build() {
            return request;
        }
    }
}

// Stand-in for the HTTP client's POST request.
package com.adsdk;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Parameters go out as a form body.
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    PostRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder newRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.paramsMap.entrySet()) {
            if (param.getValue() != null) form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(form.build());
    }
}

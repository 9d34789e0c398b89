// Stand-in for the HTTP client's GET request.
package com.adsdk;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Parameters go out in the query.
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    GetRequest(String url) {
        super(url);
    }

    /**
     * okhttp sends no body with GET, so the JSON object's members go out as query parameters.
     */
    public GetRequest<T> upJson(String json) {
        for (Map.Entry<String, JsonElement> member : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement value = member.getValue();
            if (!value.isJsonNull()) {
                params.paramsMap.put(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return this;
    }

    @Override
    Request.Builder newRequest() {
        HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.paramsMap.entrySet()) {
            address.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(address.build());
    }
}

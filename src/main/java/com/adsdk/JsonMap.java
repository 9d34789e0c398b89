package com.adsdk;

import java.util.LinkedHashMap;

/**
 * A JSON object built by put(); toString() gives its JSON text.
 */
public class JsonMap extends LinkedHashMap<String, Object> {
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}

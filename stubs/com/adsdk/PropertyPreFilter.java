package com.adsdk;

import com.alibaba.fastjson.serializer.JSONSerializer;

/**
 * Stand-in for the JSON engine's property filter; fastjson asks it through its own PropertyPreFilter.
 */
public interface PropertyPreFilter extends com.alibaba.fastjson.serializer.PropertyPreFilter {
    boolean accept(JsonSerializer serializer, Object object, String name);

    @Override
    default boolean apply(JSONSerializer serializer, Object object, String name) {
        return accept(((JsonSerializer) serializer).syncContext(), object, name);
    }
}

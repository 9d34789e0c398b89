package com.adsdk;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Stand-in for the JSON engine's value writer; fastjson calls it through its own ObjectSerializer.
 */
public interface ObjectSerializer extends com.alibaba.fastjson.serializer.ObjectSerializer {
    void write(JsonSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException;

    @Override
    default void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
            throws IOException {
        ((JsonSerializer) serializer).writeWith(this, object, fieldName, fieldType);
    }
}

package com.adsdk;

import java.lang.reflect.Type;

/**
 * Stand-in for the JSON engine's value reader: reads the parser's next value as the given type.
 */
public interface ObjectDeserializer {
    <T> T read(JsonParser parser, Type type, Object fieldName);
}

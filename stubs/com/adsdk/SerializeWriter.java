package com.adsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Stand-in for the JSON engine's output buffer: fastjson's SerializeWriter, with its feature bits
 * readable.
 */
public class SerializeWriter {
    final com.alibaba.fastjson.serializer.SerializeWriter writer;
    /** The SerializerFeature masks in effect. */
    public final int features;

    public SerializeWriter(SerializerFeature... features) {
        this.features = JSON.DEFAULT_GENERATE_FEATURE | SerializerFeature.of(features);
        writer = new com.alibaba.fastjson.serializer.SerializeWriter(null, JSON.DEFAULT_GENERATE_FEATURE, features);
    }

    public void write(String text) {
        writer.write(text);
    }

    public void write(char c) {
        writer.write(c);
    }

    public void writeNull() {
        writer.writeNull();
    }

    public SerializeWriter append(String text) {
        writer.append(text);
        return this;
    }

    @Override
    public String toString() {
        return writer.toString();
    }
}

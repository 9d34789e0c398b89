package com.adsdk;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.IdentityHashMap;

/**
 * Stand-in for the JSON engine's serializer: fastjson's JSONSerializer with the fields the codecs
 * and filters read; Object[] is written by ArrayCodec.
 */
public class JsonSerializer extends JSONSerializer {
    private static final SerializeConfig CONFIG = new SerializeConfig();

    static {
        CONFIG.put(Object[].class, ArrayCodec.INSTANCE);
    }

    public final SerializeWriter out;
    public final Writers config = new Writers();
    public final IdentityHashMap<Object, SerialContext> references;
    /** The current context; fastjson's own is copied in before a codec or filter runs. */
    public SerialContext context;

    public JsonSerializer(SerializeWriter out) {
        super(out.writer, CONFIG);
        this.out = out;
        references = super.references = new IdentityHashMap<>();
    }

    JsonSerializer syncContext() {
        context = super.context;
        return this;
    }

    void writeWith(ObjectSerializer codec, Object object, Object fieldName, Type fieldType) throws IOException {
        codec.write(syncContext(), object, fieldName, fieldType);
        super.context = context;
    }

    public void decrementIndent() {
        decrementIdent();
    }

    /** The writer fastjson picks for a class, in this engine's shape. */
    public final class Writers {
        public ObjectSerializer getObjectWriter(Class<?> clazz) {
            com.alibaba.fastjson.serializer.ObjectSerializer writer = JsonSerializer.this.getObjectWriter(clazz);
            return (serializer, object, fieldName, fieldType) -> writer.write(serializer, object, fieldName, fieldType, 0);
        }
    }
}

/*
 * Exercises ArrayCodec as both serializer and deserializer for fastjson arrays by registering it
 * for Object[] in a private SerializeConfig. Writing goes either through JSON.toJSONString with
 * that config or through the write helper, which builds a JSONSerializer with the chosen features.
 * Reading passes a DefaultJSONParser straight to the codec's deserialze with the wanted array
 * type.
 */
package com.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.junit.Test;

public class ArrayCodecTest {
    private static final SerializeConfig CONFIG = new SerializeConfig();

    static {
        // Registration runs once in the static block, before any test builds a serializer from
        // CONFIG.
        CONFIG.put(Object[].class, ArrayCodec.INSTANCE);
    }

    private static String write(Object value, SerializerFeature... features) throws Exception {
        JSONSerializer serializer = new JSONSerializer(new SerializeWriter(features), CONFIG);
        if (value == null) {
            // A null value has no class to look a codec up by, so the codec is called directly
            // with a null object; this is how the WriteNullListAsEmpty case is reached.
            ArrayCodec.INSTANCE.write(serializer, null, null, null, 0);
        } else {
            serializer.write(value);
        }
        return serializer.toString();
    }

    private static <T> T read(String json, Class<?> type) {
        return ArrayCodec.INSTANCE.deserialze(new DefaultJSONParser(json), type, null);
    }

    @Test
    public void writesAndReadsArrays() {
        assertEquals("[1,\"a\",null]", JSON.toJSONString(new Object[]{1, "a", null}, CONFIG));
        assertArrayEquals(new Integer[]{1, 2}, read("[1,2]", Integer[].class));
    }

    @Test
    public void writesEmptyNullAndPretty() throws Exception {
        assertEquals("[]", JSON.toJSONString(new Object[0], CONFIG));
        assertEquals("null", write(null));
        assertEquals("[]", write(null, SerializerFeature.WriteNullListAsEmpty));
        assertEquals("[\n\t1,\n\t\"a\"\n]", write(new Object[]{1, "a"}, SerializerFeature.PrettyFormat));
    }

    @Test
    public void refersRepeatedElementByItsIndex() {
        Object item = new Object();
        // The second reference to the same object is written as a $ref path to index 0 of the root
        // array, while 1 is written in place.
        assertEquals("[{},{\"$ref\":\"$[0]\"},1]", JSON.toJSONString(new Object[]{item, item, 1}, CONFIG));
    }

    @Test
    public void readsCharsAndNull() {
        // A JSON string read as char[] is split into its characters, and a JSON null gives a null
        // array.
        assertArrayEquals("ab".toCharArray(), (char[]) read("\"ab\"", char[].class));
        assertNull(read("null", Integer[].class));
    }
}

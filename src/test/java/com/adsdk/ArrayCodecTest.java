package com.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.serializer.SerializerFeature;

import org.junit.Test;

public class ArrayCodecTest {

    private static String write(Object value, SerializerFeature... features) throws Exception {
        JsonSerializer serializer = new JsonSerializer(new SerializeWriter(features));
        if (value == null) {
            ArrayCodec.INSTANCE.write(serializer, null, null, null);
        } else {
            serializer.write(value);
        }
        return serializer.out.toString();
    }

    private static <T> T read(String json, Class<?> type) {
        return ArrayCodec.INSTANCE.read(new JsonParser(json), type, null);
    }

    @Test
    public void writesAndReadsArrays() {
        assertEquals("[1,\"a\",null]", Json.toJsonString(new Object[]{1, "a", null}));
        assertArrayEquals(new Integer[]{1, 2}, read("[1,2]", Integer[].class));
    }

    @Test
    public void writesEmptyNullAndPretty() throws Exception {
        assertEquals("[]", Json.toJsonString(new Object[0]));
        assertEquals("null", write(null));
        assertEquals("[]", write(null, SerializerFeature.WriteNullListAsEmpty));
        assertEquals("[\n\t1,\n\t\"a\"\n]", write(new Object[]{1, "a"}, SerializerFeature.PrettyFormat));
    }

    @Test
    public void refersRepeatedElementByItsIndex() {
        Object item = new Object();
        assertEquals("[{},{\"$ref\":\"$[0]\"},1]", Json.toJsonString(new Object[]{item, item, 1}));
    }

    @Test
    public void readsCharsAndNull() {
        assertArrayEquals("ab".toCharArray(), (char[]) read("\"ab\"", char[].class));
        assertNull(read("null", Integer[].class));
    }
}

/*
 * fastjson codec for object arrays, used through the shared INSTANCE. Deserializing reads the
 * current token. null gives null. char[] targets accept a string, an integer, or any other value
 * rendered as JSON text. A string token for another array type yields the lexer's byte array.
 * Anything else is parsed into a JSONArray and copied into a typed array by buildArray.
 * Serializing writes brackets around comma-separated elements, uses an indented layout under
 * PrettyFormat, reuses one writer for runs of same-class elements, and writes references for
 * objects already seen.
 */
package com.adsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

/**
 * 对象数组的序列化与反序列化
 */

public final class ArrayCodec implements ObjectSerializer, ObjectDeserializer {
    public static final ArrayCodec INSTANCE = new ArrayCodec();

    private ArrayCodec() {
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        int token = lexer.token();

        // A NULL token yields a null array. The lexer still advances to a COMMA, so the caller
        // resumes after this value.
        if (token == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // For char[] the value is treated as text: "abc" gives {'a','b','c'}, 42 gives {'4','2'},
        // and an object such as {"a":1} is first re-serialized to its JSON text.
        if (type == char[].class) {
            if (token == JSONToken.LITERAL_STRING) {
                String strVal = lexer.stringVal();
                lexer.nextToken(JSONToken.COMMA);

                return (T) strVal.toCharArray();
            }

            if (token == JSONToken.LITERAL_INT) {
                Number intVal = lexer.integerValue();
                lexer.nextToken(JSONToken.COMMA);

                return (T) intVal.toString().toCharArray();
            }

            Object value = parser.parse();

            return (T) JSON.toJSONString(value).toCharArray();
        }

        // For any other array type, a string token returns the lexer's bytes value directly.
        if (token == JSONToken.LITERAL_STRING) {
            // The result is a byte[] whatever component type was requested.
            byte[] bytes=lexer.bytesValue();
            lexer.nextToken(JSONToken.COMMA);
           return (T) bytes;
        }

        Class<?> componentType;

        // type must be a Class such as String[].class, and its component type, here String, guides
        // parseArray; a generic array type fails this cast.
        componentType = ((Class<?>) type).getComponentType();

        JSONArray array = new JSONArray();

        parser.parseArray(componentType, array, fieldName);

        return (T) buildArray(parser, componentType, array);
    }

    /**
     * Copies a parsed JSONArray into a new array of componentType with the same length; a null
     * list gives null.
     */
    private <T> T buildArray(DefaultJSONParser parser, Class<?> componentType, JSONArray array) {
        if (array == null) {
            return null;
        }

        final int size = array.size();
        Object objArray = Array.newInstance(componentType, size);
        for (int i = 0; i < size; ++i) {
            Object element = array.get(i);

            // An element that is the list itself marks a self-reference, so the typed array is
            // stored inside itself at that index.
            if (element == array) {
                Array.set(objArray, i, objArray);
            } else {
                // Elements of a nested array type that are not already instances are rebuilt from
                // their JSONArray by a recursive call. All others go through TypeUtils.cast, so
                // "5" becomes 5 for an Integer[].
                if (componentType.isArray()) {
                    if (!componentType.isInstance(element)) {
                        element = buildArray(parser, componentType, (JSONArray) element);
                    }
                } else {
                    element = TypeUtils.cast(element, componentType, parser.getConfig());
                }

                Array.set(objArray, i, element);
            }
        }
        // The JSONArray keeps a link to the typed array and component type it produced.
        array.setRelatedArray(objArray);
        array.setComponentType(componentType);
        return (T) objArray;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACKET;
    }

    @Override
    public final void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;

        // The cast requires an Object[]; a primitive array fails here with ClassCastException.
        Object[] array = (Object[]) object;

        // A null array is written as [] under WriteNullListAsEmpty and as null otherwise.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }
        int size = array.length;

        int end = size - 1;

        if (end == -1) {
            out.append("[]");
            return;
        }
        SerialContext context = serializer.getContext();
        // This array becomes the current context so references among its elements resolve against
        // it. The finally block restores the parent context on every exit, including the
        // PrettyFormat return.
        serializer.setContext(context, object, fieldName, 0);

        try {
            out.write('[');

            if (out.isEnabled(SerializerFeature.PrettyFormat)) {
                serializer.incrementIndent();
                serializer.println();
                // Each element goes on its own indented line, later ones preceded by a comma, and
                // the closing bracket follows a final new line.
                for (int i = 0; i < size; ++i) {
                    if (i != 0) {
                        out.write(',');
                        serializer.println();
                    }
                    serializer.write(array[i]);
                }
                serializer.decrementIdent();
                serializer.println();
                out.write(']');
                return;
            }

            Class<?> preClazz = null;
            ObjectSerializer preWriter = null;

            // Every element except the last is written and followed by a comma, so the last can
            // close the bracket without a trailing comma; {1, null, "a"} gives [1,null,"a"].
            for (int i = 0; i < end; ++i) {
                Object item = array[i];

                if (item == null) {
                    out.append("null,");
                    continue;
                }

                if (serializer.containsReference(item)) {
                    serializer.writeReference(item);
                } else {
                    Class<?> clazz = item.getClass();

                    // The writer looked up for one class is reused while consecutive elements
                    // share that class, saving a getObjectWriter lookup per element.
                    if (clazz == preClazz) {
                        preWriter.write(serializer, item, i, null, 0);
                    } else {
                        preClazz = clazz;
                        preWriter = serializer.getObjectWriter(clazz);

                        preWriter.write(serializer, item, i, null, 0);
                    }
                }
                out.write(',');
            }

            // The last element is written with its index as field name; a null one writes "null]"
            // in a single append.
            Object item = array[end];

            if (item == null) {
                out.append("null]");
            } else {
                if (serializer.containsReference(item)) {
                    serializer.writeReference(item);
                } else {
                    serializer.writeWithFieldName(item,end);
                }
                out.write(']');
            }
        } finally {
            serializer.setContext(context);
        }
    }
}

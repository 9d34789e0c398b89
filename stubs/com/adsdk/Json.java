package com.adsdk;

/**
 * Stand-in for the JSON engine's entry point: writes a value as JSON text through JsonSerializer.
 */
public final class Json {
    private Json() {
    }

    public static String toJsonString(Object object) {
        SerializeWriter out = new SerializeWriter();
        try {
            new JsonSerializer(out).write(object);
            return out.toString();
        } finally {
            out.writer.close();
        }
    }
}

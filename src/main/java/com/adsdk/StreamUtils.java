/*
 * Closes each non-null item in the array, swallowing IOException so one failing close does not
 * stop the rest.
 */
package com.adsdk;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without throwing.
 */
public class StreamUtils {

    public static void close(Closeable[] closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

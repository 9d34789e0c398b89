/*
 * Form-encodes text as UTF-8, so a space becomes + and é becomes %C3%A9.
 */
package com.adsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes text as UTF-8.
 */
public class TextEncoder {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}

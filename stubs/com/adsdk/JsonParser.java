package com.adsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;

/**
 * Stand-in for the JSON engine's parser: fastjson's DefaultJSONParser, with its lexer and config
 * open to the codecs.
 */
public class JsonParser extends DefaultJSONParser {
    public final JsonLexer lexer = new JsonLexer(super.lexer);
    public final ParserConfig config = getConfig();

    public JsonParser(String text) {
        super(text);
    }

    /** Parses a JSON object's text into a map. */
    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }
}

package com.adsdk;

import com.alibaba.fastjson.parser.JSONLexer;

/**
 * Stand-in for the JSON engine's lexer: hands each call to fastjson's JSONLexer.
 */
public class JsonLexer {
    private final JSONLexer lexer;

    JsonLexer(JSONLexer lexer) {
        this.lexer = lexer;
    }

    public int token() {
        return lexer.token();
    }

    public void nextToken(int expect) {
        lexer.nextToken(expect);
    }

    public String stringVal() {
        return lexer.stringVal();
    }

    public Number integerValue() {
        return lexer.integerValue();
    }

    public byte[] bytesValue() {
        return lexer.bytesValue();
    }
}

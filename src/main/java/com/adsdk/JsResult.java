package com.adsdk;

/**
 * The answer a JS API sends to the page: code ("0" success), optional msg and data.
 */
public class JsResult {
    public String code;
    public String msg;
    public Object data;

    public JsResult(String code) {
        this(code, null, null);
    }

    public JsResult(String code, Object data) {
        this(code, null, data);
    }

    public JsResult(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}

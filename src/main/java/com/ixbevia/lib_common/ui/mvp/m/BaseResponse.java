package com.ixbevia.lib_common.ui.mvp.m;

/**
 * The server's answer: a code (0 is success), a message, the data and an optional notice.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private String notice;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getNotice() {
        return notice;
    }
}

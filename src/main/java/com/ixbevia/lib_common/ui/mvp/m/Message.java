package com.ixbevia.lib_common.ui.mvp.m;

import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;

/**
 * A presenter's result for its view: a code in what and an optional object.
 */
public class Message {
    public int what;
    public Object obj;
    private final BaseMvpActivity<?> target;

    private Message(BaseMvpActivity<?> target) {
        this.target = target;
    }

    public static Message obtain(BaseMvpActivity<?> view) {
        return new Message(view);
    }

    public void send() {
        target.handleMessage(this);
    }
}

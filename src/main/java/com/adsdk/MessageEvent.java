package com.adsdk;

/**
 * An app event posted on EventBus.
 */
public class MessageEvent {
    public String type;

    public MessageEvent(String type) {
        this.type = type;
    }
}

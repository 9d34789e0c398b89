package com.adsdk;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on the default EventBus.
 */
public class EventHelper {

    public static void sendEvent(String type) {
        EventBus.getDefault().post(new MessageEvent(type));
    }
}

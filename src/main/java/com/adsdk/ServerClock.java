package com.adsdk;

import com.ixbevia.charge.config.ApiUrls;

/**
 * The server's clock: the device clock plus the offset learned from the server time endpoint,
 * asked once when the instance is created (0 until it answers).
 */
public class ServerClock {
    private static ServerClock instance;
    private volatile long offset;

    public static synchronized ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
            instance.sync();
        }
        return instance;
    }

    private void sync() {
        new ApiRequest.ApiRequestBuilder().setUrl(ApiUrls.SERVER_TIME).build().postAsync(new ApiCallback<Long>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Long serverTime) {
                offset = serverTime - System.currentTimeMillis();
            }

            @Override
            public void onFailure(int code, String msg, Long data) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}

package com.adsdk;

import com.google.gson.reflect.TypeToken;
import com.ixbevia.charge.config.ApiUrls;

import java.util.Map;

/**
 * Login and WeChat bind through the app's server.
 */
public class WeChatLoginModel {

    /**
     * parameter is "" for a fresh user, or a JSON object {"phone":"…","code":"…"}. On success the
     * user is stored in UserManager before the callback hears of it.
     */
    public void login(final Callbacks.ResultCallback<LoginInfo> callback, String parameter) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder().setUrl(ApiUrls.LOGIN);
        if (!parameter.isEmpty()) {
            Map<String, String> fields = JsonUtils.fromJson(parameter, new TypeToken<Map<String, String>>() {
            }.getType());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                builder.addParam(field.getKey(), field.getValue());
            }
        }
        builder.build().postAsync(new ApiCallback<LoginInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginInfo info) {
                UserManager.getInstance().setUserInfo(info);
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(int code, String msg, LoginInfo data) {
                callback.onFailure(code, msg, data);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Binds WeChat to the logged-in user, sending its id and token as headers and the WeChat user
     * info as parameters.
     */
    public void bindWeChat(final Callbacks.ResultCallback<String> callback, Map<String, String> userInfo) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder().setUrl(ApiUrls.BIND_WECHAT)
                .addHeader("userId", UserManager.getInstance().getUserId())
                .addHeader("token", UserManager.getInstance().getToken());
        for (Map.Entry<String, String> field : userInfo.entrySet()) {
            builder.addParam(field.getKey(), field.getValue());
        }
        builder.build().postAsync(new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                callback.onFailure(code, msg, data);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

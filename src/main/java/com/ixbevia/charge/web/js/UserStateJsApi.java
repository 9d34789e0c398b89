/*
 * Handles login, logout and withdrawal signing for pages under the "userState" namespace.
 * withdrawals keeps the page callback in pendingCallback, registers this object on EventBus,
 * fetches the server time and computes withdrawSign from the amount and the formatted time. If
 * WeChat is already bound it answers at once. Otherwise it opens the login screen, and the answer
 * comes later through onEvent on a "WX_BINDED" or "LOGIN_RESULT" event. The two fields are shared
 * between withdrawals and onEvent, so a new withdrawal replaces any pending callback.
 */
package com.ixbevia.charge.web.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.charge.config.ApiUrls;
import com.ixbevia.lib_common.ui.WebContainer;
import com.ixbevia.lib_router.Router;
import com.adsdk.ActivityStack;
import com.adsdk.ApiCallback;
import com.adsdk.ApiRequest;
import com.adsdk.BaseJsApi;
import com.adsdk.Callbacks;
import com.adsdk.JsApi;
import com.adsdk.JsResult;
import com.adsdk.JsonUtils;
import com.adsdk.WeChatLoginModel;
import com.adsdk.LoginInfo;
import com.adsdk.MessageEvent;
import com.adsdk.CommonUtils;
import com.adsdk.SpUtils;
import com.adsdk.TimeUtils;
import com.adsdk.UserManager;
import com.adsdk.WithdrawRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@JsApi
public class UserStateJsApi extends BaseJsApi {
    /**
     * Callback of the latest withdrawal, answered later from onEvent.
     */
    private com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> pendingCallback;
    /**
     * Sign from the latest withdrawal, reused when the binding event arrives.
     */
    private String withdrawSign;

    public UserStateJsApi(@NonNull WebContainer target) {
        super(target);
    }

    @JavascriptInterface
    public void login(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        // Answers "0" on success and "-1" on error or failure, with no data.
        WeChatLoginModel loginModel = new WeChatLoginModel();
        loginModel.login(new Callbacks.ResultCallback<LoginInfo>() {
            @Override
            public void onError() {
                sendResult(callback, "-1", null, null);
            }

            @Override
            public void onSuccess(LoginInfo loginResponse) {
                sendResult(callback, "0", null, null);
            }

            @Override
            public void onFailure(int errCode, String message, LoginInfo loginResponse) {
                sendResult(callback, "-1", null, null);
            }
        }, "");
    }

    @JavascriptInterface
    public void logout(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        // The top activity is captured before logout and navigation, so it is the screen that gets
        // finished; the handler is never called.
        Activity activity = ActivityStack.getInstance().currentActivity();
        UserManager.getInstance().logout();
        Router.navigate("/main/MainActivity", null);
        activity.finish();
    }

    /**
     * Runs on the main thread. "WX_BINDED" answers with the stored sign but keeps the
     * registration, while "LOGIN_RESULT" answers from the login state and unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            case "WX_BINDED":
                pendingCallback.complete(new JsResult("0", withdrawSign).toJson());
                break;
            case "LOGIN_RESULT":
                sendResult(pendingCallback, UserManager.getInstance().isLoggedIn() ? "0" : "-1", null, null);
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    @JavascriptInterface
    public void withdrawals(final Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (object == null) return;

        pendingCallback = callback;

        ApiRequest timeReq = new ApiRequest.ApiRequestBuilder()
                .setTag(this)
                .setUrl(ApiUrls.SERVER_TIME)
                .build();
        timeReq.postAsync(new ApiCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String timestamp) {
                // The page argument is parsed only after the server time arrives.
                WithdrawRequest withdrawal = JsonUtils.fromJson(object.toString(), WithdrawRequest.class);
                // The sign is a digest of the fixed prefix, the amount and the formatted server
                // time; for example, amount "10" and formatted time T give the digest of prefix +
                // "10" + T. A non-numeric timestamp throws NumberFormatException here.
                withdrawSign = CommonUtils.digest("YOUR_SIGN_SALT" + withdrawal.amount + TimeUtils.format(Long.parseLong(timestamp)));
                // The binding flag defaults to false, so without it the answer is deferred to
                // onEvent.
                if (SpUtils.getBoolean("is_wx_binded", false)) {
                    callback.complete(new JsResult("0", withdrawSign).toJson());
                    EventBus.getDefault().unregister(UserStateJsApi.this);
                } else {
                    Router.navigate("/main/LoginActivity", null);
                }
            }

            @Override
            public void onError() {
                // Errors and failures answer "-1" and unregister, so no later event reaches this
                // request.
                sendResult(callback, "-1", null, null);
                EventBus.getDefault().unregister(UserStateJsApi.this);
            }

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                sendResult(callback, "-1", null, null);
                EventBus.getDefault().unregister(UserStateJsApi.this);
            }
        });
    }

    @Override
    public String getApiName() {
        return "userState";
    }
}

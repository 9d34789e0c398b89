/*
 * Lets JavaScript in a web page drive native window navigation. Each @JavascriptInterface method
 * turns its JSON message into a WebAction with JsonUtils and then acts on the shared ActivityStack
 * singleton. A call with a null message does nothing. The methods can finish a bounded number of
 * activities, return to MainActivity, close the top activity, or open a page through Router. Only
 * opening a page sends a result back through the completion handler.
 */
package com.ixbevia.charge.web.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.web.BrowserActivity;
import com.ixbevia.lib_common.ui.UiLifecycleOwner;
import com.ixbevia.lib_router.Router;
import com.adsdk.BaseJsApi;
import com.adsdk.ActivityStack;
import com.adsdk.JsResultHandler;
import com.adsdk.WebAction;
import com.adsdk.JsonUtils;
import com.adsdk.JsApi;

@JsApi
public class WindowActionJsApi extends BaseJsApi {
    public WindowActionJsApi(@NonNull UiLifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @JavascriptInterface
    public void popTo(Object msg, final com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (msg != null) {
            final WebAction webAction = JsonUtils.fromJson(msg.toString(), WebAction.class);

            // never pop more activities than are on the stack
            int index = Math.abs(webAction.index);
            // Keeps the bottom activity alive; e.g. index -5 with 3 activities gives 2 finishes.
            // With an empty stack this yields -1, and the loops below finish nothing.
            if (Math.abs(webAction.index) >= ActivityStack.getInstance().getActivityCount()) {
                index = ActivityStack.getInstance().getActivityCount() - 1;
            }

            // Before popping, if a JS function name is given and the top activity is a
            // BrowserActivity, that function is called in its page and its result is ignored.
            if (!TextUtils.isEmpty(webAction.jsFunName) && ActivityStack.getInstance().currentActivity() instanceof BrowserActivity) {
                if (((BrowserActivity) ActivityStack.getInstance().currentActivity()).webView != null) {
                    ((BrowserActivity) ActivityStack.getInstance().currentActivity()).webView.callHandler(webAction.jsFunName, null, new JsResultHandler() {
                        @Override
                        public void onResult(String data, Object responseData) {
                        }
                    });
                }
            }

            int aniType = webAction.animation;
            // Either branch finishes the top activity index times.
            if (aniType == WebAction.ANIMATION_NORMAL) {
                for (int i = 0; i < index; i++) {
                    ActivityStack.getInstance().finishCurrentActivity();
                }
            } else {
                for (int i = 0; i < index; i++) {
                    ActivityStack.getInstance().finishCurrentActivity();
                }
            }
        }
    }

    @JavascriptInterface
    public void popToRoot(Object msg, final com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (msg != null) {
            final WebAction webAction = JsonUtils.fromJson(msg.toString(), WebAction.class);
            ActivityStack.getInstance().popToActivity(MainActivity.class);
        }
    }

    @JavascriptInterface
    public void popWindow(Object msg, final com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (msg != null) {
            WebAction action = JsonUtils.fromJson(msg.toString(), WebAction.class);

            // A null parse result or ANIMATION_NONE closes the top activity with
            // overridePendingTransition(0, 0), so no exit animation plays; any other value keeps
            // the default transition.
            if (action == null || action.animation == WebAction.ANIMATION_NONE) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                activity.finish();
                activity.overridePendingTransition(0, 0);
            } else {
                ActivityStack.getInstance().currentActivity().finish();
            }
        }
    }

    @JavascriptInterface
    public void web_openNewWindow(Object msg, final com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (msg != null) {
            WebAction action = JsonUtils.fromJson(msg.toString(), WebAction.class);
            // With an empty startPage nothing is opened and no result is sent; otherwise code "0"
            // is reported.
            if (!TextUtils.isEmpty(action.startPage)) {
                Router.openUrl(action.startPage);
                sendResult(handler, "0",null,null);
            }
        }
    }

    @Override
    public String getApiName() {
        // Identifies this API by the "jump" constant.
        return JsApiNames.jumpName;
    }
}

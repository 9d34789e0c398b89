package com.ixbevia.lib_dwebview.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.adsdk.JsResultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView carrying the JS bridge. The page reaches it through the entry object "_dsbridge"
 * (see com.adsdk.WebBridge.getInjectScript): a call names "namespace.method" or "method" and
 * sends {"data":…,"_dscbstub":"cbName"}; the method runs on the main thread, only for a page
 * whose host is allowed, and its answer is passed to cbName in the page. callHandler runs the
 * page's registered handlers, whose replies come back through returnValue.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final Gson GSON = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, ReturnCallback<Object>> returns = new HashMap<>();
    private List<String> allowedHosts = Collections.emptyList();
    private int lastCallId;

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Entry(), "_dsbridge");
    }

    /**
     * Only pages on these hosts reach the JS objects; none do until this is set.
     */
    public void setAllowedHosts(List<String> hosts) {
        allowedHosts = hosts;
    }

    /**
     * A null namespace puts the object's methods at the page's top level.
     */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String name, ReturnCallback<Object> callback) {
        callHandler(name, null, callback);
    }

    public void callHandler(String name, Object[] args) {
        callHandler(name, args, (ReturnCallback<Object>) null);
    }

    public void callHandler(String name, Object[] args, JsResultHandler handler) {
        callHandler(name, args, value -> handler.onResult(name, value));
    }

    /**
     * Calls the page handler registered under name; a null callback asks for no reply.
     */
    public void callHandler(String name, Object[] args, ReturnCallback<Object> callback) {
        int id = 0;
        if (callback != null) {
            id = ++lastCallId;
            returns.put(id, callback);
        }
        evaluate("window.dsBridge._handle(" + id + "," + GSON.toJson(name) + ","
                + GSON.toJson(args == null ? new Object[0] : args) + ")");
    }

    private void evaluate(String script) {
        main.post(() -> evaluateJavascript(script, null));
    }

    private void dispatch(String method, String argJson) {
        String url = getUrl();
        if (url == null || !allowedHosts.contains(Uri.parse(url).getHost())) {
            Log.w(TAG, "host not allowed: " + url);
            return;
        }
        int dot = method.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        JsonObject arg = JsonParser.parseString(argJson).getAsJsonObject();
        JsonElement data = arg.get("data");
        String cbName = arg.has("_dscbstub") ? arg.get("_dscbstub").getAsString() : null;
        CompletionHandler<String> handler = value -> {
            if (cbName != null) {
                evaluate(cbName + "(" + GSON.toJson(value) + ")");
            }
        };
        try {
            Method m = target == null ? null
                    : target.getClass().getMethod(method.substring(dot + 1), Object.class, CompletionHandler.class);
            if (m == null || !m.isAnnotationPresent(JavascriptInterface.class)) {
                Log.w(TAG, "no such method: " + method);
                return;
            }
            m.invoke(target, data == null || data.isJsonNull() ? null : data, handler);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "call failed: " + method, e);
        }
    }

    /**
     * What the page sees as window._dsbridge; calls arrive on the bridge thread.
     */
    final class Entry {
        @JavascriptInterface
        public void call(String method, String argJson) {
            main.post(() -> dispatch(method, argJson));
        }

        @JavascriptInterface
        public void returnValue(int id, String json) {
            main.post(() -> {
                ReturnCallback<Object> callback = returns.remove(id);
                if (callback != null) {
                    callback.onReturn(GSON.fromJson(json, Object.class));
                }
            });
        }

        /**
         * The bridge methods of every object, by namespace, as JSON.
         */
        @JavascriptInterface
        public String methods() {
            Map<String, List<String>> names = new HashMap<>();
            for (Map.Entry<String, Object> e : objects.entrySet()) {
                List<String> list = new ArrayList<>();
                for (Method m : e.getValue().getClass().getMethods()) {
                    if (m.isAnnotationPresent(JavascriptInterface.class)) {
                        list.add(m.getName());
                    }
                }
                names.put(e.getKey(), list);
            }
            return GSON.toJson(names);
        }
    }
}

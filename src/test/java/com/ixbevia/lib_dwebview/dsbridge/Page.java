package com.ixbevia.lib_dwebview.dsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

/**
 * Plays a page's side of the bridge in tests: calls a JS API as a page script does, and reads what
 * the page's callback got.
 */
public final class Page {
    private static int calls;

    /**
     * Calls "namespace.method" with the JSON argument; returns the answer once the main looper is
     * idle, or null when none came yet (see answer).
     */
    public static String call(DWebView webView, String method, String dataJson) {
        String callback = "cb" + (++calls);
        DWebView.Entry entry = (DWebView.Entry) shadowOf(webView).getJavascriptInterface("_dsbridge");
        entry.call(method, "{\"data\":" + dataJson + ",\"_dscbstub\":\"" + callback + "\"}");
        return answer(webView);
    }

    /**
     * The answer to the latest call, or null when its callback has not run.
     */
    public static String answer(DWebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "cb" + calls + "(";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        return new Gson().fromJson(script.substring(prefix.length(), script.length() - 1), String.class);
    }

    /**
     * The answer to the latest call, waiting up to 3 s for one that comes from another thread.
     */
    public static String awaitAnswer(DWebView webView) throws InterruptedException {
        String answer = answer(webView);
        for (int i = 0; i < 300 && answer == null; i++) {
            Thread.sleep(10);
            answer = answer(webView);
        }
        return answer;
    }
}

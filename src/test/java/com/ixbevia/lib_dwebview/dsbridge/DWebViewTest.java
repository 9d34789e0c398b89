/*
 * Robolectric tests for DWebView's JS bridge. A page call through the "_dsbridge" interface
 * reaches an instance or static method of a registered API, and the handler's answer is evaluated
 * as the named page callback. A page from a host outside the allowed list gets no answer.
 * callHandler sends a call to the page and hands the page's returned value to its listener. The
 * call helper loads a URL, invokes Entry.call, idles the main looper and reads the last evaluated
 * script.
 */
package com.ixbevia.lib_dwebview.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {
    private DWebView webView;
    private DWebView.Entry entry;

    /** Test-only JS API: answers with the argument's JSON text. */
    public static class EchoApi {
        @JavascriptInterface
        public void echo(Object arg, CompletionHandler<String> handler) {
            // arg is concatenated as is, so in the echo test its string form {"key":"k"} becomes
            // the data member.
            handler.complete("{\"code\":\"0\",\"data\":" + arg + "}");
        }

        @JavascriptInterface
        public static void ping(Object arg, CompletionHandler<String> handler) {
            handler.complete("pong");
        }
    }

    @Before
    public void setUp() {
        webView = new DWebView(RuntimeEnvironment.getApplication());
        // The API is registered under namespace "test", so pages call its methods as "test.echo"
        // and "test.ping".
        webView.addJavascriptObject(new EchoApi(), "test");
        webView.setAllowedHosts(Collections.singletonList("pages.example"));
        // Robolectric's shadow keeps objects added with addJavascriptInterface; this Entry is what
        // a page script would call.
        entry = (DWebView.Entry) shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    private String call(String url, String method, String arg) {
        // The loaded URL's host decides whether the call may reach the API, as
        // otherHostDoesNotReachApi shows.
        webView.loadUrl(url);
        entry.call(method, arg);
        // Answers are posted to the main looper, so nothing is evaluated until it runs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageCallReachesMethodAndAnswersCallback() {
        // "_dscbstub" names the page callback cb1; the handler's string is passed JSON-quoted as
        // its only argument, hence the escaped quotes.
        assertEquals("cb1(\"{\\\"code\\\":\\\"0\\\",\\\"data\\\":{\\\"key\\\":\\\"k\\\"}}\")",
                call("https://pages.example/a.html", "test.echo", "{\"data\":{\"key\":\"k\"},\"_dscbstub\":\"cb1\"}"));
    }

    @Test
    public void staticMethodWorks() {
        assertEquals("cb2(\"pong\")", call("https://pages.example/", "test.ping", "{\"_dscbstub\":\"cb2\"}"));
    }

    @Test
    public void otherHostDoesNotReachApi() {
        // Null means no script was evaluated at all, not even an error callback.
        assertNull(call("https://evil.example/", "test.ping", "{\"_dscbstub\":\"cb3\"}"));
    }

    @Test
    public void callHandlerDeliversPageReply() {
        // A one-element array lets the lambda store the reply.
        Object[] reply = new Object[1];
        webView.callHandler("pause", new Object[]{1}, value -> reply[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        // The first handler call gets id 1, and its arguments go to the page as a JSON array.
        assertEquals("window.dsBridge._handle(1,\"pause\",[1])", shadowOf(webView).getLastEvaluatedJavascript());
        // The page answers id 1 with JSON text; after decoding, the listener receives the plain
        // string.
        entry.returnValue(1, "\"paused\"");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paused", reply[0]);
    }
}

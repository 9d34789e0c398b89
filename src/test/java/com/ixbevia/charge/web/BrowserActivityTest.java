/*
 * Robolectric tests that drive BrowserActivity and BrowserFragment through Router.openUrl and the
 * WebView's client callbacks. They check how URL options shape the title bar, the loading and
 * error views, link handling, pull-to-refresh, bridge script injection and the _dsbridge entry.
 * start and open route a URL, then build the activity from the Intent the router started. next()
 * consumes one started Intent per call, so Intents are read in the order they were started.
 * JsApiTest reuses these static helpers.
 */
package com.ixbevia.charge.web;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.*;
import android.webkit.*;

import com.adsdk.*;
import com.google.gson.Gson;
import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.R;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.dsbridge.Page;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_titlebar.SimpleTitleBar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * OPT's value is a percent-encoded option list, e.g. title%3DHome%26noGoBack%3D1 decodes to
     * title=Home&noGoBack=1.
     */
    static final String PAGE = "http://127.0.0.1:8000/a.html";
    static final String OPT = PAGE + "?__webview_options__=";

    @Before
    public void setUp() {
        // Empties ActivityStack so activities built by earlier tests don't linger in it.
        ActivityStack.getInstance().exitApp();
    }

    static Intent next() {
        // Removes and returns the next Intent the app was asked to start, or null when none is
        // queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static ActivityController<BrowserActivity> start(String url) {
        Router.openUrl(url);
        return Robolectric.buildActivity(BrowserActivity.class, next()).setup();
    }

    static BrowserActivity open(String url) {
        return start(url).get();
    }

    /** 1: loading view, 2: error view. */
    static View state(Activity a, int i) {
        // Indexes children of the content view's first child, so the numbers follow the order of
        // views in the root layout.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    static Object entry(WebView w, String name, Object... args) throws Exception {
        // Invokes by reflection the first public method with this name on the _dsbridge JavaScript
        // interface, as page script would; overloads are not told apart, and null comes back when
        // no name matches.
        Object e = shadowOf(w).getJavascriptInterface("_dsbridge");
        for (Method m : e.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(e, args);
            }
        }
        return null;
    }

    /** A request for the page itself, or for one of its parts (an image). */
    static WebResourceRequest request(boolean mainFrame) {
        // getUrl answers PAGE and every other method answers the flag, so isForMainFrame reports
        // mainFrame; a method with a non-boolean return type would throw ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? android.net.Uri.parse(PAGE) : mainFrame);
    }

    static String evaluated(WebView w) {
        // Drains the main looper first so queued script evaluations have run before the last one
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(w).getLastEvaluatedJavascript();
    }

    @Test
    public void opensUrlWithOptions() {
        // Decodes to title=Home, noGoBack=1, forbidTitle=1, showLoading=0: the fixed title must
        // survive the page's own title, the back button is hidden, and page start shows no loading
        // view.
        String url = OPT + "title%3DHome%26noGoBack%3D1%26forbidTitle%3D1%26showLoading%3D0";
        BrowserActivity a = open(url);
        WebView w = a.webView;
        assertSame(w, ((ViewGroup) a.findViewById(R.id.activity_fl_h5_container)).getChildAt(0));
        assertEquals(url, w.getUrl());
        assertEquals(UserAgentUtils.buildUserAgent(new WebView(a).getSettings().getUserAgentString()),
                w.getSettings().getUserAgentString());
        SimpleTitleBar bar = a.findViewById(R.id.activity_tb_browser);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page");
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
        assertEquals("Home", bar.titleView.getText().toString());
        assertEquals(GONE, bar.backView.getVisibility());
        assertEquals(GONE, state(a, 1).getVisibility());

        // isImmersive=1, here after a hash route, hides the title bar and makes the status bar
        // transparent; the empty URL below builds no WebView and shows the error view.
        a = open("http://127.0.0.1:8000/#/p?__webview_options__=isImmersive%3D1");
        assertEquals(GONE, a.findViewById(R.id.activity_tb_browser).getVisibility());
        assertEquals(Color.TRANSPARENT, a.getWindow().getStatusBarColor());
        a = open("");
        assertNull(a.webView);
        assertEquals(VISIBLE, state(a, 2).getVisibility());
    }

    @Test
    public void linksOpenByTheirOptions() {
        BrowserActivity a = open(PAGE);
        WebViewClient c = shadowOf(a.webView).getWebViewClient();
        // A newPage=1 link and a link to another origin are both consumed and open a new browser
        // with the link as browser_url.
        for (String url : new String[]{OPT + "newPage%3D1", "https://127.0.0.1/c"}) {
            assertTrue(c.shouldOverrideUrlLoading(a.webView, url));
            assertEquals(url, next().getStringExtra("browser_url"));
        }
        assertTrue(c.shouldOverrideUrlLoading(a.webView, "tel:10086"));
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        // With checkActivities on, an Intent that no activity resolves fails to start; the mailto
        // link must still be consumed without finishing the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(c.shouldOverrideUrlLoading(a.webView, "mailto:a@b.example"));
        assertNull(next());
        assertFalse(a.isFinishing());
        // currentPage=1 loads in place, yet a later plain PAGE link still opens a new page; after
        // a wholePage=1 link, even PAGE stays in place.
        assertFalse(c.shouldOverrideUrlLoading(a.webView, OPT + "currentPage%3D1"));
        assertNull(next());
        assertTrue(c.shouldOverrideUrlLoading(a.webView, PAGE));
        assertNotNull(next());
        assertFalse(c.shouldOverrideUrlLoading(a.webView, OPT + "wholePage%3D1"));
        assertFalse(c.shouldOverrideUrlLoading(a.webView, PAGE));
        assertNull(next());
    }

    @Test
    public void fragmentKeepsPlainLinksAndGoesBackInPlace() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserFragment f = (BrowserFragment) m.getFragmentAt(0);
        WebViewClient c = shadowOf(f.webView).getWebViewClient();
        assertFalse(c.shouldOverrideUrlLoading(f.webView, "https://pages.example/x"));
        assertNull(next());
        assertTrue(c.shouldOverrideUrlLoading(f.webView, "weixin://x"));
        assertEquals("weixin://x", next().getDataString());
        // With two history entries, the back click and goBack together must give exactly one
        // WebView goBack, leaving the host open.
        shadowOf(f.webView).pushEntryToHistory("a");
        shadowOf(f.webView).pushEntryToHistory("b");
        f.getTitleBar().backView.performClick();
        f.goBack();
        assertEquals(1, shadowOf(f.webView).getGoBackInvocations());
        assertFalse(m.isFinishing());
    }

    @Test
    public void errorRetryTitleLoadingAndBack() {
        BrowserActivity a = open(PAGE);
        WebView w = a.webView;
        WebViewClient c = shadowOf(w).getWebViewClient();
        SimpleTitleBar bar = a.findViewById(R.id.activity_tb_browser);
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "Page");
        assertEquals("Page", bar.titleView.getText().toString());
        c.onPageStarted(w, PAGE, null);
        assertEquals(VISIBLE, state(a, 1).getVisibility());
        // A sub-resource error is ignored; only a main-frame error swaps the WebView for the error
        // view, once the page finishes.
        c.onReceivedError(w, request(false), null);
        c.onPageFinished(w, PAGE);
        assertEquals(VISIBLE, w.getVisibility());
        assertEquals(GONE, state(a, 2).getVisibility());
        c.onReceivedError(w, request(true), null);
        c.onPageFinished(w, PAGE);
        assertEquals(GONE, w.getVisibility());
        assertEquals(VISIBLE, state(a, 2).getVisibility());
        state(a, 2).performClick();
        assertEquals(1, shadowOf(w).getReloadInvocations());
        assertEquals(VISIBLE, w.getVisibility());
        assertEquals(GONE, state(a, 2).getVisibility());
        // System back goes back inside the WebView while history exists; the title bar's back
        // button finishes the activity.
        shadowOf(w).pushEntryToHistory("a");
        shadowOf(w).pushEntryToHistory("b");
        a.onBackPressed();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        bar.backView.performClick();
        assertTrue(a.isFinishing());
    }

    static void pull(View v) {
        // Down, move and up at x=10 with y at 0, 200 and 400, a 400 px downward drag.
        int[] actions = {ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i * 200, 0));
        }
    }

    @Test
    public void pullReloadsAndIndicatorEndsWhenLoaded() {
        BrowserActivity a = open(OPT + "pullRefresh%3D1%26topbar_remove%3D1");
        assertEquals(GONE, a.findViewById(R.id.activity_tb_browser).getVisibility());
        ViewGroup layout = a.findViewById(R.id.activity_sm_refresh);
        pull(layout);
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        // Child 1 of the refresh layout is the indicator: shown by the pull, hidden once the page
        // finishes.
        assertEquals(VISIBLE, layout.getChildAt(1).getVisibility());
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, PAGE);
        assertEquals(GONE, layout.getChildAt(1).getVisibility());
        // Without pullRefresh=1 the same drag must not reload.
        a = open(PAGE);
        pull(a.findViewById(R.id.activity_sm_refresh));
        assertEquals(0, shadowOf(a.webView).getReloadInvocations());
    }

    @Test
    public void scriptInjectedOnceAndPageHandlersCalled() throws Exception {
        ActivityController<BrowserActivity> ctl = start(PAGE);
        DWebView w = ctl.get().webView;
        WebChromeClient cc = shadowOf(w).getWebChromeClient();
        WebViewClient c = shadowOf(w).getWebViewClient();
        String script = "javascript:" + WebBridge.getInjectScript();
        // Progress 100 loads the bridge script as a javascript: URL and marks progress complete.
        cc.onProgressChanged(w, 100);
        assertEquals(script, shadowOf(w).getLastLoadedUrl());
        assertTrue(ctl.get().webHelper.isProgressComplete());
        // Later progress, a finished page or an error don't inject again, so the last loaded URL
        // stays PAGE; the next onPageStarted re-arms injection, and even 30% progress then loads
        // the script.
        w.loadUrl(PAGE);
        cc.onProgressChanged(w, 90);
        c.onPageFinished(w, PAGE);
        c.onReceivedError(w, request(true), null);
        cc.onProgressChanged(w, 50);
        assertEquals(PAGE, shadowOf(w).getLastLoadedUrl());
        c.onPageStarted(w, PAGE, null);
        cc.onProgressChanged(w, 30);
        assertEquals(script, shadowOf(w).getLastLoadedUrl());

        // Handler calls carry rising ids: resume, sent on resume, got 1, pause 2 and sum 3; a call
        // with no result handler, like log, is sent with id 0.
        assertEquals("window.dsBridge._handle(1,\"resume\",[])", evaluated(w));
        ctl.pause();
        assertEquals("window.dsBridge._handle(2,\"pause\",[])", evaluated(w));
        Object[] got = new Object[2];
        ctl.get().webHelper.callHandler("sum", new Object[]{1, 2}, new JsResultHandler() {
            public void handleJsCall(String name, Object value) {
                got[0] = name;
                got[1] = value;
            }
        });
        assertEquals("window.dsBridge._handle(3,\"sum\",[1,2])", evaluated(w));
        // The page answering call 3 with "3" reaches the sum handler as the double 3.0.
        entry(w, "returnValue", 3, "3");
        evaluated(w);
        assertArrayEquals(new Object[]{"sum", 3.0}, got);
        ctl.get().webHelper.callHandler("log", new Object[]{"x"}, null);
        assertEquals("window.dsBridge._handle(0,\"log\",[\"x\"])", evaluated(w));
        // After stop and destroy, late callbacks must not fail, and neither
        // shouldOverrideUrlLoading overload intercepts.
        ctl.stop().destroy();
        c.onPageFinished(w, PAGE);
        cc.onProgressChanged(w, 40);
        assertFalse(c.shouldOverrideUrlLoading(w, PAGE) || c.shouldOverrideUrlLoading(w, request(true)));
    }

    @Test
    public void pageReachesEveryApiOnlyFromAllowedHost() throws Exception {
        DWebView w = open(PAGE).webView;
        // The methods entry is a JSON object keyed by namespace; the empty key is the namespace
        // called without a prefix.
        Map<?, ?> names = new Gson().fromJson((String) entry(w, "methods"), Map.class);
        assertEquals("[, ad, dataStorage, device, jump, permission, userState]",
                new TreeSet<>(names.keySet()).toString());
        assertTrue(Page.call(w, "device.getDeviceInfo", "null").startsWith("{\"code\":\"0\""));
        w.loadUrl("https://other.example/");
        assertNull(Page.call(w, "device.getDeviceInfo", "null"));
    }
}

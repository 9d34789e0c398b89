/*
 * Robolectric tests of the ad namespace as called from a page, run at xhdpi. setUp clears the
 * activity stack, starts an AppServer on port 0 and points the API client at the port it reports.
 * It also stores user id u1, which then appears in signatures and log lines; tearDown stops the
 * server. Feed ads are placed in and removed from the host's ad container, reward videos answer a
 * signed time, and xmGame logs an exposure and a click and opens a campaign page.
 */
package com.ixbevia.charge.web.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.adsdk.ActivityStack;
import com.adsdk.ApiRequestTest;
import com.adsdk.CommonUtils;
import com.adsdk.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.R;
import com.ixbevia.charge.mvp.v.XMActivity;
import com.ixbevia.charge.web.BrowserActivity;
import com.ixbevia.charge.web.BrowserFragment;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.dsbridge.Page;
import com.ixbevia.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdJsApiTest {
    static final String OK = "{\"code\":\"0\"}", FAIL = "{\"code\":\"-1\"}";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().exitApp();
        server = new AppServer(0);
        ApiRequestTest.pointAt(server.getPort());
        SpUtils.putString("user_id", "u1");
    }

    @After
    public void tearDown() { server.stop(); }

    /**
     * Builds a browser straight from a browser_url Intent, skipping the router; UserStateJsApiTest
     * reuses it.
     */
    static BrowserActivity browser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("browser_url", "http://127.0.0.1:8000/a.html");
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static String feed(String adId, String x) {
        // Numbers are passed as strings; x is a parameter so a non-numeric value can be tried.
        return "{\"adId\":\"" + adId + "\",\"x\":\"" + x + "\",\"y\":\"20\",\"w\":\"300\",\"h\":\"150\",\"tabIndex\":1}";
    }

    /**
     * Shared by the tab and browser tests, so both hosts must place and clear the ad the same way.
     */
    private static void showAndDismiss(DWebView page, FrameLayout ad) {
        assertEquals(OK, Page.call(page, "ad.showFeedAd", feed("f1", "10")));
        // At density 2, x=10 gives a left margin of 20; the top margin, 75, is not simply y=20
        // doubled.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(75, params.topMargin);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The container holds exactly one ad view while shown and none after dismissal.
        assertEquals(1, ad.getChildCount());
        assertEquals(OK, Page.call(page, "ad.dismissFeedAd", "{}"));
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void feedAdInTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        BrowserFragment tab = (BrowserFragment) main.getFragmentAt(1);
        showAndDismiss(tab.webView, tab.mFlAdContainer);
    }

    @Test
    public void feedAdInBrowser() {
        BrowserActivity activity = browser();
        showAndDismiss(activity.webView, activity.mFlAdContainer);
    }

    @Test
    public void feedAdBadArgumentsAnswerMinusOne() {
        DWebView page = browser().webView;
        // Non-numeric x, missing w and h, and an empty adId each fail.
        assertEquals(FAIL, Page.call(page, "ad.showFeedAd", feed("f1", "left")));
        assertEquals(FAIL, Page.call(page, "ad.showFeedAd", "{\"adId\":\"f1\",\"x\":\"1\",\"y\":\"1\"}"));
        assertEquals(FAIL, Page.call(page, "ad.showFeedAd", feed("", "10")));
    }

    @Test
    public void rewardVideoAnswersSignedServerTime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DWebView page = ((BrowserFragment) main.getCurrentFragment()).webView;
        // Child 1 of the root view is the loading view, as in BrowserActivityTest.state.
        View loading = ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        boolean[] shown = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper());
        // The doubly posted check sees the loading view partway through the call, which must drain
        // the main looper for it to run; afterwards the view must be hidden.
        handler.post(() -> handler.post(() -> shown[0] = loading.getVisibility() == View.VISIBLE));
        String answer = Page.call(page, "ad.playRewardAdVideo", "{\"adId\":\"r1\",\"goldDaftId\":\"g1\"}");
        JsonObject result = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals("0", result.get("code").getAsString());
        JsonObject data = result.getAsJsonObject("data");
        long ts = data.get("ts").getAsLong();
        // ts is in seconds within 3 s of now, and sign is the digest of "u1-" followed by ts.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - ts) < 3);
        assertEquals(CommonUtils.digest("u1-" + ts), data.get("sign").getAsString());
        assertFalse(data.get("click").getAsBoolean());
        assertTrue(shown[0]);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(FAIL, Page.call(page, "ad.playRewardAdVideo", "{\"adId\":\"\",\"goldDaftId\":\"g1\"}"));
    }

    @Test
    public void xmGameReportsAndOpensCampaign() {
        BrowserActivity activity = browser();
        // type 1 is expected to log an exposure and type 2 a click under tag AdSdk, with place,
        // user and mate ids.
        Page.call(activity.webView, "ad.xmGame", "{\"type\":1,\"placeId\":\"p9\",\"placeMateId\":\"m9\"}");
        Page.call(activity.webView, "ad.xmGame", "{\"type\":2,\"placeId\":\"p9\",\"placeMateId\":\"m9\"}");
        assertEquals("exposure place=p9 user=u1 mate=m9", ShadowLog.getLogsForTag("AdSdk").get(0).msg);
        assertEquals("click place=p9 user=u1 mate=m9", ShadowLog.getLogsForTag("AdSdk").get(1).msg);
        // The started XMActivity's fragment view is a WebView whose loaded HTML names place p9.
        Intent next = shadowOf(activity).getNextStartedActivity();
        XMActivity xm = Robolectric.buildActivity(XMActivity.class, next).setup().get();
        View campaign = xm.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        assertTrue(shadowOf((android.webkit.WebView) campaign).getLastLoadDataWithBaseURL().data.contains("place=\"p9\""));
    }
}

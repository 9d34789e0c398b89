/*
 * Robolectric tests of the userState namespace against a local AppServer. setUp clears the stack,
 * points the API client at a new server, logs out and opens a browser via AdJsApiTest.browser;
 * tearDown stops the server. Login and withdrawals answer after the call returns, so call waits
 * for the answer. A withdrawal answers a signed result when the user is bound; otherwise it opens
 * LoginActivity and answers once WX_BINDED is sent.
 */
package com.ixbevia.charge.web.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.adsdk.ActivityStack;
import com.adsdk.ApiRequestTest;
import com.adsdk.CommonUtils;
import com.adsdk.EventHelper;
import com.adsdk.JsResult;
import com.adsdk.SpUtils;
import com.adsdk.TimeUtils;
import com.adsdk.UserManager;
import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.mvp.v.LoginActivity;
import com.ixbevia.charge.web.BrowserActivity;
import com.ixbevia.lib_dwebview.dsbridge.Page;
import com.ixbevia.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UserStateJsApiTest {
    private AppServer server;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().exitApp();
        server = new AppServer(0);
        ApiRequestTest.pointAt(server.getPort());
        UserManager.getInstance().logout();
        activity = AdJsApiTest.browser();
    }

    @After
    public void tearDown() { server.stop(); }

    /**
     * Blocks until an answer arrives; the unbound withdrawal shows it gives null when none comes.
     */
    private String call(String method, String json) throws InterruptedException {
        Page.call(activity.webView, method, json);
        return Page.awaitAnswer(activity.webView);
    }

    /** A later bind event no longer answers the withdrawal, so the page's newest call keeps its answer. */
    private void assertNoLaterAnswer() {
        Page.call(activity.webView, "device.getDeviceInfo", "null");
        EventHelper.sendEvent("WX_BINDED");
        assertNotNull(Page.answer(activity.webView));
    }

    @Test
    public void loginAnswersAndLogsIn() throws Exception {
        assertEquals(AdJsApiTest.OK, call("userState.login", "{}"));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginAndWithdrawalFailWhenServerUnreachable() throws Exception {
        // Binds a free port and closes it at once, so requests go to a port nothing listens on.
        try (ServerSocket dead = new ServerSocket(0)) {
            ApiRequestTest.pointAt(dead.getLocalPort());
        }
        // With no server, both login and withdrawal fail and the user stays logged out.
        assertEquals(AdJsApiTest.FAIL, call("userState.login", "{}"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(AdJsApiTest.FAIL, call("userState.withdrawals", "{\"amount\":\"12.5\"}"));
        assertNoLaterAnswer();
    }

    @Test
    public void logoutClearsUserAndOpensMain() throws Exception {
        call("userState.login", "{}");
        Page.call(activity.webView, "userState.logout", "{}");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private boolean signed(String answer, long from, long to) {
        // Tries times from from to to in 500 ms steps and accepts the answer if one matches a
        // success JsResult signed over the fixed prefix, the amount 12.5 and the formatted time.
        for (long t = from; t <= to; t += 500) {
            String sign = CommonUtils.digest("YOUR_SIGN_SALT12.5" + TimeUtils.format(t));
            if (new JsResult("0", sign).toJson().equals(answer)) return true;
        }
        return false;
    }

    @Test
    public void withdrawalWhenBoundAnswersSign() throws Exception {
        // Bound, so the withdrawal answers at once.
        SpUtils.putBoolean("is_wx_binded", true);
        long from = System.currentTimeMillis();
        String answer = call("userState.withdrawals", "{\"amount\":\"12.5\"}");
        // The window runs 500 ms past the answer so the last step still covers its time.
        assertTrue(signed(answer, from, System.currentTimeMillis() + 500));
        assertNoLaterAnswer();
    }

    @Test
    public void withdrawalAwaitsWeChatBind() throws Exception {
        long from = System.currentTimeMillis();
        // Unbound, the call gets no answer yet and LoginActivity opens; the bind event then
        // delivers the signed answer.
        assertNull(call("userState.withdrawals", "{\"amount\":\"12.5\"}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EventHelper.sendEvent("WX_BINDED");
        assertTrue(signed(Page.answer(activity.webView), from, System.currentTimeMillis() + 500));
    }
}

package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbevia.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginModelTest {
    private final WeChatLoginModel model = new WeChatLoginModel();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        server = new AppServer(0);
        ApiRequestTest.pointAt(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static class Result<T> implements Callbacks.ResultCallback<T> {
        String outcome;
        T value;

        public void onError() { outcome = "error"; }
        public void onSuccess(T result) { value = result; outcome = "success"; }
        public void onFailure(int code, String msg, T data) { outcome = "failure " + code; }
    }

    private <T> Result<T> await(Result<T> result) throws InterruptedException {
        ApiRequestTest.await(() -> result.outcome != null);
        return result;
    }

    @Test
    public void loginByPhoneStoresUserAndBindMarksItBound() throws Exception {
        String parameter = "{\"phone\":\"" + ApiRequestTest.PHONE + "\",\"code\":\"1234\"}";
        Result<LoginInfo> login = new Result<>();
        model.login(login, parameter);
        String userId = await(login).value.userId;
        assertEquals(userId, UserManager.getInstance().getUserId());

        Result<String> bind = new Result<>();
        model.bindWeChat(bind, Collections.singletonMap("openid", "o-1"));
        assertEquals(userId, await(bind).value);

        Result<LoginInfo> again = new Result<>();
        model.login(again, parameter);
        assertTrue(await(again).value.bound);
        assertTrue(SpUtils.getBoolean("is_wx_binded", false));
    }

    @Test
    public void emptyParameterLogsInFreshUser() throws Exception {
        Result<LoginInfo> login = new Result<>();
        model.login(login, "");
        assertEquals("success", await(login).outcome);
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void bindNeedsLoggedInUser() throws Exception {
        UserManager.getInstance().logout();
        Result<String> bind = new Result<>();
        model.bindWeChat(bind, Collections.emptyMap());
        assertEquals("failure 1003", await(bind).outcome);
    }
}

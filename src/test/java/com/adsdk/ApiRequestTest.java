/*
 * Robolectric tests that run ApiRequest against a local AppServer. pointAt saves the server
 * address under "domain_environment" and resets NetworkManager so the requests go there. Each test
 * sends a request, waits for onFinish while idling the main looper, and checks the callback order
 * captured by Recorder. The cases cover parameters, headers and bodies, nonzero codes, notices,
 * unreachable or silent servers, cancellation, and cache fallback and freshness.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevia.charge.config.ApiUrls;
import com.ixbevia.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    static final String PHONE = "13800138000";
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test is pointed at by the port it reports, so tests do not share
        // state through one port.
        server = new AppServer(0);
        pointAt(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Because of the reset, requests sent after this call use the new address instead of any
     * earlier one.
     */
    public static void pointAt(int port) {
        SpUtils.putString("domain_environment", "http://127.0.0.1:" + port);
        NetworkManager.getInstance().reset(null);
    }

    /**
     * Binding port 0 lets the system choose a free port. The socket closes on return, so usually
     * nothing listens there and connections fail.
     */
    static int deadPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Up to 1500 rounds of running the queued main-thread work and sleeping 10 ms gives about 15
     * seconds. A timeout returns silently, and the assertions after the call report it.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records each callback as text in the order it arrives. A failure includes its code and a
     * notice includes its text, so one list comparison checks both the sequence and the values.
     */
    static class Recorder implements ApiCallback<Object> {
        final List<String> events = new ArrayList<>();
        Object data;

        public void onStart() { events.add("start"); }
        public void onSuccess(Object data) { this.data = data; events.add("success"); }
        public void onFailure(int code, String msg, Object data) { events.add("failure " + code); }
        public void onError() { events.add("error"); }
        public void onFinish() { events.add("finish"); }
        public void onResponse(String notice) { events.add("notice " + notice); }
    }

    private static ApiRequest.ApiRequestBuilder to(String url) {
        return new ApiRequest.ApiRequestBuilder().setUrl(url);
    }

    /**
     * Sends by POST when post is true and by GET otherwise, and returns once "finish" has been
     * recorded.
     */
    private static Recorder send(ApiRequest request, boolean post) throws InterruptedException {
        Recorder recorder = new Recorder();
        if (post) request.postAsync(recorder); else request.getAsync(recorder);
        await(() -> recorder.events.contains("finish"));
        return recorder;
    }

    @Test
    public void paramsHeadersAndGetBodyReachServer() throws Exception {
        // A POST login with the phone and code gives back a user map that includes userId and
        // token.
        Map<?, ?> user = (Map<?, ?>) send(to(ApiUrls.LOGIN).addParam("phone", PHONE).addParam("code", "1").build(), true).data;
        // The same login by GET, with the code sent as a body parameter, must still succeed and
        // give the same userId.
        Recorder byGet = send(to(ApiUrls.LOGIN).addParam("phone", PHONE).addBodyParam("code", "1").build(), false);
        assertEquals(Arrays.asList("start", "success", "finish"), byGet.events);
        assertEquals(user.get("userId"), ((Map<?, ?>) byGet.data).get("userId"));
        // The bind call uses the login's userId and token as headers, and the server answers with
        // that userId as the data.
        Recorder bind = send(to(ApiUrls.BIND_WECHAT).addHeader("userId", (String) user.get("userId"))
                .addHeader("token", (String) user.get("token")).build(), true);
        assertEquals(user.get("userId"), bind.data);
    }

    @Test
    public void nonZeroCodeGoesToOnFailure() throws Exception {
        // A phone the server rejects returns code 1001, which reaches onFailure instead of
        // onSuccess, while onStart and onFinish still run.
        Recorder recorder = send(to(ApiUrls.LOGIN).addParam("phone", "12345").addParam("code", "1").build(), true);
        assertEquals(Arrays.asList("start", "failure 1001", "finish"), recorder.events);
    }

    @Test
    public void noticeFollowsSuccess() throws Exception {
        Recorder recorder = send(to(ApiUrls.SERVER_TIME).build(), true);
        // Gson reads the number as a Double. The notice must be the same time as a whole number,
        // and it must come between success and finish.
        long time = ((Double) recorder.data).longValue();
        assertEquals(Arrays.asList("start", "success", "notice " + time, "finish"), recorder.events);
    }

    @Test
    public void unreachableServerGivesOnError() throws Exception {
        pointAt(deadPort());
        assertEquals(Arrays.asList("start", "error", "finish"), send(to(ApiUrls.SERVER_TIME).build(), true).events);
    }

    @Test
    public void cancelledCallsStaySilent() throws Exception {
        // This socket is bound but never answers, so both calls stay pending until they are
        // cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            pointAt(silent.getLocalPort());
            Recorder byTag = new Recorder();
            Recorder byUrl = new Recorder();
            to(ApiUrls.SERVER_TIME).setTag("screen").build().postAsync(byTag);
            ApiRequest request = to(ApiUrls.LOGIN).build();
            request.postAsync(byUrl);
            // One call is cancelled by its tag and the other by its URL. Each then records only
            // start and finish, with no error or success.
            ApiRequest.cancelByTag("screen");
            request.cancelRequest(ApiUrls.LOGIN);
            await(() -> byTag.events.contains("finish") && byUrl.events.contains("finish"));
            assertEquals(Arrays.asList("start", "finish"), byTag.events);
            assertEquals(Arrays.asList("start", "finish"), byUrl.events);
        }
    }

    @Test
    public void failedRequestFallsBackToCache() throws Exception {
        // The first call stores its answer in the cache. Once the server is dead, the same request
        // falls back to that answer.
        Object first = send(to(ApiUrls.SERVER_TIME).setUseCache(true).build(), true).data;
        pointAt(deadPort());
        assertEquals(first, send(to(ApiUrls.SERVER_TIME).setUseCache(true).build(), true).data);
        // The extra parameter makes a different request, which finds no cached entry and so
        // reports an error.
        Recorder other = send(to(ApiUrls.SERVER_TIME).addParam("a", "1").setUseCache(true).build(), true);
        assertEquals(Arrays.asList("start", "error", "finish"), other.events);
    }

    @Test
    public void freshCacheAnswersWithoutNetwork() throws Exception {
        // With fallback off and a 60000 ms cache time, a cached answer still fresh is returned
        // without the network.
        Object first = send(to(ApiUrls.SERVER_TIME).setUseCache(true).setFallbackToCache(false).setCacheTime(60000).build(), false).data;
        pointAt(deadPort());
        Recorder cached = send(to(ApiUrls.SERVER_TIME).setUseCache(true).setFallbackToCache(false).setCacheTime(60000).build(), false);
        assertEquals(first, cached.data);
        Recorder other = send(to(ApiUrls.SERVER_TIME).addParam("a", "1").setUseCache(true).setFallbackToCache(false).setCacheTime(60000).build(), false);
        assertEquals(Arrays.asList("start", "error", "finish"), other.events);
        // Without setCacheTime the stored entry is not used as fresh, and with fallback off the
        // dead server gives an error.
        Recorder expired = send(to(ApiUrls.SERVER_TIME).setUseCache(true).setFallbackToCache(false).build(), false);
        assertEquals(Arrays.asList("start", "error", "finish"), expired.events);
    }
}

/*
 * Tests the login screens end to end against a local AppServer on a free port. The cases are code
 * login, WeChat binding, the agreement checkbox, rule links, phone validation and the SMS
 * countdown. Screens are opened through Router.navigate, and the intent that starts is then built
 * into a real activity. Results are read from toasts, SpUtils, UserManager and the MessageEvent
 * types that this test collects from EventBus. The public helpers next, nextScreen, open and links
 * are also used by other tests.
 */
package com.ixbevia.charge.mvp.v;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.*;
import android.text.method.LinkMovementMethod;
import android.text.style.*;
import android.view.View;
import android.widget.*;

import com.adsdk.*;
import com.ixbevia.charge.*;
import com.ixbevia.charge.wxapi.WXEntryActivity;
import com.ixbevia.lib_router.Router;
import com.ixbevia.server.AppServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Holds the type of every MessageEvent posted while this instance is registered, in arrival
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().exitApp();
        // Port 0 lets the server pick a free port, which is read back and passed to pointAt.
        server = new AppServer(0);
        ApiRequestTest.pointAt(server.getPort());
        // tearDown unregisters this instance, so an old test instance never receives events posted
        // by a later test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.type);
    }

    public static Intent next() {
        // Takes the next started activity off Robolectric's queue, or returns null when none is
        // left; tests use the null to assert that nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextScreen() {
        return next().getComponent().getClassName();
    }

    /**
     * The activity is built with the exact intent the router started, so its extras reach the
     * screen. The cast is unchecked, so a wrong T fails only at the caller's assignment.
     */
    public static <T extends Activity> T open(String path) throws Exception {
        Router.navigate(path, null);
        Intent intent = next();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each round so
     * callbacks posted by background work can run. On timeout it returns silently and leaves the
     * caller's assertion to fail.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * titleUrl alternates a title and its expected URL. Every character style over a title must
     * span exactly that title, and applying them all to a fresh paint must give the expected
     * colour. Clicking the first ClickableSpan must then start a screen whose browser_url extra
     * equals the URL.
     */
    public static void links(TextView view, int color, String... titleUrl) {
        Spanned text = (Spanned) view.getText();
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        for (int i = 0; i < titleUrl.length; i += 2) {
            // Only the first occurrence of each title in the text is checked.
            int start = text.toString().indexOf(titleUrl[i]), end = start + titleUrl[i].length();
            TextPaint paint = new TextPaint();
            for (CharacterStyle style : text.getSpans(start, end, CharacterStyle.class)) {
                assertEquals(start, text.getSpanStart(style));
                assertEquals(end, text.getSpanEnd(style));
                style.updateDrawState(paint);
            }
            assertEquals(view.getContext().getColor(color), paint.getColor());
            text.getSpans(start, end, ClickableSpan.class)[0].onClick(view);
            assertEquals(titleUrl[i + 1], next().getStringExtra("browser_url"));
        }
    }

    private static int background(View view) {
        // Backgrounds are compared by the drawable resource id that Robolectric records when the
        // drawable is created.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Ticks the agreement box, clicks the ll_btn_root view and waits until the screen finishes.
     */
    private static LoginActivity weChat() throws Exception {
        LoginActivity a = open("/main/LoginActivity");
        a.findViewById(R.id.login_iv_check).performClick();
        a.findViewById(R.id.ll_btn_root).performClick();
        await(a::isFinishing);
        return a;
    }

    @Test
    public void codeLoginOpensMainThenWeChatBindCloses() throws Exception {
        // Code login must open MainActivity and finish its own screen. A bind through
        // LoginActivity must then toast success, store is_wx_binded and post LOGIN_SUCCESS before
        // WX_BINDED.
        CodeLoginActivity c = codeLogin("13800138000");
        c.findViewById(R.id.login_tv_codelogin).performClick();
        await(c::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(c.isFinishing());
        LoginActivity a = weChat();
        assertEquals("绑定微信成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SpUtils.getBoolean("is_wx_binded", false));
        assertEquals(Arrays.asList("LOGIN_SUCCESS", "WX_BINDED"), events);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAgreementOnlyToasts() throws Exception {
        LoginActivity a = open("/main/LoginActivity");
        View check = a.findViewById(R.id.login_iv_check);
        check.performClick();
        assertEquals(R.drawable.login_checkbox_select, background(check));
        check.performClick();
        assertEquals(R.drawable.login_checkbox_normal, background(check));
        a.findViewById(R.id.ll_btn_root).performClick();
        await(a::isFinishing);
        // After two clicks the box is unticked again, so the button shows a single toast and the
        // screen stays open; await runs to its timeout here because the screen never finishes.
        assertEquals("请先勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedBindToastsAndCloses() throws Exception {
        // Unlike the first test, no code login runs beforehand. The bind ends in a failure toast
        // with no events posted, but the screen still closes.
        assertTrue(weChat().isFinishing());
        assertEquals("绑定微信失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void ruleTitlesAreLinks() throws Exception {
        links(open("/main/LoginActivity").findViewById(R.id.tv_rule), R.color.color_5a7ee2,
                "《天天爱充电用户协议》", "https://pages.example/1478/index.html",
                "《天天爱充电隐私政策》", "https://pages.example/1479/index.html");
    }

    private static CodeLoginActivity codeLogin(String phone) throws Exception {
        CodeLoginActivity a = open("/main/CodeLoginActivity");
        ((EditText) a.findViewById(R.id.login_et_sms)).setText("1234");
        ((EditText) a.findViewById(R.id.login_et_phonenum)).setText(phone);
        return a;
    }

    @Test
    public void loginNeedsMainlandMobileAndCode() throws Exception {
        CodeLoginActivity a = open("/main/CodeLoginActivity");
        TextView login = a.findViewById(R.id.login_tv_codelogin);
        EditText phone = a.findViewById(R.id.login_et_phonenum), code = a.findViewById(R.id.login_et_sms);
        // Until both fields are valid the button stays unclickable. 12800138000 is rejected on its
        // second digit, and the other two numbers on length (10 and 12 digits).
        assertFalse(login.isClickable());
        code.setText("1234");
        for (String p : new String[]{"12800138000", "1380013800", "138001380001"}) {
            phone.setText(p);
            assertFalse(p, login.isClickable());
        }
        // Spaces around the number are ignored, while a code made only of a space counts as empty.
        phone.setText(" 19900138000 ");
        assertTrue(login.isClickable());
        assertEquals(R.drawable.shape_rec_codelogin, background(login));
        code.setText(" ");
        assertFalse(login.isClickable());
    }

    @Test
    public void loginFailureShowsServerMessage() throws Exception {
        // performClick calls the listener even though the button is unclickable for this number,
        // so the request is sent and the server's rejection text becomes the toast.
        codeLogin("12345").findViewById(R.id.login_tv_codelogin).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(next());
    }

    @Test
    public void sendSmsCountsDownThenReenables() throws Exception {
        CodeLoginActivity a = open("/main/CodeLoginActivity");
        TextView send = a.findViewById(R.id.login_tv_sendsms);
        send.performClick();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s重新获取", send.getText().toString());
        assertFalse(send.isClickable());
        // Setting the private countdown field to 0 skips the rest of the 60 seconds. The next tick
        // then restores the button's text, background and clickability.
        var left = CodeLoginActivity.class.getDeclaredField("countdown");
        left.setAccessible(true);
        left.setInt(a, 0);
        await(send::isClickable);
        assertEquals("获取验证码", send.getText().toString());
        assertEquals(R.drawable.shape_rec_sendsms, background(send));
    }

    @Test
    public void wxEntryClosesOnResponse() {
        // The activity is only built and taken through no lifecycle step, so the onResp call alone
        // has to finish it.
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).get();
        a.onResp(new SendAuth.Resp());
        assertTrue(a.isFinishing());
    }
}

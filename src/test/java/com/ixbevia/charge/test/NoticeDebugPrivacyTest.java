/*
 * Covers three features of the real Application: charging notifications posted by ChargeService,
 * the FunTestActivity debug screen reached by tapping the login logo, and the privacy dialog shown
 * on MainActivity. The tests reuse the open, next, nextScreen and links helpers from
 * LoginActivityTest. setUp stores a known domain under domain_environment so the debug screen
 * shows it. Notifications are counted after a power broadcast is sent and the main looper is
 * idled.
 */
package com.ixbevia.charge.test;

import static com.ixbevia.charge.mvp.v.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.adsdk.*;
import com.ixbevia.charge.*;
import com.ixbevia.charge.lockscreen.ChargeService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeDebugPrivacyTest {
    private static final String DOMAIN = "http://127.0.0.1:8080";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    /**
     * A field initializer runs before setUp, so this reads the service the Application started
     * when it was created.
     */
    private final Intent started = shadowOf(app).getNextStartedService();

    @Before
    public void setUp() {
        ActivityStack.getInstance().exitApp();
        SpUtils.putString("domain_environment", DOMAIN);
    }

    private int posted(String action) {
        // The broadcast is delivered through the main looper, so it must be idled before active
        // notifications are counted.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getActiveNotifications().length;
    }

    @Test
    public void powerConnectedInBackgroundPostsChargingNotification() {
        assertEquals(ChargeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ChargeService.class, started).create();
        var first = Robolectric.buildActivity(MainActivity.class).setup();
        var second = Robolectric.buildActivity(FunTestActivity.class).setup();
        // With only MainActivity stopped, FunTestActivity is still started and nothing is posted.
        // Once both are stopped, a connect posts one notification.
        first.pause().stop();
        assertEquals(0, posted(Intent.ACTION_POWER_CONNECTED));
        second.pause().stop();
        assertEquals(1, posted(Intent.ACTION_POWER_CONNECTED));
        Notification n = manager.getActiveNotifications()[0].getNotification();
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("天天爱充电正在充电中>>>", n.extras.getString(Notification.EXTRA_TEXT));
        // The channel named by the notification must exist, since Android 8 and later need one for
        // a notification to show.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void nothingPostedInForegroundOnDisconnectOrAfterStop() {
        // No notification follows a connect before any activity exists, a disconnect after
        // MainActivity stops, or a connect after the service is destroyed.
        var service = Robolectric.buildService(ChargeService.class, started).create();
        assertEquals(0, posted(Intent.ACTION_POWER_CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertEquals(0, posted(Intent.ACTION_POWER_DISCONNECTED));
        service.destroy();
        assertEquals(0, posted(Intent.ACTION_POWER_CONNECTED));
    }

    private static FunTestActivity funTest() throws Exception {
        View logo = open("/main/LoginActivity").findViewById(R.id.iv_logo);
        // Ten taps on the logo open the debug screen, and the intent that starts is built into the
        // activity.
        for (int i = 0; i < 10; i++) logo.performClick();
        return Robolectric.buildActivity(FunTestActivity.class, next()).setup().get();
    }

    @Test
    public void debugRowsShowAppStateJsRowOpensBridgePageBackCloses() throws Exception {
        FunTestActivity a = funTest();
        assertEquals("3.0", a.versionView.getRightDesc());
        assertEquals(DOMAIN, a.domainView.getRightDesc());
        assertEquals("official", a.channelView.getRightDesc());
        a.jsView.performClick();
        // The JS row opens the browser at a fixed bridge page, passed in the browser_url extra.
        assertEquals("http://203.0.113.10:8888/test-bridge-page.html", next().getStringExtra("browser_url"));
        a.titleBar.backView.performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Opens the domain dialog, which must start with the stored domain and the cursor at its end.
     * It then types the new domain, shows the keyboard and confirms. After idling, the domain must
     * be stored and the dialog closed. The keyboard manager is returned so callers can check
     * whether the keyboard was hidden.
     */
    private static InputMethodManager confirm(FunTestActivity a, String domain) {
        a.domainView.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.m_app_et_change_domain);
        assertEquals(DOMAIN, edit.getText().toString());
        assertEquals(DOMAIN.length(), edit.getSelectionStart());
        edit.setText(domain);
        InputMethodManager keyboard = a.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(edit, 0);
        d.findViewById(R.id.m_app_tv_change_domain_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(domain, SpUtils.getString("domain_environment", ""));
        assertFalse(d.isShowing());
        return keyboard;
    }

    @Test
    public void changedDomainResetsClientAndRestartsApp() throws Exception {
        FunTestActivity a = funTest();
        Object client = HttpClient.getInstance().getOkHttpClient();
        // A changed domain hides the keyboard, swaps in a new OkHttp client, finishes the debug
        // screen and starts MainActivity again.
        assertFalse(shadowOf(confirm(a, "http://127.0.0.1:9090")).isSoftInputVisible());
        assertNotSame(client, HttpClient.getInstance().getOkHttpClient());
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void sameDomainDoesNotRestart() throws Exception {
        FunTestActivity a = funTest();
        // Confirming the domain that is already stored starts nothing and leaves the screen open.
        confirm(a, DOMAIN);
        assertNull(next());
        assertFalse(a.isFinishing());
    }

    @Test
    public void privacyLinksThenOkSavesAndIsNotShownAgain() throws Exception {
        open("/main/MainActivity");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Links in the dialog are checked against its own colour resource.
        links(dialog.findViewById(R.id.tv_privacy), R.color.color_cb4747,
                "《天天爱充电服务协议》", "https://m.company.example/pages/900/index.html",
                "《天天爱充电隐私政策》", "https://m.company.example/pages/901/index.html");
        dialog.findViewById(R.id.tv_privacy_ok).performClick();
        assertTrue(SpUtils.getBoolean("privacy_click_flag", false));
        assertFalse(dialog.isShowing());
        open("/main/MainActivity");
        // Reopening MainActivity creates no new dialog, so the latest dialog is still the first
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyCancelFinishesEveryScreen() throws Exception {
        Activity main = open("/main/MainActivity");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel in the dialog from MainActivity finishes that screen and also the debug screen
        // opened on top of it.
        Activity top = funTest();
        dialog.findViewById(R.id.tv_privacy_cancel).performClick();
        assertTrue(main.isFinishing());
        assertTrue(top.isFinishing());
    }
}

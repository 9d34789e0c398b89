/*
 * Robolectric tests of the JavaScript APIs that a BrowserActivity page reaches through Page.call.
 * Page.call takes a dotted namespace.method name and a JSON argument, and returns the answer as a
 * JSON string or null. Each test starts with an empty activity stack and a fresh PAGE browser in
 * field a. Answers are compared as exact strings, so key order and the code values "0" and "-1"
 * matter. Answers that arrive later are read with Page.awaitAnswer.
 */
package com.ixbevia.charge.web;

import static com.ixbevia.charge.web.BrowserActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.adsdk.*;
import com.ixbevia.charge.MainActivity;
import com.ixbevia.lib_dwebview.dsbridge.Page;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JsApiTest {
    static final String OK = "{\"code\":\"0\"}", FAIL = "{\"code\":\"-1\"}";
    BrowserActivity a;

    @Before
    public void setUp() {
        ActivityStack.getInstance().exitApp();
        a = open(PAGE);
    }

    String call(String method, String arg) {
        return Page.call(a.webView, method, arg);
    }

    /**
     * type and key are pasted in unescaped, so they must not contain quotes.
     */
    String get(String type, String key) {
        return call("dataStorage.getData", "{\"type\":\"" + type + "\",\"key\":\"" + key + "\"}");
    }

    /**
     * Success answer around a JSON value, e.g. data("\"2\"") gives {"code":"0","data":"2"}.
     */
    static String data(String value) {
        return "{\"code\":\"0\",\"data\":" + value + "}";
    }

    @Test
    public void storageAddGetRemove() {
        assertEquals(OK, call("dataStorage.addOrUpdateData", "{\"type\":\"shop\",\"data\":{\"a\":\"1\",\"b\":\"2\"}}"));
        assertEquals(data("\"2\""), get("shop", "b"));
        assertEquals(OK, call("dataStorage.removeData", "{\"type\":\"shop\",\"key\":\"b\"}"));
        // A removed key answers plain success with no data field, not a failure.
        assertEquals(OK, get("shop", "b"));
        assertEquals(OK, call("dataStorage.addOrUpdateData", "{\"type\":\"common\",\"data\":{\"k\":\"v\"}}"));
        assertEquals(data("\"v\""), get("common", "k"));
    }

    @Test
    public void commonKeysComeFromTheirSources() {
        // isBanana is stored as an int but read back as the string "1"; channel and appVersion are
        // checked against fixed expected values.
        SpUtils.putInt("isBanana", 1);
        assertEquals(data("\"1\""), get("common", "isBanana"));
        assertEquals(data("\"official\""), get("common", "channel"));
        assertEquals(data("\"3.0\""), get("common", "appVersion"));
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals(data("\"abc\""), get("common", "deviceId"));
        // Without ANDROID_ID the id falls back to 32 lowercase hex digits, and a second read
        // returns the same one.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String id = get("common", "deviceId");
        assertTrue(id.matches("\\{\"code\":\"0\",\"data\":\"[0-9a-f]{32}\"}"));
        assertEquals(id, get("common", "deviceId"));
    }

    @Test
    public void storageRejectsBadArguments() {
        // Every storage method fails on a null argument and on an empty type; addOrUpdateData also
        // fails on empty or missing data.
        for (String m : new String[]{"addOrUpdateData", "getData", "removeData"}) {
            assertEquals(FAIL, call("dataStorage." + m, "null"));
            assertEquals(FAIL, call("dataStorage." + m, "{\"type\":\"\",\"key\":\"a\",\"data\":{\"a\":\"1\"}}"));
        }
        assertEquals(FAIL, call("dataStorage.addOrUpdateData", "{\"type\":\"shop\",\"data\":{}}"));
        assertEquals(FAIL, call("dataStorage.addOrUpdateData", "{\"type\":\"common\"}"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceInfoInPx() {
        // Under xhdpi the sizes are expected in pixels at density 2.
        assertEquals(data("{\"topStatusBarHeight\":48,\"topAreaHeight\":136,\"bottomAreaHeight\":100}"),
                call("device.getDeviceInfo", "null"));
    }

    @Test
    public void permissionsAnsweredAndNotificationSettingsOpened() throws Exception {
        // CAMERA is granted, RECORD_AUDIO is not and notifications are off, so hasPermissions
        // answers each name with its own state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        shadowOf(a.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(data("{\"CAMERA\":true,\"RECORD_AUDIO\":false,\"NOTIFICATION\":false}"),
                call("permission.native_hasPermissions", "{\"permissions\":[\"CAMERA\",\"RECORD_AUDIO\",\"NOTIFICATION\"]}"));
        // Requesting NOTIFICATION while it is off answers false at once and opens this app's
        // notification settings.
        assertEquals(data("{\"NOTIFICATION\":false}"),
                call("permission.native_requestPermissions", "{\"permission\":\"NOTIFICATION\"}"));
        Intent intent = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(a.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        String request = "permission.native_requestPermissions", notice = "{\"permission\":\"POST_NOTIFICATIONS\"}";
        assertEquals(data("{\"ACCESS_FINE_LOCATION\":false}"), call(request, "{\"permission\":\"ACCESS_FINE_LOCATION\"}"));
        // A granted POST_NOTIFICATIONS is answered after the call rather than by it, hence
        // awaitAnswer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        call(request, notice);
        assertEquals(data("{\"POST_NOTIFICATIONS\":true}"), Page.awaitAnswer(a.webView));
        // Once denied, the request goes through the permission library's BridgeActivity; its
        // Intent is polled up to 300 times 10 ms apart, about 3 s, since it may be started after
        // the call returns.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        call(request, notice);
        Intent bridge = null;
        for (int i = 0; i < 300 && bridge == null; i++, Thread.sleep(10)) bridge = next();
        Activity b = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        // Ending the request with empty results makes the answer false.
        b.onRequestPermissionsResult(shadowOf(b).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(data("{\"POST_NOTIFICATIONS\":false}"), Page.awaitAnswer(a.webView));
        // With Build.BRAND set to meizu, NOTIFICATION opens the application details settings
        // instead.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "meizu");
        assertEquals(data("{\"NOTIFICATION\":false}"), call(request, "{\"permission\":\"NOTIFICATION\"}"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        // Both methods reject a null argument with the same error message.
        for (String m : new String[]{"native_hasPermissions", "native_requestPermissions"}) {
            assertEquals("{\"code\":\"-1\",\"msg\":\"权限名为空\"}", call("permission." + m, "null"));
        }
    }

    @Test
    public void openNewWindowThenPopTo() {
        assertEquals(OK, call("jump.web_openNewWindow", "{\"startPage\":\"" + PAGE + "#b\"}"));
        // The browser built from the started Intent loads startPage.
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, next()).setup().get();
        assertEquals(PAGE + "#b", b.webView.getUrl());
        BrowserActivity c = open(PAGE);
        // The stack is a, b, c: popTo index 1 closes c, keeps b and evaluates jsFunName in c's
        // page; from b, index 9, past the end, closes only b.
        Page.call(c.webView, "jump.popTo", "{\"index\":1,\"jsFunName\":\"onBack\"}");
        assertTrue(evaluated(c.webView).contains("\"onBack\""));
        assertTrue(c.isFinishing());
        assertFalse(b.isFinishing());
        Page.call(b.webView, "jump.popTo", "{\"index\":9}");
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());
        // Without startPage, openNewWindow answers null and starts nothing.
        assertNull(call("jump.web_openNewWindow", "{}"));
        assertNull(next());
    }

    @Test
    public void popToRootAndPopWindow() {
        ActivityStack.getInstance().exitApp();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        a = open(PAGE);
        BrowserActivity b = open(PAGE);
        // popToRoot finishes both browsers above MainActivity but not MainActivity.
        Page.call(b.webView, "jump.popToRoot", "{}");
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(m.isFinishing());
        for (String arg : new String[]{"{\"animation\":0}", "{}"}) {
            a = open(PAGE);
            call("jump.popWindow", arg);
            assertTrue(a.isFinishing());
            // animation 0 sets an enter animation of 0; with no argument no transition is set and
            // the shadow reports -1.
            assertEquals(arg.length() > 2 ? 0 : -1, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void canIUseChecksNamespaceAndMethod() {
        // An unknown namespace and an unknown method in a known namespace fail with different
        // messages, each with canIUse false.
        assertEquals(data("{\"canIUse\":true}"), call("canIUse", "{\"apiName\":\"dataStorage.getData\"}"));
        assertEquals("{\"code\":\"-1\",\"msg\":\"命名空间不存在\",\"data\":{\"canIUse\":false}}",
                call("canIUse", "{\"apiName\":\"foo.getData\"}"));
        assertEquals("{\"code\":\"-1\",\"msg\":\"API不存在\",\"data\":{\"canIUse\":false}}",
                call("canIUse", "{\"apiName\":\"dataStorage.nope\"}"));
    }
}

package com.ixbevia.lib_router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adsdk.ActivityStack;
import com.adsdk.AppUtils;
import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.mvp.v.CodeLoginActivity;
import com.ixbevia.charge.mvp.v.LoginActivity;
import com.ixbevia.charge.mvp.v.XMActivity;
import com.ixbevia.charge.web.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens screens by their route path, with a Bundle as the intent's extras.
 */
public class Router {
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/main/MainActivity", MainActivity.class);
        ROUTES.put("/main/LoginActivity", LoginActivity.class);
        ROUTES.put("/main/CodeLoginActivity", CodeLoginActivity.class);
        ROUTES.put("/main/XMActivity", XMActivity.class);
        ROUTES.put("/web/BrowserActivity", BrowserActivity.class);
    }

    public static void navigate(String path, Bundle extras) {
        Intent intent = new Intent(AppUtils.getContext(), ROUTES.get(path));
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(intent);
    }

    private static void start(Intent intent) {
        Activity current = ActivityStack.getInstance().currentActivity();
        Context context = current != null ? current : AppUtils.getContext();
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens an http(s) URL (or one without a scheme) in the in-app browser, and hands any other
     * scheme to the system; nothing happens when no app takes it.
     */
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            Bundle bundle = new Bundle();
            bundle.putString("browser_url", url);
            navigate("/web/BrowserActivity", bundle);
            return;
        }
        try {
            start(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No app on the device handles this scheme.
        }
    }
}

package com.ixbevia.lib_router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
        Activity current = ActivityStack.getInstance().currentActivity();
        Context context = current != null ? current : AppUtils.getContext();
        Intent intent = new Intent(context, ROUTES.get(path));
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the URL in the in-app browser.
     */
    public static void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("browser_url", url);
        navigate("/web/BrowserActivity", bundle);
    }
}

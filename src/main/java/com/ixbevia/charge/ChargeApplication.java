package com.ixbevia.charge;

import android.app.Application;
import android.content.Intent;

import com.adsdk.ActivityStack;
import com.adsdk.AppUtils;
import com.adsdk.NetworkManager;
import com.ixbevia.charge.lockscreen.ChargeService;

/**
 * Sets the app going: app-wide helpers, the network client, the screen stack and the charging
 * service.
 */
public class ChargeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        NetworkManager.getInstance();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        startService(new Intent(this, ChargeService.class));
    }
}

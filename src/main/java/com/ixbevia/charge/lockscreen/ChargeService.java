/*
 * While it exists, this service keeps a ChargeReceiver registered for power connect and disconnect
 * broadcasts. It registers the receiver in onCreate and unregisters it in onDestroy.
 */
package com.ixbevia.charge.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class ChargeService extends Service {
    private static final String tag = "LockScreenService";


    private ChargeReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ChargeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service can only be started, not bound.
        return null;
    }
}

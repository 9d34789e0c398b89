/*
 * Posts a charging notification on the power-connected broadcast, but only while the stored
 * "is_background" flag is true. Every other action, including power-disconnected, is ignored.
 */
package com.ixbevia.charge.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixbevia.charge.R;
import com.adsdk.NotificationHelper;
import com.adsdk.SpUtils;

/**
 * 接通电源时发送充电通知的广播
 */

public class ChargeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            if (SpUtils.getBoolean("is_background", false)){
                NotificationHelper notificationHelper = new NotificationHelper(context);
                // The channel is created before each post so that the notification has a channel
                // to use.
                notificationHelper.createChannel();
                notificationHelper.showNotification(context.getString(R.string.app_name), "天天爱充电正在充电中>>>", "1");
            }
        }

    }
}

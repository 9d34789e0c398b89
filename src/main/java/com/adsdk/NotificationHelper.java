/*
 * Wraps NotificationManager for one channel: createChannel registers it, and showNotification
 * posts auto-cancelling notifications on it under a numeric id. On systems with notification
 * channels the channel must exist before posting, or the notification is not shown.
 */
package com.adsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the app's notifications on its one channel.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "charge";
    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createChannel() {
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "充电提醒", NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Shows the text under the given notification id ("1" and so on).
     */
    public void showNotification(String title, String text, String id) {
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_charging)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        // The id string is parsed as an int, so "1" becomes 1; posting again with the same id
        // replaces that notification, and a non-numeric id throws NumberFormatException.
        manager.notify(Integer.parseInt(id), notification);
    }
}

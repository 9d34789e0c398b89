package com.adsdk;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id: the system's ANDROID_ID, else one generated once and kept.
 */
public class DeviceIdUtils {
    private static final String KEY = "device_id";

    /**
     * The system's id, or null when it gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? null : id;
    }

    public static String getCachedDeviceId() {
        return SpUtils.getString(KEY, null);
    }

    /**
     * Makes a new id and keeps it, so later calls find it through getCachedDeviceId.
     */
    public static String generateId() {
        String id = UUID.randomUUID().toString().replace("-", "");
        SpUtils.putString(KEY, id);
        return id;
    }
}

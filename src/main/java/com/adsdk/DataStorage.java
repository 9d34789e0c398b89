/*
 * Stores string maps per page-chosen type, each type in its own private SharedPreferences file
 * named data_storage_ plus the type, with synchronous writes. The common methods are the same
 * operations fixed to the type "common".
 */
package com.adsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Key-value data that pages store by type, kept across restarts; "common" is one such type.
 */
public class DataStorage {
    private static final DataStorage INSTANCE = new DataStorage();
    private static final String COMMON = "common";

    public static DataStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store(String type) {
        return AppUtils.getContext().getSharedPreferences("data_storage_" + type, Context.MODE_PRIVATE);
    }

    public boolean putCommon(Map<String, String> data) {
        return putAll(COMMON, data);
    }

    public String getCommon(String key) {
        return get(COMMON, key);
    }

    public boolean removeCommon(String key) {
        return remove(COMMON, key);
    }

    public boolean putAll(String type, Map<String, String> data) {
        SharedPreferences.Editor editor = store(type).edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes to disk before returning and reports success; the map's entries are
        // applied atomically as one change.
        return editor.commit();
    }

    public String get(String type, String key) {
        // null when the key was never stored for this type.
        return store(type).getString(key, null);
    }

    public boolean remove(String type, String key) {
        return store(type).edit().remove(key).commit();
    }
}

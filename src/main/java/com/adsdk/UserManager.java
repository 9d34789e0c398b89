/*
 * Keeps the logged-in user's id, token and WeChat-bound flag in SpUtils; a user counts as logged
 * in while the stored id is non-empty, and logout writes empty values rather than removing the
 * keys.
 */
package com.adsdk;

import android.text.TextUtils;

/**
 * The logged-in user, kept in SpUtils.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfo(LoginInfo info) {
        SpUtils.putString("user_id", info.userId);
        SpUtils.putString("user_token", info.token);
        SpUtils.putBoolean("is_wx_binded", info.bound);
    }

    public String getUserId() {
        return SpUtils.getString("user_id", "");
    }

    public String getToken() {
        return SpUtils.getString("user_token", "");
    }

    public boolean isLoggedIn() {
        // An empty id and a never-set id both read as logged out.
        return !TextUtils.isEmpty(getUserId());
    }

    public void logout() {
        SpUtils.putString("user_id", "");
        SpUtils.putString("user_token", "");
        SpUtils.putBoolean("is_wx_binded", false);
    }
}

/*
 * Lets pages check and request Android runtime permissions by short name, which is expanded with
 * PERMISSION_FORMAT. The name "NOTIFICATION" is handled separately, through the
 * notification-enabled state and the system settings screens. Answers are maps from each name to a
 * boolean, under the "permission" namespace.
 */
package com.ixbevia.charge.web.js;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ixbevia.lib_common.ui.WebContainer;
import com.adsdk.ActivityStack;
import com.adsdk.AppUtils;
import com.adsdk.BaseJsApi;
import com.adsdk.CommonUtils;
import com.adsdk.JsApi;
import com.adsdk.JsonMap;
import com.adsdk.PermissionRequest;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Locale;

@JsApi
public class PermissionJsApi extends BaseJsApi {
    /**
     * For example, "CAMERA" becomes "android.permission.CAMERA".
     */
    public static final String PERMISSION_FORMAT = "android.permission.%s";
    /**
     * Pseudo-name the page uses for notifications; it is never expanded into a permission string.
     */
    private static final String NOTIFICATION_PERMISSION = "NOTIFICATION";

    public PermissionJsApi(@NonNull WebContainer target) {
        super(target);
    }

    /**
     * 权限查询
     */
    @JavascriptInterface
    public void native_hasPermissions(Object arg, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (arg == null) {
            // A null argument answers "-1" with an error message and no map.
            sendResult(handler, "-1", "权限名为空", null);
            return;
        }
        Gson parser = new Gson();
        // Queries read the permissions list, while requests read the single permission field; a
        // missing list makes the loop throw NullPointerException.
        PermissionRequest model = parser.fromJson(arg.toString(), PermissionRequest.class);

        List<String> permissions = model.permissions;
        JsonMap perMap = new JsonMap();
        // Duplicate names collapse into one key of the map.
        for (String per : permissions) {
            if (TextUtils.equals(NOTIFICATION_PERMISSION, per)) {
                // Notifications are reported by whether they are enabled for the app, not by a
                // runtime permission check.
                boolean noti = NotificationManagerCompat.from(ActivityStack.getInstance().currentActivity()).areNotificationsEnabled();
                perMap.put(per, noti);
            } else {
                // Locale.CHINA has no effect on %s, so the name is inserted as is.
                boolean grant = AndPermission.hasPermissions(ActivityStack.getInstance().currentActivity(), String.format(Locale.CHINA, PERMISSION_FORMAT, per));
                perMap.put(per, grant);
            }
        }
        sendResult(handler, "0", null, perMap);
    }

    /**
     * 权限申请
     */
    @JavascriptInterface
    public void native_requestPermissions(Object arg, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> handler) {
        if (arg == null) {
            sendResult(handler, "-1", "权限名为空", null);
            return;
        }
        Gson parser = new Gson();
        PermissionRequest model = parser.fromJson(arg.toString(), PermissionRequest.class);

        String permission = model.permission;
        if (TextUtils.equals(NOTIFICATION_PERMISSION, permission)) {
            // The brand must match the lowercase string exactly for the app details screen to be
            // opened instead of the notification settings intent.
            if ("meizu".equals(Build.BRAND)) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", AppUtils.getContext().getPackageName(), null));
                ActivityStack.getInstance().currentActivity().startActivity(intent);
            } else {
                Intent settingsIntent = CommonUtils.getNotificationSettingsIntent(ActivityStack.getInstance().currentActivity());
                ActivityStack.getInstance().currentActivity().startActivity(settingsIntent);
            }
            // Answers false at once without waiting for the settings screen; the new state can be
            // read afterwards with native_hasPermissions.
            JsonMap perMap = new JsonMap();
            perMap.put(permission, false);
            sendResult(handler, "0", null, perMap);
        } else {
            // Requests the permission, then answers with its state once it is granted or denied.
            final String name = String.format(Locale.CHINA, PERMISSION_FORMAT, permission);
            // The same action serves grant and deny and rechecks the real state, so the list it
            // receives is not used and may be null.
            Action<List<String>> answer = new Action<List<String>>() {
                @Override
                public void onAction(List<String> names) {
                    JsonMap perMap = new JsonMap();
                    perMap.put(permission, AndPermission.hasPermissions(ActivityStack.getInstance().currentActivity(), name));
                    sendResult(handler, "0", null, perMap);
                }
            };
            try {
                // Needs a current activity, both to check the state and to start the request.
                AndPermission.with(ActivityStack.getInstance().currentActivity()).runtime().permission(name)
                        .onGranted(answer).onDenied(answer).start();
            } catch (IllegalStateException e) {
                // A permission that the manifest doesn't declare can't be requested and stays denied.
                answer.onAction(null);
            }
        }
    }

    @Override
    public String getApiName() {
        // Namespace used by pages for these methods.
        return "permission";
    }
}

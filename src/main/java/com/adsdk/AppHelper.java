package com.adsdk;

import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app into its launcher screen.
 */
public class AppHelper {

    /**
     * @param finishAll true closes every open screen first
     */
    public static void restartApp(boolean finishAll) {
        Context context = AppUtils.getContext();
        if (finishAll) {
            ActivityStack.getInstance().exitApp();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

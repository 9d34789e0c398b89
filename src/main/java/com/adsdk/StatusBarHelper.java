/*
 * One shared helper that changes a screen's status bar through its window: system UI flags for
 * layout under the bar and for light icons, a colour from a resource, and the bar's height from
 * the platform dimension. Each screen-taking method does nothing for a null screen.
 */
package com.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Colours and styles the status bar of a screen.
 */
public class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Lets the screen's content reach under a transparent status bar.
     */
    public void setTransparent(boolean transparent, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Only the two layout flags are set or cleared; other system UI flags already on the decor
        // view keep their values.
        decor.setSystemUiVisibility(transparent ? decor.getSystemUiVisibility() | flags : decor.getSystemUiVisibility() & ~flags);
        if (transparent) {
            // Clearing transparency leaves the colour as it is and only removes the layout flags.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setStatusBarColor(int colorRes, Activity activity) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    /**
     * Dark icons and text on a light status bar.
     */
    public void setLightMode(boolean light, Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(light ? decor.getSystemUiVisibility() | flag : decor.getSystemUiVisibility() & ~flag);
    }

    public int getStatusBarHeight() {
        int id = AppUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no status_bar_height resource, since getIdentifier returns 0 for
        // a missing name.
        return id > 0 ? AppUtils.getResources().getDimensionPixelSize(id) : 0;
    }
}

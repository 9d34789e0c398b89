package com.ixbevia.lib_titlebar;

import android.view.View;

/**
 * Clicks on a title bar's left button, right side and title.
 */
public interface OnTitleBarClickListener {
    void onLeftClick(View view);

    void onRightClick(View view);

    void onTitleClick(View view);
}

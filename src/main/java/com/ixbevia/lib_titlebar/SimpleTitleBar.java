/*
 * Title bar built in code: a 44 dp square back button, centred vertically on the left, and a
 * centred black title. Both views are public so callers can change them directly.
 * setOnTitleBarClickListener connects them to a listener.
 */
package com.ixbevia.lib_titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.AppUtils;
import com.ixbevia.charge.R;

/**
 * A 44 dp bar with a back button on the left and a centred title.
 */
public class SimpleTitleBar extends RelativeLayout {
    public final ImageView backView;
    public final TextView titleView;

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp is a minimum only, so a taller layout can still stretch the bar.
        setMinimumHeight(AppUtils.dp2px(44));
        backView = new ImageView(context);
        backView.setImageResource(R.mipmap.ic_back);
        // 12 dp of padding on each side of the 44 dp button leaves 20 dp for the icon, while the
        // whole square stays tappable.
        int padding = AppUtils.dp2px(12);
        backView.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(AppUtils.dp2px(44), AppUtils.dp2px(44));
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space beside the button, so a long
        // title can run under the back icon.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setLeftIcon(int resId) {
        backView.setImageResource(resId);
    }

    /**
     * Calling this again replaces the click handlers that were set before on both views.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        backView.setOnClickListener(listener::onLeftClick);
        titleView.setOnClickListener(listener::onTitleClick);
    }
}

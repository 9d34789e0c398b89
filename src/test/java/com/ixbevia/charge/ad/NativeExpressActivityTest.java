/*
 * Drives the express-ad form of NativeExpressActivity. load types a width and height in dp, clicks
 * one of the load buttons, drains the main looper and expects exactly one ad view in the
 * container. The xhdpi qualifier gives a density of 2, so every typed dp value appears doubled in
 * the ad's layout params.
 */
package com.ixbevia.charge.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixbevia.charge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class NativeExpressActivityTest {
    private NativeExpressActivity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NativeExpressActivity.class).setup().get();
        container = activity.findViewById(R.id.express_container);
    }

    private View load(String width, String height, int button) {
        ((EditText) activity.findViewById(R.id.express_width)).setText(width);
        ((EditText) activity.findViewById(R.id.express_height)).setText(height);
        activity.findViewById(button).performClick();
        // Idling runs the work the click posted to the main looper, so the ad view is added before
        // the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void loadShowsAdAtTypedSizeInPx() {
        View ad = load("300", "150", R.id.btn_express_load);
        assertEquals(600, ad.getLayoutParams().width);
        assertEquals(300, ad.getLayoutParams().height);
    }

    @Test
    public void widthNotANumberGives350By0() {
        // A width that is not a number gives 350 dp (700 px) and a height of 0, even though a
        // valid height was typed.
        View ad = load("wide", "150", R.id.btn_express_load_video);
        assertEquals(700, ad.getLayoutParams().width);
        assertEquals(0, ad.getLayoutParams().height);
    }

    @Test
    public void dislikeReasonRemovesAd() {
        ViewGroup ad = (ViewGroup) load("300", "150", R.id.btn_express_load);
        // Clicking the ad's first child removes the whole ad from the container.
        ad.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
    }
}

/*
 * Robolectric tests for NoScrollViewPager, hosted as an activity's 100×100 content view with a
 * three-page adapter. They check that setCurrentItem jumps straight to the page, and that the
 * pager stops taking touches once scrolling is switched off. setUp attaches the pager and idles
 * the main looper, so a layout pass has run before any test reads positions.
 */
package com.ixbevia.charge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {

    private NoScrollViewPager pager;

    @Before
    public void setUp() {
        pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        // instantiateItem returns the page view itself as the key, so isViewFromObject can compare
        // by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Each page is as wide as the pager, so page n starts at n × 100 px.
        // setCurrentItemJumpsWithoutAnimation relies on this.
        activity.setContentView(pager, new ViewGroup.LayoutParams(100, 100));
        // Runs the posted layout pass; until it does, the pager has no width and scroll positions
        // stay at 0.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setCurrentItemJumpsWithoutAnimation() {
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 × 100 px gives 200 as soon as the call returns, with no frames run; this holds
        // only if the move is not animated.
        assertEquals(200, pager.getScrollX());
    }

    @Test
    public void ignoresTouchesOnlyWhenScrollingIsOff() {
        // A down event at (90, 50), inside the 100×100 pager, with no meta state.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 90, 50, 0);
        // With scrolling on, the pager consumes the down event.
        assertTrue(pager.onTouchEvent(down));
        pager.setScrollAble(false);
        // Once scrolling is off, the pager neither intercepts nor handles the same event.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}

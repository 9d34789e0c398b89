/*
 * Boots the app as Android would and checks the start-up state. The Application must be
 * ChargeApplication and must start ChargeService, the launcher activity must be MainActivity with
 * one BrowserFragment per H5 tab, and a privacy dialog must be showing. The test also clicks the
 * second tab to check that the current fragment, the selected state and the text colour all move
 * with it.
 */
package com.ixbevia.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.charge.config.ApiUrls;
import com.ixbevia.charge.lockscreen.ChargeService;
import com.ixbevia.charge.web.BrowserFragment;
import com.ixbevia.charge.widget.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsIntoMainActivityTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChargeApplication);
        // getNextStartedService returns the service the Application started during its own
        // creation, before any activity exists.
        assertEquals(ChargeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        MainActivity main = (MainActivity) activity;
        // Fragment i must have loaded the URL at index i of H5_TABS, so the order of fragments and
        // URLs has to match.
        for (int i = 0; i < ApiUrls.H5_TABS.length; i++) {
            assertEquals(ApiUrls.H5_TABS[i], ((BrowserFragment) main.getFragmentAt(i)).webView.getUrl());
        }
        assertTrue(main.getCurrentFragment().isResumed());
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        assertTrue(tabs.getChildAt(0).isSelected());
        // The assertions that follow do not idle the looper, so the switch must complete inside
        // the click itself.
        tabs.getChildAt(1).performClick();
        assertSame(main.getFragmentAt(1), main.getCurrentFragment());
        assertTrue(main.getFragmentAt(1).isResumed());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // Only a difference between the selected and unselected colours is required, not any
        // particular colour.
        assertNotEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(),
                ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

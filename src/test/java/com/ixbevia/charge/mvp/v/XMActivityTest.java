/*
 * Tests XMActivity, which hosts a CampaignFragment whose view is a WebView loaded with generated
 * HTML. The Scripts shadow records every script passed to evaluateJavascript, so each showAd
 * request can be checked by the onAdEvent calls it sends back to the page. setUp fixes ANDROID_ID,
 * and open stores the place id in SpUtils before building the activity, so both values appear in
 * the page data.
 */
package com.ixbevia.charge.mvp.v;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.adsdk.ActivityStack;
import com.adsdk.CampaignFragment;
import com.adsdk.SpUtils;
import com.ixbevia.charge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = XMActivityTest.Scripts.class)
public class XMActivityTest {
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        /**
         * The list is static so it collects scripts from whichever WebView runs them; ask clears
         * it before each request.
         */
        static final List<String> RUN = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Scripts are recorded but not run, and the callback is never invoked.
            RUN.add(script);
        }
    }

    private XMActivity activity;
    private CampaignFragment campaign;
    private WebView web;

    @Before
    public void setUp() {
        ActivityStack.getInstance().exitApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    private String open(String placeId) {
        SpUtils.putString("xm_placeId", placeId);
        activity = Robolectric.buildActivity(XMActivity.class).setup().get();
        campaign = (CampaignFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        web = (WebView) campaign.getView();
        // Returns the HTML passed to loadDataWithBaseURL, which carries the device and place
        // values.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private List<String> ask(String json) {
        Scripts.RUN.clear();
        campaign.showAd(json);
        // Idling lets ad callbacks posted to the main looper add their scripts. The list returned
        // is the shared static one, so it is compared before the next ask clears it.
        shadowOf(Looper.getMainLooper()).idle();
        return Scripts.RUN;
    }

    @Test
    public void rewardVideoEventsReachCampaignPage() {
        assertTrue(open("p5").contains("var device=\"dev1\",place=\"p5\";"));
        // A request with adType 1 and a pid yields load, show and close, in that order, each
        // carrying the request id as a JSON string.
        assertEquals(Arrays.asList("onAdEvent('load',\"r7\")", "onAdEvent('show',\"r7\")", "onAdEvent('close',\"r7\")"),
                ask("{\"adType\":\"1\",\"pid\":\"3182\",\"requestId\":\"r7\"}"));
    }

    @Test
    public void otherTypesIgnoredAndErrorsReported() {
        // An empty stored place id makes the page use 3182.
        assertTrue(open("").contains("place=\"3182\""));
        // adType 2 gets no reply at all, while adType 1 with an empty pid reports a single error.
        assertTrue(ask("{\"adType\":\"2\",\"pid\":\"3182\",\"requestId\":\"r1\"}").isEmpty());
        assertEquals(Arrays.asList("onAdEvent('error',\"r2\")"), ask("{\"adType\":\"1\",\"pid\":\"\",\"requestId\":\"r2\"}"));
    }

    @Test
    public void backStepsThroughCampaignHistory() {
        open("p5");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        // With two history entries, the first back press steps back inside the WebView. The second
        // has no earlier page to go to and finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

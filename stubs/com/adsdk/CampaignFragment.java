// Stand-in for the ad-place SDK's campaign fragment: a WebView with a local campaign page for the
// device and place; nothing is fetched.
package com.adsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Shows the campaign page. The page's ad requests reach the callback; each reward video event is
 * handed back to the page as onAdEvent(event, requestId).
 */
public class CampaignFragment extends Fragment {
    private static final String DEVICE_ID = "deviceId";
    private static final String PLACE_ID = "placeId";
    private static final String PAGE = "<html><head><meta name='viewport' content='width=device-width'><script>IDS"
            + "function ask(){campaign.showAd(JSON.stringify({adType:'1',pid:place,requestId:String(Date.now())}));}"
            + "function onAdEvent(e,id){document.getElementById('log').textContent+=e+' '+id+'\\n';}</script></head>"
            + "<body><p id='t'></p><button onclick='ask()'>Watch a video</button><pre id='log'></pre>"
            + "<script>document.getElementById('t').textContent='Device '+device+', place '+place;</script></body></html>";

    private CampaignCallback callback;
    private WebView webView;

    public static CampaignFragment newInstance(String deviceId) {
        CampaignFragment fragment = new CampaignFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaceId(String placeId) {
        requireArguments().putString(PLACE_ID, placeId);
    }

    public void setCallback(CampaignCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "campaign");
        String ids = "var device=" + JSONObject.quote(requireArguments().getString(DEVICE_ID))
                + ",place=" + JSONObject.quote(requireArguments().getString(PLACE_ID)) + ";";
        webView.loadDataWithBaseURL(null, PAGE.replace("IDS", ids), "text/html", "utf-8", null);
        return webView;
    }

    /** The page's ad request, called on the page's JS thread. */
    @JavascriptInterface
    public void showAd(String json) {
        callback.showAd(json);
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void setVideoLoad(String requestId) {
        report("load", requestId);
    }

    public void setVideoExposeComplete(String requestId) {
        report("show", requestId);
    }

    public void setVideoSkip(String requestId) {
        report("skip", requestId);
    }

    public void setVideoClose(String requestId) {
        report("close", requestId);
    }

    public void setVideoError(String requestId) {
        report("error", requestId);
    }

    public void setVideoClickComplete(String requestId) {
        report("click", requestId);
    }

    private void report(String event, String requestId) {
        webView.evaluateJavascript("onAdEvent('" + event + "'," + JSONObject.quote(requestId) + ")", null);
    }
}

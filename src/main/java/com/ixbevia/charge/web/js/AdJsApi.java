/*
 * Exposes ad functions to web pages under the "ad" namespace: showing and dismissing a native
 * express feed ad inside the ad container of the screen on top, playing a reward video, and
 * reporting placement exposure and click events. Each bridge method parses the page's JSON
 * argument into an SDK model and moves view or navigation work onto the UI thread or the main
 * handler. Most methods answer through the completion handler with "0" for success and "-1" for
 * failure. Feed ads work only when the top activity is MainActivity, whose tab fragment is cast to
 * BrowserFragment, or BrowserActivity, and each of these holds its own ad container.
 */
package com.ixbevia.charge.web.js;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ixbevia.charge.MainActivity;
import com.ixbevia.charge.web.BrowserActivity;
import com.ixbevia.charge.web.BrowserFragment;
import com.ixbevia.lib_common.ui.WebContainer;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_router.Router;
import com.adsdk.ActivityStack;
import com.adsdk.AdLoaders;
import com.adsdk.AdParams;
import com.adsdk.AdSdk;
import com.adsdk.ApiCallback;
import com.adsdk.ApiCallbackDefaults;
import com.adsdk.ApiRequest;
import com.adsdk.AppUtils;
import com.adsdk.BaseJsApi;
import com.adsdk.CommonUtils;
import com.adsdk.DeviceIdUtils;
import com.adsdk.HandlerUtils;
import com.adsdk.JsApi;
import com.adsdk.JsResult;
import com.adsdk.JsonMap;
import com.adsdk.JsonUtils;
import com.adsdk.NativeExpressAdLoader;
import com.adsdk.NetworkUtils;
import com.adsdk.RewardAdListenerDefaults;
import com.adsdk.RewardAdLoader;
import com.adsdk.ServerClock;
import com.adsdk.SpUtils;
import com.adsdk.TextEncoder;
import com.adsdk.UserManager;
import com.adsdk.XmAdEvent;

@JsApi
public class AdJsApi extends BaseJsApi {
    public AdJsApi(@NonNull WebContainer target) {
        super(target);

    }

    /**
     * Ignores its argument and answers "0" as soon as the hide is scheduled, so the reply can
     * reach the page before the container is actually cleared on the UI thread.
     */
    @JavascriptInterface
    public void dismissFeedAd(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        hideAdContainer();
        sendResult(callback, "0", null, null);
    }

    /**
     * Finds the ad container of the top activity and clears it; for MainActivity the container
     * sits in the current fragment, which must be a BrowserFragment for the cast to succeed. With
     * any other activity on top, nothing happens.
     */
    private void hideAdContainer() {
        if (ActivityStack.getInstance().currentActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().currentActivity();
            // Views may only be changed on the UI thread, so the work is posted there.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mainActivity != null) {
                        BrowserFragment fragment = (BrowserFragment) mainActivity.getCurrentFragment();
                        if (fragment != null) {
                            FrameLayout mFlAdContainer = fragment.mFlAdContainer;
                            if (mFlAdContainer != null) {
                                // Removing the old ad view leaves the container empty for the next
                                // showFeedAd, and GONE frees its layout space.
                                mFlAdContainer.removeAllViews();
                                mFlAdContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else if (ActivityStack.getInstance().currentActivity() instanceof BrowserActivity) {
            final BrowserActivity browserActivity = (BrowserActivity) ActivityStack.getInstance().currentActivity();
            browserActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (browserActivity != null) {
                        FrameLayout mFlAdContainer = browserActivity.mFlAdContainer;
                        if (mFlAdContainer == null) return;
                        mFlAdContainer.removeAllViews();
                        mFlAdContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Plays a reward video and answers the page with a signed timestamp once the reward arrives.
     * If the argument is null, or MainActivity is not in the stack, it returns without calling the
     * handler.
     */
    @JavascriptInterface
    public void playRewardAdVideo(final Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        if (object == null) return;

        // Looks MainActivity up anywhere in the stack, not only on top, because its loading page
        // is the one used.
        final MainActivity activity = (MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
        if (activity == null) return;

        // The loading state stays until onAdLoaded or onAdError hides it.
        activity.setLoadingState(LoadingPage.State.LOADING);

        final AdParams adData = JsonUtils.fromJson(object.toString(), AdParams.class);

        // The gold id and ad id travel to the loader as a JSON string of extras.
        JsonMap extras = new JsonMap();
        extras.put("goldDaftId", adData.getGoldDaftId());
        extras.put("adId", adData.getAdId());
        RewardAdLoader rewardAdLoader = (RewardAdLoader) AdLoaders.get("reward");
        rewardAdLoader.load(activity, adData.getAdId(), 1, extras.toString(), new RewardAdLoader.Listener() {

            @Override
            public void onAdShow() {

            }

            @Override
            public void onReward(boolean logSuccess, int goldAmount, String goldDaftId, boolean clickFlag) {
                // Server time is turned into seconds, and the sign is a digest of "userId-ts". For
                // example, user "u1" at 1234567000 ms gives ts 1234567 and the digest of
                // "u1-1234567". The page receives both the sign and the ts it was built from.
                long ts = ServerClock.getInstance().currentTimeMillis() / 1000L;
                JsonMap output = new JsonMap();
                output.put("sign", CommonUtils.digest(UserManager.getInstance().getUserId() + "-" + ts));
                output.put("ts", ts);
                // The click flag reported by the loader is passed through unchanged.
                output.put("click", clickFlag);
                sendResult(callback, "0", null, output);
            }

            @Override
            public void onAdError(String error) {
                // On failure the loading page is hidden and the page gets "-1".
                activity.hideLoading();
                callback.complete(JsonUtils.toJson(new JsResult("-1")));
            }

            @Override
            public void onAdLoaded() {
                // Only clears the loading state; the reply to the page comes later, from onReward.
                activity.hideLoading();
            }

            @Override
            public void onAdClose() {
                // Close and skip are left to the SDK's default listener behaviour.
                RewardAdListenerDefaults.onAdClose(this);
            }

            @Override
            public void onAdSkip() {
                RewardAdListenerDefaults.onAdSkip(this);
            }
        });
    }

    /**
     * Places the ad container at page coordinates given in dp, then loads a native express ad of
     * the given size into it. The reply is "0" or "-1" from the loader, or "-1" if parsing fails.
     * With a null argument, or any other activity on top, the handler is never called.
     */
    @JavascriptInterface
    public void showFeedAd(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        if (object != null) {
            try {
                final AdParams feed = JsonUtils.fromJson(object.toString(), AdParams.class);
                // x is scaled by the display density and truncated; for example, x "10" at density
                // 3.0 gives 30 px.
                final int leftMargin = (int) (AppUtils.density * Double.parseDouble(feed.getX()));
                // y is scaled first and then 35 px are added unscaled; for example, y "20" at
                // density 3.0 gives 60 + 35 = 95 px.
                final int topMargin = (int) (AppUtils.density * Double.parseDouble(feed.getY()) + 35);
                // Width and height go to the loader as parsed, with no density scaling; a missing
                // or non-numeric value throws here and ends in the catch below.
                final float width = Float.parseFloat(feed.getW()), height = Float.parseFloat(feed.getH());
                if (ActivityStack.getInstance().currentActivity() instanceof MainActivity) {
                    final MainActivity activity = (MainActivity) ActivityStack.getInstance().currentActivity();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the tab index sent by the page, whereas hideAdContainer uses
                            // the current fragment, so the two can address different tabs.
                            BrowserFragment fragment = (BrowserFragment) activity.getFragmentAt(feed.getTabIndex());
                            if (fragment != null) {
                                FrameLayout mFlAdContainer = fragment.mFlAdContainer;
                                if (mFlAdContainer == null) return;

                                // The margins and rules are built as RelativeLayout parameters for
                                // the container's parent.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = topMargin;
                                params.leftMargin = leftMargin;
                                // Horizontal centering is requested together with the left margin.
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                                mFlAdContainer.setLayoutParams(params);
                                mFlAdContainer.setVisibility(View.VISIBLE);

                                ((NativeExpressAdLoader) AdLoaders.get("nativeExpress")).load(activity, mFlAdContainer, feed.getAdId(), width, height, new NativeExpressAdLoader.Listener() {
                                    @Override
                                    public void onFailed() {
                                        callback.complete(JsonUtils.toJson(new JsResult("-1")));
                                    }

                                    @Override
                                    public void onSuccess() {
                                        callback.complete(JsonUtils.toJson(new JsResult("0")));
                                    }
                                });
                            }
                        }
                    });

                } else if (ActivityStack.getInstance().currentActivity() instanceof BrowserActivity) {
                    // BrowserActivity holds the container itself, so the tab index is not used
                    // here.
                    final BrowserActivity activity = (BrowserActivity) ActivityStack.getInstance().currentActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout mFlAdContainer = activity.mFlAdContainer;
                            if (mFlAdContainer == null) return;

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.END_OF);
                            params.topMargin = topMargin;
                            params.leftMargin = leftMargin;
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            mFlAdContainer.setLayoutParams(params);
                            mFlAdContainer.setVisibility(View.VISIBLE);

                            ((NativeExpressAdLoader) AdLoaders.get("nativeExpress")).load(activity, mFlAdContainer, feed.getAdId(), width, height, new NativeExpressAdLoader.Listener() {
                                @Override
                                public void onFailed() {
                                    callback.complete(JsonUtils.toJson(new JsResult("-1")));
                                }

                                @Override
                                public void onSuccess() {
                                    callback.complete(JsonUtils.toJson(new JsResult("0")));
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                // Only failures before the runnable is posted land here; exceptions inside the
                // posted UI code happen later and are not caught by this block.
                e.printStackTrace();
                callback.complete(JsonUtils.toJson(new JsResult("-1")));
            }
        }
    }

    /**
     * 广告位曝光/点击监测
     */
    @JavascriptInterface
    public void xmGame(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        // The handler is never called on any path, and event types other than 1 and 2 are ignored.
        if (object != null) {
            final XmAdEvent reqModel = JsonUtils.fromJson(object.toString(), XmAdEvent.class);
            if (reqModel.getType() == 1) {//曝光监测
                // Reporting is posted to the shared handler from HandlerUtils rather than run on
                // the bridge thread.
                HandlerUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdSdk.exposure(reqModel.getPlaceId(), UserManager.getInstance().getUserId(), reqModel.getPlaceMateId());
                    }
                });
            } else if (reqModel.getType() == 2) {//点击监测
                HandlerUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // After the click is reported, the place id goes both into the Bundle for
                        // the next screen and into SpUtils under the same key, then the placement
                        // screen opens.
                        AdSdk.click(reqModel.getPlaceId(), UserManager.getInstance().getUserId(), reqModel.getPlaceMateId());
                        Bundle bundle = new Bundle();
                        bundle.putString("xm_placeId", reqModel.getPlaceId());
                        SpUtils.putString("xm_placeId", reqModel.getPlaceId());
                        Router.navigate("/main/XMActivity", bundle);
                    }
                });
            }
        }
    }

    /**
     * 上报广告位日志
     */
    private void sendPlaceLog(XmAdEvent object) {
        // The default WebView user agent is encoded before it is sent as a body parameter.
        String userAgent = WebSettings.getDefaultUserAgent(AppUtils.getApplication());
        userAgent = TextEncoder.encode(userAgent);
        String deviceId;
        // The device id is taken from the live lookup first, then from the cached value, and is
        // freshly generated only when both are null.
        if (DeviceIdUtils.getDeviceId(AppUtils.getContext()) == null) {
            if (DeviceIdUtils.getCachedDeviceId() == null) {
                deviceId = DeviceIdUtils.generateId();
            } else {
                deviceId = DeviceIdUtils.getCachedDeviceId();
            }
        } else {
            deviceId = DeviceIdUtils.getDeviceId(AppUtils.getContext());
        }
        // The log type sent is the event's type, so exposure and click logs share this one request
        // shape.
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setUrl("https://saas.hixiaoman.com/userLog/placeLog")
                .addBodyParam("appKey", "YOUR_APP_KEY")
                .addBodyParam("placeId", object.getPlaceId())
                .addBodyParam("placeMateId", object.getPlaceMateId())
                .addBodyParam("ipAddress", NetworkUtils.getIpAddress())
                .addBodyParam("userAgent", userAgent)
                .addBodyParam("deviceId", deviceId)
                .addBodyParam("appConsumer", UserManager.getInstance().getUserId())
                .addBodyParam("osType", "android")
                .addBodyParam("logsType", object.getType())
                .build();
        // Every result is ignored except onResponse, which is handed to the SDK's default
        // handling.
        request.getAsync(new ApiCallback<Object>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String reqId) {
                ApiCallbackDefaults.onResponse(this, reqId);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
            }
        });
    }

    @Override
    public String getApiName() {
        // Namespace under which these methods are reached from JavaScript.
        return "ad";
    }
}

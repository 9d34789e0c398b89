/*
 * Screen that loads a single express-style ad into a container frame when either button is tapped,
 * sized from the width and height fields. loadExpressAd builds an ad slot and passes it to the ad
 * native object created in onCreate. On a successful load, the first ad replaces any earlier one
 * and goes through bindAdListeners before render() is called. The ad view reaches the container
 * only from onRenderSuccess. onDestroy destroys the held ad.
 */
package com.ixbevia.charge.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ixbevia.charge.R;
import com.adsdk.AdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeExpressActivity extends Activity {

    private FrameLayout mExpressContainer;

    private Button mBtnExpressLoad, mBtnExpressLoadVideo;
    private EditText mExpressWidth, mExpressHeight;

    private Context mContext;

    /**
     * Holds the most recently loaded ad; each successful load destroys it before replacing it, and
     * onDestroy releases it.
     */
    private TTNativeExpressAd mTTAd;

    private TTAdNative mTTAdNative;

    private TTAdDislike mTTAdDislike;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons request the same code id, so the two taps lead to the same load.
            if (v.getId() == R.id.btn_express_load) {
                loadExpressAd("945868619");
            } else if (v.getId() == R.id.btn_express_load_video) {
                loadExpressAd("945868619");
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_express);

        mContext = getApplicationContext();
        mExpressContainer = findViewById(R.id.express_container);
        mBtnExpressLoad = findViewById(R.id.btn_express_load);
        mBtnExpressLoadVideo = findViewById(R.id.btn_express_load_video);
        mExpressHeight = findViewById(R.id.express_height);
        mExpressWidth = findViewById(R.id.express_width);
        mBtnExpressLoad.setOnClickListener(mOnClickListener);
        mBtnExpressLoadVideo.setOnClickListener(mOnClickListener);
        // Has to exist before any button tap, because loadExpressAd calls it without a null check.
        mTTAdNative = AdManagerHolder.get().createAdNative(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载广告
     */
    private void loadExpressAd(String codeId) {
        // Clears the old ad view at once, so the container stays empty until the new ad renders.
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350f;
        float expressViewHeight = 0;
        // The defaults of 350 by 0 apply only if parsing throws. Width is assigned before height
        // is parsed, so a width field of "300" with an empty height field gives 300 by 0, not 350
        // by 0.
        try {
            expressViewWidth = Float.parseFloat(mExpressWidth.getText().toString());
            expressViewHeight = Float.parseFloat(mExpressHeight.getText().toString());
        } catch (Exception e) {
        }

        // Asks for exactly one ad, with the parsed width and height as the accepted express view
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves the container empty; the error code and message are
                // dropped.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result keeps the previous ad object held while the container
                // stays cleared.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // Only the first ad is used. Listeners are bound before render(), so its success
                // or failure callbacks reach them.
                // An ad loaded earlier is destroyed before the new one replaces it.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListeners(mTTAd);
                loadTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Set just before render(); both render callbacks subtract it from the current time to log the
     * elapsed milliseconds.
     */
    private long loadTime = 0;
    private boolean mHasShowDownloadActive = false;

    /**
     * Wires the render and dislike callbacks onto the given ad; download callbacks are added only
     * for the one interaction type checked below, and other types return early.
     */
    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - loadTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - loadTime));
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // Clearing first keeps the container to this one rendered view, even if the render
                // callback arrives again.
                mExpressContainer.addView(view);
            }
        });
        // Passing false selects the branch that registers the dislike callback on this activity.
        setupDislike(ad, false);
        // 4 为下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void setupDislike(TTNativeExpressAd ad, boolean customizeDislike) {
        if (customizeDislike) {
            List<FilterWord> words = ad.getFilterWords();
            ad.getPersonalizationPrompt();
            if (words == null || words.isEmpty()) {
                return;
            }
        } else {
            // Binds the dislike dialog to this activity. Choosing a reason only empties the
            // container; the ad object stays held until the next load or onDestroy.
            ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
    }
}

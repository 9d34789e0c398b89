/*
 * Hosts a campaign web fragment and plays the reward videos its page asks for. initView creates
 * the fragment from the device id, gives it a place id and a callback, and adds it to the layout's
 * frame. When the page sends an ad request as JSON, the callback parses it. For ad type "1",
 * showRewardAd plays a video and reports each video event back to the fragment under the request's
 * requestId. Back presses walk the fragment's page history first.
 */
package com.ixbevia.charge.mvp.v;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.charge.R;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.adsdk.CampaignCallback;
import com.adsdk.CampaignFragment;
import com.adsdk.AdFactory;
import com.bx.adsdk.bean.JsBridgeBean;
import com.adsdk.RewardVideoAd;
import com.google.gson.Gson;
import com.adsdk.DeviceIdUtils;

@Route(path = "/main/XMActivity")
public class XMActivity extends BaseActivity {

    private static final String TAG = "XMActivity";

    /**
     * Back moves through the fragment's page history while it has any; the activity handles Back
     * itself only when the fragment is absent or cannot go back.
     */
    @Override
    public void onBackPressed() {
        if (campaignFragment != null) {
            if (campaignFragment.canGoBack()) {
                campaignFragment.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set in initView and read by onBackPressed, which tolerates null before then.
     */
    private CampaignFragment campaignFragment;

    @Override
    public void initView(Bundle savedInstanceState) {

        String deviceId = DeviceIdUtils.getDeviceId(this);

        campaignFragment = CampaignFragment.newInstance(deviceId);

        // A stored non-empty "xm_placeId" wins; a missing or empty value falls back to the fixed
        // default.
        String placeId = TextUtils.isEmpty(preferences.getString("xm_placeId", "")) ? "3182" :  preferences.getString("xm_placeId", "");
        campaignFragment.setPlaceId(placeId);

        campaignFragment.setCallback(new CampaignCallback() {
            @Override
            public void showAd(String ad) {
                super.showAd(ad);
                JsBridgeBean bean = new Gson().fromJson(ad, JsBridgeBean.class);
                // Only ad type "1" plays a reward video; requests of any other type are dropped
                // here.
                if (bean.adType.equals("1")) {
                    showRewardAd(campaignFragment, bean);
                }
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, campaignFragment);

        // commitAllowingStateLoss commits even after the activity has saved its state, instead of
        // throwing.
        transaction.commitAllowingStateLoss();

    }

    private void showRewardAd(CampaignFragment fragment, JsBridgeBean bean) {
        RewardVideoAd video = (RewardVideoAd) AdFactory.create("reward");
        // The listener forwards every video event with bean.requestId, so the page can match each
        // event to the request that started it.
        video.show(this, bean.pid, 1, "", new RewardVideoAd.Listener() {
            @Override
            public void onVideoComplete(boolean isComplete, int amount, String name, boolean errorShown) {
                // An unfinished view is reported as a skip, the same report onAdSkip sends.
                if (isComplete) {
                    //成功观看完成
                    fragment.setVideoClose(bean.requestId);
                } else {
                    //没有观看完成
                    fragment.setVideoSkip(bean.requestId);
                }
            }

            @Override
            public void onVideoLoadSuccess() {
                //广告加载完成
                fragment.setVideoLoad(bean.requestId);
            }

            @Override
            public void onAdShow() {
                //广告完成
                fragment.setVideoExposeComplete(bean.requestId);
            }

            @Override
            public void onAdSkip() {
                //广告跳过
                fragment.setVideoSkip(bean.requestId);
            }

            @Override
            public void onVideoError(String error) {
                fragment.setVideoError(bean.requestId);
            }

            @Override
            public void onAdVideoBarClick() {
                //广告点击完成
                fragment.setVideoClickComplete(bean.requestId);
            }


        });
    }


    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xm;
    }

}

/*
 * Presenter that runs two flows through WeChatLoginModel and reports to its view with Message
 * codes. login asks the Umeng share API for WeChat user info on the current activity and, when
 * that completes, passes the info to bindWeChat. A successful bind records the binding, sends a
 * WX_BINDED event and message 1; a failed bind or an error sends -1. loginByCode shows a loading
 * state and logs in with the given parameter. On success it stores the user and sends message 0
 * with the LoginInfo; on failure it only shows a toast.
 */
package com.adsdk;

import android.widget.Toast;

import com.ixbevia.charge.ChargeContract;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatLoginPresenter extends ChargeContract.ChargePresenter {

    @Override
    public void login() {
        UMShareConfig shareConfig = new UMShareConfig();
        // The config is applied before getPlatformInfo so that call runs with it.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(AppUtils.getContext()).setShareConfig(shareConfig);
        UMShareAPI.get(AppUtils.getContext()).getPlatformInfo(ActivityStack.getInstance().currentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, final Map<String, String> userInfo) {
                ((WeChatLoginModel) model).bindWeChat(new Callbacks.ResultCallback<String>() {

                    @Override
                    public void onError() {
                        // Each branch does nothing when view is null; otherwise it dismisses
                        // loading, shows a toast and sends message -1.
                        if (view != null) {
                            view.dismissLoading();
                            Toast.makeText(AppUtils.getContext(), "绑定微信失败", Toast.LENGTH_SHORT).show();
                            Message message = Message.obtain(view);
                            message.what = -1;
                            message.send();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (view != null) {
                            view.dismissLoading();
                            // The "is_wx_binded" flag and the WX_BINDED event are set only inside
                            // the view check, before the view gets message 1.
                            SpUtils.putBoolean("is_wx_binded", true);
                            EventHelper.sendEvent("WX_BINDED");
                            Toast.makeText(AppUtils.getContext(), "绑定微信成功", Toast.LENGTH_SHORT).show();
                            Message message = Message.obtain(view);
                            message.what = 1;
                            message.send();
                        }
                    }

                    @Override
                    public void onFailure(int code, String desc, String data) {
                        if (view != null) {
                            view.dismissLoading();
                            Toast.makeText(AppUtils.getContext(), "绑定微信失败", Toast.LENGTH_SHORT).show();
                            Message message = Message.obtain(view);
                            message.what = -1;
                            message.send();
                        }
                    }
                }, userInfo);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {

            }
        });
    }

    @Override
    public void loginByCode(String parameter) {
        // view must be non-null here, unlike in the callbacks, which check it.
        view.showState(LoadingPage.State.LOADING);
        ((WeChatLoginModel) model).login(new Callbacks.ResultCallback<LoginInfo>() {

            @Override
            public void onError() {
                if (view != null) {
                    view.dismissLoading();
                    Toast.makeText(AppUtils.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(LoginInfo result) {
                if (view != null) {
                    view.dismissLoading();
                    // The user info is stored before message 0 carries the same LoginInfo as obj.
                    UserManager.getInstance().setUserInfo(result);
                    Message message = Message.obtain(view);
                    message.what = 0;
                    message.obj = result;
                    message.send();
                }
            }

            @Override
            public void onFailure(int code, String desc, LoginInfo data) {
                if (view != null) {
                    view.dismissLoading();
                    // The toast shows the server's desc text; neither onError nor onFailure sends
                    // a message to the view.
                    Toast.makeText(AppUtils.getContext(), desc, Toast.LENGTH_SHORT).show();
                }
            }
        }, parameter);
    }
}

/*
 * Answers page layout queries under the "device" namespace with the status bar height and fixed
 * top and bottom bar heights, all in pixels.
 */
package com.ixbevia.charge.web.js;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.WebContainer;
import com.adsdk.AppUtils;
import com.adsdk.BaseJsApi;
import com.adsdk.JsApi;
import com.adsdk.JsonMap;
import com.adsdk.StatusBarHelper;

@JsApi
public class DeviceJsApi extends BaseJsApi {
    public DeviceJsApi(@NonNull WebContainer target) {
        super(target);
    }

    @JavascriptInterface
    public void getDeviceInfo(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        JsonMap output = new JsonMap();
        int topHeight = StatusBarHelper.getInstance().getStatusBarHeight();
        output.put("topStatusBarHeight", topHeight);
        output.put("topAreaHeight", topHeight + AppUtils.dp2px(44.0F));
        output.put("bottomAreaHeight", AppUtils.dp2px(50.0F));
        sendResult(callback, "0", null, output);
    }

    @Override
    public String getApiName() {
        return "device";
    }
}

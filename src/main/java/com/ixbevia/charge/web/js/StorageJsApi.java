/*
 * Key-value storage for pages under the "dataStorage" namespace. Each request names a type that
 * picks a bucket: "common" uses DataStorage's common store, and any other type uses the store of
 * that name. Every method answers with a JsResult whose code is "0" or "-1". getData also carries
 * the value and, for several reserved common keys, returns app values instead of stored data.
 */
package com.ixbevia.charge.web.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.WebContainer;
import com.ixbevia.lib_umeng.ChannelUtils;
import com.adsdk.AppUtils;
import com.adsdk.BaseJsApi;
import com.adsdk.CommonUtils;
import com.adsdk.DataStorage;
import com.adsdk.DeviceIdUtils;
import com.adsdk.JsApi;
import com.adsdk.JsResult;
import com.adsdk.JsonUtils;
import com.adsdk.SpUtils;
import com.adsdk.StorageRequest;

@JsApi
public class StorageJsApi extends BaseJsApi {
    /**
     * Type name that selects the common store instead of a named one.
     */
    public static final String COMMON_TYPE = "common";

    public StorageJsApi(@NonNull WebContainer target) {
        super(target);
    }

    @JavascriptInterface
    public static void addOrUpdateData(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        if (object == null) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }

        StorageRequest reqModel = JsonUtils.fromJson(object.toString(), StorageRequest.class);
        // A null argument, unparseable JSON or an empty type all answer "-1" before any store is
        // touched.
        if (reqModel == null || TextUtils.isEmpty(reqModel.type)) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }

        switch (reqModel.type) {
            case COMMON_TYPE: {
                boolean success = false;
                // Missing or empty data writes nothing and answers "-1"; otherwise the result is
                // the store's own success flag.
                if (reqModel.data != null && reqModel.data.size() > 0) {
                    success = DataStorage.getInstance().putCommon(reqModel.data);
                }
                JsResult out = new JsResult(success ? /* SUCCESS */ "0" : /* FAIL */ "-1");
                callback.complete(out.toJson());
                break;
            }
            default:
                boolean success = false;
                if (!TextUtils.isEmpty(reqModel.type) && reqModel.data != null && reqModel.data.size() > 0) {
                    success = DataStorage.getInstance().putAll(reqModel.type, reqModel.data);
                }
                JsResult out = new JsResult(success ? /* SUCCESS */ "0" : /* FAIL */ "-1");
                callback.complete(out.toJson());
                break;
        }
    }

    @JavascriptInterface
    public void removeData(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        if (object == null) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }

        StorageRequest reqModel = JsonUtils.fromJson(object.toString(), StorageRequest.class);
        if (reqModel == null || TextUtils.isEmpty(reqModel.type)) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }

        switch (reqModel.type) {
            case COMMON_TYPE: {
                // The key is passed on as received, even if absent, and the answer mirrors the
                // store's success flag.
                boolean success = DataStorage.getInstance().removeCommon(reqModel.key);
                JsResult out = new JsResult(success ? /* SUCCESS */ "0" : /* FAIL */ "-1");
                callback.complete(out.toJson());
                break;
            }
            default:
                boolean success = DataStorage.getInstance().remove(reqModel.type, reqModel.key);
                JsResult out = new JsResult(success ? /* SUCCESS */ "0" : /* FAIL */ "-1");
                callback.complete(out.toJson());
                break;
        }
    }

    @JavascriptInterface
    public void getData(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) {
        if (object == null) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }
        StorageRequest reqModel = JsonUtils.fromJson(object.toString(), StorageRequest.class);
        if (reqModel == null || TextUtils.isEmpty(reqModel.type)) {
            callback.complete(new JsResult("-1").toJson());
            return;
        }

        switch (reqModel.type) {
            case COMMON_TYPE: {
                // Reserved common keys are answered from app state rather than the store. isBanana
                // comes from SpUtils with a default of 0 and is returned as text, for example "0".
                if ("isBanana".equals(reqModel.key)) {
                    int isBanana = SpUtils.getInt("isBanana", 0);
                    JsResult out = new JsResult(/* SUCCESS */ "0", isBanana + "");
                    callback.complete(out.toJson());
                } else if ("channel".equals(reqModel.key)) {
                    String channel = ChannelUtils.getChannel(AppUtils.getContext());
                    JsResult out = new JsResult(/* SUCCESS */ "0", channel);
                    callback.complete(out.toJson());
                } else if ("appVersion".equals(reqModel.key)) {
                    JsResult out = new JsResult(/* SUCCESS */ "0", CommonUtils.getVersionName());
                    callback.complete(out.toJson());
                } else if ("deviceId".equals(reqModel.key)) {
                    String deviceId;
                    // Same fallback order as elsewhere: live id, then cached id, then a newly
                    // generated one.
                    if (DeviceIdUtils.getDeviceId(AppUtils.getContext()) == null) {
                        if (DeviceIdUtils.getCachedDeviceId() == null) {
                            deviceId = DeviceIdUtils.generateId();
                        } else {
                            deviceId = DeviceIdUtils.getCachedDeviceId();
                        }
                    } else {
                        deviceId = DeviceIdUtils.getDeviceId(AppUtils.getContext());
                    }
                    JsResult out = new JsResult(/* SUCCESS */ "0", deviceId);
                    callback.complete(out.toJson());
                } else {
                    // The code is "0" even when no value exists for the key; only the data part
                    // reflects that.
                    String data = DataStorage.getInstance().getCommon(reqModel.key);
                    JsResult out = new JsResult(/* SUCCESS */ "0", data);
                    callback.complete(out.toJson());
                }
                break;
            }
            default:
                // Other types read from their named store, also always with code "0".
                String data = DataStorage.getInstance().get(reqModel.type, reqModel.key);
                JsResult out = new JsResult(/* SUCCESS */ "0", data);
                callback.complete(out.toJson());
                break;
        }
    }

    @Override
    public String getApiName() {
        return "dataStorage";
    }

}

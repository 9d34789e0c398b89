/*
 * Implements canIUse, which lets a page ask whether a bridge method exists. For a dotted name such
 * as "ad.showFeedAd", the first segment is checked against the constant values of JsApiNames, and
 * the last segment is searched among @JavascriptInterface methods of every class listed by
 * JsApiRegistry. A name with no dot skips the namespace check. getApiName returns null.
 */
package com.ixbevia.charge.web.js;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.WebContainer;
import com.adsdk.BaseJsApi;
import com.adsdk.JsApi;
import com.adsdk.JsApiRegistry;
import com.adsdk.JsonMap;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@JsApi
public class NullSpaceJsApi extends BaseJsApi {
    public NullSpaceJsApi(@NonNull WebContainer target) {
        super(target);
    }

    @JavascriptInterface
    public void canIUse(Object object, com.ixbevia.lib_dwebview.dsbridge.CompletionHandler<String> callback) throws IOException, ClassNotFoundException {
        if (object != null) {
            String apiPath = (String) JSON.parseObject(object.toString()).get("apiName");
            String[] parts = apiPath.split("\\.");
            if (parts.length > 1) {
                String nameSpace = parts[0];
                if (hasNameSpace(nameSpace)) {
                    String apiName = parts[parts.length - 1];
                    // A match in any registered class counts, not only in the class behind the
                    // named namespace.
                    boolean canIUse = isApiAvailable(apiName);
                    JsonMap output = new JsonMap();
                    output.put("canIUse", canIUse);
                    sendResult(callback, canIUse ? "0" : "-1", !canIUse ? "API不存在" : null, output);
                } else {
                    JsonMap output = new JsonMap();
                    output.put("canIUse", false);
                    sendResult(callback, "-1", "命名空间不存在", output);
                }
            } else {
                String apiName = parts[parts.length - 1];
                boolean canIUse = isApiAvailable(apiName);
                JsonMap output = new JsonMap();
                output.put("canIUse", canIUse);
                sendResult(callback, canIUse ? "0" : "-1", !canIUse ? "API不存在" : null, output);
            }
        }
    }

    private boolean hasNameSpace(String nameSpace) {
        // 检测是否有JS 命名空间
        Field[] allFields = JsApiNames.class.getDeclaredFields();
        for (Field field : allFields) {
            try {
                // For a static field, Field.get ignores its argument, so passing the field name
                // just reads the constant's value.
                String jsNameSpace = field.get(field.getName()).toString();
                Log.e("canIUse  ", "JsNameSpace: " + field.get(field.getName()).toString());
                if (nameSpace.equals(jsNameSpace)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                Log.e("NullSpaceJsApi", "isHasSpaceName: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isApiAvailable(String apiName) throws ClassNotFoundException {
        // 检测是否有对应JS接口
        for (String className : JsApiRegistry.getClassNames()) {
            // A listed class that cannot be loaded throws ClassNotFoundException, which propagates
            // out of canIUse.
            Class<?> clazz = Class.forName(className);
            if (hasJsInterfaceMethod(clazz, apiName)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasJsInterfaceMethod(Class<?> clazz, String apiName) {
        // Declared methods only, so inherited bridge methods are not found.
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            Annotation[] annotations = method.getAnnotations();
            for (Annotation annotation : annotations) {
                String methodName = method.getName();
                String annotationName = annotation.toString();
                // The annotation is recognised by comparing its toString text, so a match needs
                // the exact "@android.webkit.JavascriptInterface()" form and a method name equal
                // to apiName.
                if (annotationName.equals("@android.webkit.JavascriptInterface()") && methodName.equals(apiName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getApiName() {
        return null;
    }
}

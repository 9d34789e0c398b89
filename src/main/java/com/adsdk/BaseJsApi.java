package com.adsdk;

import com.ixbevia.lib_common.ui.UiLifecycleOwner;
import com.ixbevia.lib_dwebview.dsbridge.CompletionHandler;

/**
 * Base of the JS APIs: built on the hosting screen, exposed under getApiName() (null: top level).
 */
public abstract class BaseJsApi {
    /**
     * The APIs answer through the page's callbacks and keep no hold on the screen.
     */
    public BaseJsApi(UiLifecycleOwner owner) {
    }

    /**
     * Answers the page with {"code":…,"msg":…,"data":…}, leaving out null fields.
     */
    public void sendResult(CompletionHandler<String> handler, String code, String msg, Object data) {
        handler.complete(new JsResult(code, msg, data).toJson());
    }

    public abstract String getApiName();
}

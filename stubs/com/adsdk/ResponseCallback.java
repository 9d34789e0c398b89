// Stand-in for the HTTP client's callback: every method is called on the main thread.
package com.adsdk;

import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;

/**
 * onStart, then onSuccess or onError, then onFinish.
 */
public abstract class ResponseCallback<D> {
    public abstract void onStart(BaseRequest<BaseResponse<D>, ? extends BaseRequest> request);

    public abstract void onSuccess(HttpResponse<BaseResponse<D>> response);

    /** A transport failure, a non-2xx status, an unreadable answer or a cancelled call. */
    public void onError(HttpResponse<BaseResponse<D>> response) {
    }

    public abstract void onFinish();
}

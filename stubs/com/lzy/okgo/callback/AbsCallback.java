/*
 * Stand-in for com.lzy.okgo.callback.AbsCallback (OkGo 3.x, not served by any registry here). Written from this
 * app's callers: convertResponse (run on the OkHttp thread) turns the raw response into T; the other steps are
 * called on the main thread, and all but onSuccess do nothing unless overridden.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}

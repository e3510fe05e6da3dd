/*
 * Stand-in for com.lzy.okgo.request.base.Request (OkGo 3.x, not served by any registry here). Written from this
 * app's callers: url, tag, String form params, and execute(callback), which runs the call on OkGo's OkHttpClient
 * and delivers onStart / onSuccess / onError / onFinish on the main thread (convertResponse runs on the
 * OkHttp thread). Calls cancelled through OkGo.cancelTag get no further callbacks.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

/**
 * Builds a form POST, runs it on OkGo's shared client and reports the outcome to the callback on
 * the main thread; a failed call is reported at once, with no retry, where OkGo by default retries
 * a timed-out call up to three times.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    /** A form field; a null key or value is left out. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody body);

    public void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        main.post(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(generateRequestBody()));
            } catch (Throwable e) {
                callback.onError(Response.<T>error(null, e));
                callback.onFinish();
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) return;
                    deliver(main, call, callback, Response.<T>error(null, e), false);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response rawResponse) {
                    int code = rawResponse.code();
                    if (code == 404 || code >= 500) {
                        rawResponse.close();
                        // An HTTP 404 or 5xx arrives here as a plain IOException carrying the code
                        // and message, where OkGo reports an HttpException.
                        deliver(main, call, callback, Response.<T>error(rawResponse,
                                new IOException("HTTP " + code + " " + rawResponse.message())), false);
                        return;
                    }
                    Response<T> response;
                    try {
                        T body = callback.convertResponse(rawResponse);
                        response = Response.success(body, rawResponse);
                    } catch (Throwable e) {
                        response = Response.error(rawResponse, e);
                    } finally {
                        rawResponse.close();
                    }
                    deliver(main, call, callback, response, response.isSuccessful());
                }
            });
        });
    }

    private static <T> void deliver(Handler main, Call call, AbsCallback<T> callback, Response<T> response,
                                    boolean success) {
        main.post(() -> {
            if (call.isCanceled()) return;
            if (success) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}

/*
 * Stand-in for com.lzy.okgo.request.PostRequest (OkGo 3.x, not served by any registry here): a POST whose
 * params are sent form-encoded (application/x-www-form-urlencoded), tagged so OkGo.cancelTag finds it.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateRequestBody() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody body) {
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}

/*
 * Each upLoad call starts a fresh thread that sends the files one after another through the shared
 * ServerInterceptor client. Results come back through a Handler on the main looper. The first
 * failed file stops the loop: the remaining paths are skipped, the ids already collected are
 * dropped, and only onError is called. An empty path list ends in onFinish with an empty list.
 */
package com.fenvario.wx.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvario.wx.library.net.interceptor.ServerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local files to the file server on a background thread, one multipart POST a file
 * (fields UserId and Type, the file as part "file"); each reply's text is the file's id. The ids,
 * in the order of the paths, or the error reach the listener on the main thread.
 */
public class UpLoadImgThread {

    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * cannot create two instances.
     */
    private static UpLoadImgThread instance;

    private final OkHttpClient client = ServerInterceptor.getClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UpLoadImgThread() {
    }

    public static synchronized UpLoadImgThread getInstance(Context context) {
        if (instance == null) instance = new UpLoadImgThread();
        return instance;
    }

    public void upLoad(final List<String> paths, final String url, final String userId, final String type,
                       final CallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> ids = new ArrayList<>();
                try {
                    for (String path : paths) {
                        File file = new File(path);
                        RequestBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("UserId", userId)
                                .addFormDataPart("Type", type)
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build();
                        Request request = new Request.Builder().url(url).post(body).build();
                        // Try-with-resources closes the response, and its body with it, after each
                        // file.
                        try (Response response = client.newCall(request).execute()) {
                            // A non-2xx reply, for example 500, becomes an IOException whose
                            // message carries the status code, and that message reaches onError.
                            if (!response.isSuccessful()) throw new IOException("上传失败(" + response.code() + ")");
                            // The reply body is read whole, and trim drops surrounding whitespace
                            // such as a trailing newline.
                            ids.add(response.body().string().trim());
                        }
                    }
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception message is replaced by a fixed upload-failed text.
                            listener.onError(e.getMessage() == null ? "上传失败" : e.getMessage());
                        }
                    });
                    // Returning here keeps onFinish from being posted after onError.
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(ids);
                    }
                });
            }
        }).start();
    }

    public interface CallBackListener {
        void onFinish(List<String> ids);

        void onError(String msg);
    }
}

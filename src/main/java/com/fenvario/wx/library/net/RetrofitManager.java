/*
 * Each subclass instance builds its own Retrofit on the shared ServerInterceptor client. The
 * constructor then creates, once, the service for the class that getApiService returns.
 */
package com.fenvario.wx.library.net;

import com.fenvario.wx.library.net.interceptor.ServerInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the backend (Gson replies, RxJava2 Observables) and the service of the
 * subclass' interface. Java, so that the field apiService and the method getApiService() can
 * stand side by side.
 */
public abstract class RetrofitManager<S> {

    public static final String BASE_URL = "http://203.0.113.10:52373/api/";

    public final Retrofit retrofit;

    public final S apiService;

    protected RetrofitManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(ServerInterceptor.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // This runs inside the superclass constructor, before the subclass' own fields are set.
        // getApiService must therefore return its class literal without reading those fields.
        apiService = retrofit.create(getApiService());
    }

    /**
     * The service interface the subclass serves.
     */
    public abstract Class<S> getApiService();
}

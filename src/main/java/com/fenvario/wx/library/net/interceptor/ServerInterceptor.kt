/*
 * Replaces only the scheme, host and port, and only for hosts in BACKEND_HOSTS. Because the
 * property is read on each call, setting it later redirects later requests without a new client.
 * by lazy builds the shared client once, on first access, and does so thread-safely.
 */
package com.fenvario.wx.library.net.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Sends the requests for the backend's hosts to the server named by the system property
 * [SERVER_PROPERTY] (e.g. -Dhunliqiao.server=http://127.0.0.1:8080), keeping path and query.
 * The property is read on each request; unset, every request goes where the code addresses it.
 */
class ServerInterceptor : Interceptor {

    companion object {
        const val SERVER_PROPERTY = "hunliqiao.server"

        /** The hosts the code addresses its backend by (any port). */
        val BACKEND_HOSTS = setOf("203.0.113.10", "203.0.113.1")

        /** The one client the app's calls go through (Retrofit, OkGo and the image upload). */
        @JvmStatic
        val client: OkHttpClient by lazy { OkHttpClient.Builder().addInterceptor(ServerInterceptor()).build() }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An unset or unparseable property gives null, so the request goes out unchanged.
        val server = System.getProperty(SERVER_PROPERTY)?.let { HttpUrl.parse(it) }
        if (server == null || request.url().host() !in BACKEND_HOSTS) return chain.proceed(request)
        // For example, a property naming a server on port 8080 sends a backend call on any port to
        // that server, with its path and query kept.
        val url = request.url().newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}

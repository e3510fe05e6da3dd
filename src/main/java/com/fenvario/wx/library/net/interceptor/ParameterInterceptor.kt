/*
 * Adds a fixed set of common parameters to every request, as query parameters on GET or as leading
 * fields on POST form bodies. A null or empty map, other methods and POST bodies that are not
 * forms leave the request unchanged.
 */
package com.fenvario.wx.library.net.interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class ParameterInterceptor(private val params: HashMap<String, String>?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        val method = request.method()
        if (params == null || params.size == 0) {
            return chain.proceed(request)
        }
        if (method == "GET") {
            // Building from the existing URL keeps its current query, so the common pairs are
            // added after any parameters already there, and a key that is already present gets a
            // second value.
            val builder = request.url().newBuilder().scheme(request.url().scheme())
                .host(request.url().host())
            if (params != null) {
                if (params.size != 0) {
                    for ((key, value) in params.entries) {
                        builder.addQueryParameter(key, value)
                    }
                }
            }
            request = request.newBuilder()
                .method(request.method(), request.body())
                .url(builder.build())
                .build()
        } else if (method == "POST") {
            if (request.body() is FormBody) {
                val builder = FormBody.Builder()
                if (params != null) {
                    if (params.size != 0) {
                        for ((key, value) in params.entries) {
                            // addEncoded takes keys and values as already percent-encoded, so the
                            // common values must be supplied in encoded form.
                            builder.addEncoded(key, value)
                        }
                    }
                }
                var formBody = builder.build()
                val oldFormBody = request.body() as FormBody

                if (oldFormBody.size() != 0) {
                    for (i in 0 until oldFormBody.size()) {
                        // The original fields go after the common ones in their encoded form, so
                        // they are not encoded a second time.
                        builder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
                    }
                }
                formBody = builder.build()
                request = request.newBuilder().post(formBody).build()
            }
        }
        return chain.proceed(request)
    }

}

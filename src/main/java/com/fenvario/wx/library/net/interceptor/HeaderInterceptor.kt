/*
 * Signs outgoing POST form and multipart requests by gathering their plain text fields into a map,
 * hashing it, and adding the result as a Basic Authorization header before the request goes on
 * down the chain. intercept picks the body type, rebuilds the body while it collects fields, then
 * passes the map to addHeader. GET and other methods, and POST bodies of any other type, go
 * through untouched.
 */
package com.fenvario.wx.library.net.interceptor

import android.util.Base64
import com.fenvario.wx.library.utils.MD5Util
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.IdentityHashMap

class HeaderInterceptor(private var headers: HashMap<String, String>) : Interceptor {

    private val mGson = Gson()

    companion object {
        const val APP_KEY = "AppKey"
        const val PRIVATE_KEY = "PrivateKey"
    }

    private fun addHeader(requestBuilder: Request.Builder, paramMap: Map<String, String>): Request.Builder {
        // The hash input is the literal text AppKey=PrivateKey: followed by the map written as a
        // JSON object, so the signature changes with every field name, every value and their order
        // in that map.
        val md5 = MD5Util.md5("${APP_KEY}=${PRIVATE_KEY}:${mGson.toJson(paramMap)}")
        val sb = "${APP_KEY}:".plus(md5)
        // NO_WRAP keeps the Base64 text on one line, because OkHttp rejects header values that
        // contain line breaks.
        requestBuilder.addHeader("Authorization", "Basic " + Base64.encodeToString(sb.toByteArray(charset = Charsets.UTF_8), Base64.NO_WRAP))
        return requestBuilder
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestOrigin = chain.request()
        if (requestOrigin.method() != "POST") return chain.proceed(requestOrigin)
        if (requestOrigin.body() is FormBody) {
            val formBody = requestOrigin.body() as FormBody
            val builder = FormBody.Builder()
            // IdentityHashMap compares keys by reference rather than equals, and its iteration
            // order is not the original field order, so both the rebuilt body and the signed JSON
            // follow the map's order.
            val paramMap = IdentityHashMap<String, String>()
            for (i in 0 until formBody.size()) {
                paramMap[formBody.name(i)] = formBody.value(i)
            }
            for ((key, value) in paramMap.entries) {
                builder.add(key, value)
            }
            var requestBuilder = requestOrigin.newBuilder()
            requestBuilder = addHeader(requestBuilder, paramMap)
            requestBuilder.post(builder.build())
            val request = requestBuilder.build()
            return chain.proceed(request)
        } else if (requestOrigin.body() is MultipartBody) {
            val multipartBody = requestOrigin.body() as MultipartBody
            val paramMap = IdentityHashMap<String, String>()
            val multipartBodyBuilder = MultipartBody.Builder()
            // Every part is copied unchanged into a new multipart/form-data body, so file parts
            // are still sent even though they are not signed.
            multipartBodyBuilder.setType(MultipartBody.FORM)
            val parts = multipartBody.parts()
            for (part in parts) {
                multipartBodyBuilder.addPart(part)
                // A part with no headers has no name to read, so it is copied into the body but
                // left out of the signature.
                val headers = part.headers() ?: continue
                val disposition = headers["Content-Disposition"]
                if (disposition != null) {
                    // only plain form fields are signed, file parts are skipped
                    if (!disposition.contains("; filename=")) {
                        // the field name alone, as okhttp writes it: form-data; name="Phone"
                        val substring = disposition.substringAfter("name=\"").substringBefore("\"")
                        val copy = part.body()
                        val buffer = Buffer()
                        val type = copy.contentType()
                        // The field text is decoded with the part's declared charset, and falls
                        // back to UTF-8 when the part has no content type or no charset.
                        val charset: Charset = type?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                        copy.writeTo(buffer)
                        val updateStr = buffer.readString(charset)
                        paramMap[substring] = updateStr
                    }
                }
            }
            var multipartRequestBuilder = requestOrigin.newBuilder()
            multipartRequestBuilder = addHeader(multipartRequestBuilder, paramMap)
            multipartRequestBuilder.post(multipartBodyBuilder.build())
            val multipartRequest = multipartRequestBuilder.build()
            return chain.proceed(multipartRequest)
        } else {
            return chain.proceed(requestOrigin)
        }
    }
}

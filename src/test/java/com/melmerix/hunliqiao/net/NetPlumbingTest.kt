/*
 * These tests cover the shared network layer. ExceptionHandle maps a thrown error to the message
 * shown to users, ServerInterceptor rewrites the backend's hosts to the address held in a system
 * property, and HeaderInterceptor signs POST requests with a Basic Authorization header. Requests
 * go either through MainRetrofit's ApiService or through bare OkHttp clients, whose last
 * interceptor records each request as the interceptors before it left it. The redirect test relies
 * on the TestSupport backend having set ServerInterceptor.SERVER_PROPERTY to its own URL, which is
 * why a rewritten URL equals backend.url() plus the path.
 */
package com.melmerix.hunliqiao.net

import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.net.RetrofitManager
import com.fenvario.wx.library.net.interceptor.HeaderInterceptor
import com.fenvario.wx.library.net.interceptor.ServerInterceptor
import com.google.gson.Gson
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.Base64

/** The network plumbing: error messages, the request signature and the setting that sends the backend's hosts elsewhere. */
@RunWith(RobolectricTestRunner::class)
class NetPlumbingTest {

    /**
     * The region-list endpoint, used because getArea posts a single field, RegionID.
     */
    private val path = "/api/HQOAApi/GetRegionList"

    @Test
    fun errorKindsGiveTheirMessages() {
        TestSupport.backend().use { backend ->
            // Through the app's client: an HTTP error and a reply that is not JSON.
            backend.reply(path, 404, "gone")
            // An HTTP error status gives the network-error message with the status code in
            // brackets.
            assertEquals("网络错误(404)", ExceptionHandle.handleException(regionError()))
            backend.reply(path, """{"Message":"busy"}""")
            // Message arrives as a string where an object is expected, so parsing fails and the
            // parse-error message is shown.
            assertEquals("数据解析错误", ExceptionHandle.handleException(regionError()))
        }
        assertEquals("网络连接超时", ExceptionHandle.handleException(SocketTimeoutException()))
        // A refused connection and an unknown host share one message; any other IOException gets
        // the general network message.
        assertEquals("网络连接失败，请检查网络", ExceptionHandle.handleException(ConnectException()))
        assertEquals("网络连接失败，请检查网络", ExceptionHandle.handleException(UnknownHostException()))
        assertEquals("网络异常", ExceptionHandle.handleException(IOException()))
        // Anything that is not a network or parse error falls through to the unknown-error
        // message.
        assertEquals("未知错误", ExceptionHandle.handleException(IllegalStateException()))
    }

    /**
     * onErrorReturn turns the failure into an item, so blockingFirst returns the Throwable instead
     * of throwing it.
     */
    private fun regionError(): Throwable =
            (MainRetrofit.apiService as ApiService).getArea("1").map { it as Any }.onErrorReturn { it }.blockingFirst() as Throwable

    @Test
    fun appClientSendsTheBackendHostsToTheSettingAndLeavesOtherHosts() {
        TestSupport.backend().use { backend ->
            backend.reply(path, """{"Message":{"Code":200,"Inform":"成功"},"Data":[{"RegionId":"16","RegionName":"山东省"}]}""")
            val bean = (MainRetrofit.apiService as ApiService).getArea("1").blockingFirst()
            assertEquals("山东省", bean.data[0].regionName)
            // await waits up to 5000 ms for the request and returns null if none came.
            assertEquals("1", backend.await(path, 5000)!!.field("RegionID"))

            // Any port of the backend's hosts goes to the setting with path and query kept; other hosts stay.
            val seen = ArrayList<HttpUrl>()
            // The recording interceptor answers 204 itself, so no request leaves the process and
            // any host can be used.
            val client = OkHttpClient.Builder().addInterceptor(ServerInterceptor()).addInterceptor { chain ->
                seen.add(chain.request().url())
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                        .body(ResponseBody.create(null, "")).build()
            }.build()
            fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().close()
            get("http://203.0.113.1:93/FileStorage.aspx?a=1")
            get("http://www.wedding-share.example/fenxiang/Index?id=")
            // The backend host on another port is still rewritten, with path and query kept; the
            // unrelated host passes through unchanged.
            assertEquals(backend.url() + "/FileStorage.aspx?a=1", seen[0].toString())
            assertEquals("http://www.wedding-share.example/fenxiang/Index?id=", seen[1].toString())

            // Unset, the backend's hosts are addressed as the code writes them.
            System.clearProperty(ServerInterceptor.SERVER_PROPERTY)
            get("http://203.0.113.10:52373/api/x")
            assertEquals("http://203.0.113.10:52373/api/x", seen[2].toString())
        }
    }

    @Test
    fun headerInterceptorSignsThePostedFieldsOnly() {
        TestSupport.backend().use { backend ->
            val sent = ArrayList<Request>()
            // HeaderInterceptor runs before the rewrite, so it signs the request as built. The
            // recorder sits last and forwards the request to the real backend.
            val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(hashMapOf()))
                    .addInterceptor(ServerInterceptor())
                    .addInterceptor { chain -> sent.add(chain.request()); chain.proceed(chain.request()) }.build()
            // BASE_URL points at the backend's host, which ServerInterceptor sends to the local
            // server.
            val url = RetrofitManager.BASE_URL + "HQOAApi/GetRegionList"
            fun post(body: RequestBody) = client.newCall(Request.Builder().url(url).post(body).build()).execute().close()

            post(FormBody.Builder().add("UserId", "u1").add("Type", "1").build())
            val got = backend.await(path, 5000)!!
            assertEquals(mapOf("UserId" to "u1", "Type" to "1"), got.fields)
            // Basic base64("AppKey:" + md5("AppKey=PrivateKey:" + the fields as JSON, in the order sent))
            val md5 = MessageDigest.getInstance("MD5").digest("AppKey=PrivateKey:${Gson().toJson(got.fields)}".toByteArray())
                    .joinToString("") { "%02x".format(it) }
            assertEquals("Basic " + Base64.getEncoder().encodeToString("AppKey:$md5".toByteArray()), sent[0].header("Authorization"))

            // A file part leaves the signature of the text parts unchanged.
            val text = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Phone", "13800000000")
            post(text.build())
            post(text.addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), byteArrayOf(1, 2))).build())
            // Adding a file part to the same text part leaves the Authorization value unchanged,
            // so file parts do not enter the signature.
            assertEquals(sent[1].header("Authorization"), sent[2].header("Authorization"))

            // GET requests are sent unsigned.
            client.newCall(Request.Builder().url(url).build()).execute().close()
            // A GET carries no Authorization header.
            assertNull(sent[3].header("Authorization"))

            // Text parts are signed by their field names, as the same field in a plain form.
            post(FormBody.Builder().add("Phone", "13800000000").build())
            // A multipart text field signs the same as a plain form field with the same name and
            // value.
            assertEquals(sent[1].header("Authorization"), sent[4].header("Authorization"))
        }
    }
}

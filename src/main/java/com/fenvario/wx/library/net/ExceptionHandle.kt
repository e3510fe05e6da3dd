/*
 * Maps a request failure to a message for the user, chosen by the exception's type.
 */
package com.fenvario.wx.library.net

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request's failure into a message for the user.
 */
object ExceptionHandle {

    @JvmStatic
    fun handleException(e: Throwable): String {
        // Order matters here. The timeout, connect and unknown-host exceptions are all
        // IOExceptions, so they must come before the generic IOException branch. An HTTP 404, for
        // example, gives a message with 404 in brackets.
        return when (e) {
            is HttpException -> "网络错误(${e.code()})"
            is SocketTimeoutException -> "网络连接超时"
            is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
            is JsonParseException -> "数据解析错误"
            is IOException -> "网络异常"
            else -> "未知错误"
        }
    }
}

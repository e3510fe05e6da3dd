/*
 * Stores the application context for later use and makes OkGo send its requests through the shared
 * ServerInterceptor client, so OkGo calls are rerouted the same way as Retrofit's.
 */
package com.fenvario.wx.library

import android.app.Application
import android.content.Context
import com.fenvario.wx.library.net.interceptor.ServerInterceptor
import com.lzy.okgo.OkGo

/**
 * Base application: keeps the application context for the library's helpers and gives OkGo the
 * client all of its requests use.
 */
open class MyApplication : Application() {

    companion object {
        /**
         * Set only in onCreate; because it is lateinit, reading it before then throws.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        OkGo.getInstance().setOkHttpClient(ServerInterceptor.client)
    }
}

package com.melmerix.hunliqiao.api

import androidx.collection.ArrayMap
import com.fenvario.wx.library.net.RetrofitManager
import kotlin.reflect.KClass

object MainRetrofit : RetrofitManager<ApiService>(){
    /**
     * Maps each service interface to its Retrofit proxy, so getApi creates each interface only
     * once and then reuses it.
     */
    val mApiMap=ArrayMap<KClass<*>, Any>()

    // Returns the cached service for this interface, creating and caching it on first use
    inline fun<reified T: Any> KClass<T>.getApi():T{
        var api=mApiMap[this] as? T
        if (api==null){
            api=retrofit.create(java)
            mApiMap[this]=api
        }
        return api
    }

    override fun getApiService(): Class<ApiService> = ApiService::class.java
}

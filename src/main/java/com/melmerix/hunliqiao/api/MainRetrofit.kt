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
    @Suppress("UNCHECKED_CAST")
    fun<T: Any> getApi(clazz: KClass<T>):T{
        var api=mApiMap[clazz] as? T
        if (api==null){
            api=retrofit.create(clazz.java)
            mApiMap[clazz]=api
        }
        return api!!
    }

    inline fun<reified T: Any> getApi():T = getApi(T::class)

    override fun getApiService(): Class<ApiService> = ApiService::class.java
}

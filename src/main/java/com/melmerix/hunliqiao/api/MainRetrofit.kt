/*
 * MainRetrofit creates Retrofit service proxies lazily, one per interface, and caches them by
 * class so later lookups reuse the same object. The extension functions fetch a cached service,
 * call one endpoint on it and subscribe. Most of them run the call on the io scheduler, deliver
 * results on the main thread and bind the stream to an activity's or fragment's lifecycle. The
 * overloads differ only in which object supplies that lifecycle and in the order of their
 * arguments.
 */
package com.melmerix.hunliqiao.api

import androidx.collection.ArrayMap
import com.fenvario.wx.library.base.AbsDialogFragment
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.RetrofitManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KClass

object MainRetrofit : RetrofitManager<ApiService>(){
    /**
     * Holds one proxy per interface class; getApi casts each value back to its key's type, so an
     * entry must be the proxy created for that key.
     */
    val mApiMap=ArrayMap<KClass<*>, Any>()

    // Returns the cached service for this interface, creating and caching it on first use
    @Suppress("UNCHECKED_CAST")
    fun<T: Any> getApi(clazz: KClass<T>):T{
        // A missing key gives null here, which leads to the creation branch below.
        var api=mApiMap[clazz] as? T
        if (api==null){
            api=retrofit.create(clazz.java)
            mApiMap[clazz]=api
        }
        // The value cannot be null at this point, because it came either from the map or from
        // retrofit.create.
        return api!!
    }

    /**
     * The reified form lets a caller write getApi<ApiService>() without passing a class.
     */
    inline fun<reified T: Any> getApi():T = getApi(T::class)

    override fun getApiService(): Class<ApiService> = ApiService::class.java
}

/**
 * The cached service of this interface (MainRetrofit.getApi).
 */
inline fun<reified T: Any> KClass<T>.getApi():T = MainRetrofit.getApi(this)

/**
 * subscribeOn moves the call to io wherever it sits in the chain, while observeOn switches only
 * the later steps to main. A null error makes failures be dropped quietly.
 */
inline fun<reified T: Any,R: Any> KClass<T>.request(
        function: (T) -> Observable<R>,
        life: BaseActivity,
    noinline error: ((Throwable) -> Unit)? = null,
        noinline success: (R) -> Unit){
    MainRetrofit.run {
        this@request.getApi()
    }.run(function).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(life.bindToLifecycle())
            .subscribe(success, { error?.invoke(it) })
}
/**
 * Same as the overload above, with the lifecycle taken from the receiving activity.
 */
inline fun<reified T: Any,R: Any> BaseActivity.request(
        clazz: KClass<T>,
        function: (T) -> Observable<R>,
    noinline error: ((Throwable) -> Unit)? = null,
        noinline success: (R) -> Unit){
    MainRetrofit.run {
        clazz.getApi()
    }.run(function).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(success, { error?.invoke(it) })
}
inline fun<reified T: Any,R: Any> BaseFragment.request(
        clazz: KClass<T>,
        function: (T) -> Observable<R>,
    noinline error: ((Throwable) -> Unit)? = null,
        noinline success: (R) -> Unit){
    MainRetrofit.run {
        clazz.getApi()
    }.run(function).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(success, { error?.invoke(it) })
}
inline fun<reified T: Any,R: Any> AbsDialogFragment.request(
        clazz: KClass<T>,
        function: (T) -> Observable<R>,
    noinline error: ((Throwable) -> Unit)? = null,
        noinline success: (R) -> Unit){
    MainRetrofit.run {
        clazz.getApi()
    }.run(function).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(success, { error?.invoke(it) })
}
/**
 * Fragment counterpart of the KClass overload that takes an activity.
 */
inline fun<reified T: Any,R: Any> KClass<T>.request(
    function: (T) -> Observable<R>,
    life: BaseFragment,
    noinline error: ((Throwable) -> Unit)? = null,
    noinline success: (R) -> Unit){
    MainRetrofit.run {
        this@request.getApi()
    }.run(function).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .compose(life.bindToLifecycle())
        .subscribe(success, { error?.invoke(it) })
}

/**
 * Runs onHandle on the cached service; the caller's chain sets threads and lifecycle.
 */
inline fun<reified T: Any,R: Any> KClass<T>.request(
    noinline onError: (Throwable) -> Unit,
    onHandle: T.() -> Observable<R>,
    noinline onSuccess: (R) -> Unit){
    getApi().onHandle().subscribe(onSuccess, onError)
}

/**
 * The cached service, for a chain the caller writes.
 */
inline fun<reified T: Any> KClass<T>.request(): T = getApi()

/**
 * Runs function on the cached service (as receiver and argument) and delivers the result on the
 * main thread until this activity's lifecycle ends the stream.
 */
inline fun<reified T: Any,R: Any> BaseActivity.request(
    function: T.(T) -> Observable<R>,
    noinline success: (R) -> Unit,
    noinline error: (Throwable) -> Unit) = request(T::class, { api -> api.function(api) }, error, success)

/**
 * Here success comes before error, but the call forwards them to the clazz overload as (error,
 * success).
 */
inline fun<reified T: Any,R: Any> BaseFragment.request(
    function: T.(T) -> Observable<R>,
    noinline success: (R) -> Unit,
    noinline error: (Throwable) -> Unit) = request(T::class, { api -> api.function(api) }, error, success)

/*
 * Builds OkGo POST requests from a string path, tags them for cancellation and runs them through a
 * NetCallback tied to a fragment manager, which handles the optional loading display and delivers
 * results. Every variant resolves the URL the same way and applies the tag before the caller's
 * init lambda or key/value pairs, then executes. netLife finds or installs a headless NetFragment
 * under one fixed tag. cancelNetworkByTag cancels requests by the tags they were given.
 */
package com.melmerix.hunliqiao.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest

/**
 * net call for ok go lifecycle
 */
internal fun cancelNetworkByTag(tag: Collection<Any?>) {
    // Each element is passed to cancelTag against the singleton's shared client, so requests
    // carrying any of the given tags are cancelled.
    val okGo = OkGo.getInstance()
    val client = okGo.okHttpClient
    tag.forEach { OkGo.cancelTag(client, it) }
}

inline fun <reified T> String.postRequest(
    fragment: Fragment?,
    showLoading: Boolean = false,
    init: (PostRequest<T>) -> Unit,
    cancelTag: String = this,
    noinline call: ((success: Boolean, response: Response<T>?) -> Unit)? = null) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    // The tag defaults to the URL string itself, so cancelling by that string cancels every
    // pending request to the same path.
    r.tag(cancelTag)
    // init runs after tagging and before execute, so it can add params or headers, or replace the
    // tag.
    init.invoke(r)
    // The reified T gives NetCallback the class of the expected body. A null fragment passes a
    // null manager.
    r.execute(NetCallback(showLoading, fragment?.childFragmentManager, T::class.java, callback = call))
}

inline fun <reified T> String.postRequest(
    activity: FragmentActivity?,
    showLoading: Boolean = false,
    init: (PostRequest<T>) -> Unit,
    cancelTag: String = this,
    noinline call: ((success: Boolean, response: Response<T>?) -> Unit)? = null) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    r.tag(cancelTag)
    init.invoke(r)
    r.execute(NetCallback(showLoading, activity?.supportFragmentManager, T::class.java, callback = call))
}

inline fun <reified T> String.postRequests(
    activity: FragmentActivity?,
    showLoading: Boolean = false,
    vararg params: String,
    cancelTag: String = this,
    noinline call: ((success: Boolean, response: Response<T>?) -> Unit)? = null) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    r.tag(cancelTag)
    // An odd count such as ("a","1","b") is rejected before any pair is read, so params[i+1] never
    // goes past the end.
    if(params.size%2!=0)throw IllegalArgumentException("params length must remainder 2")
    // params are key/value pairs
    for (i in params.indices step 2) {
        r.params(params[i],params[i+1])
    }
    r.execute(NetCallback(showLoading, activity?.supportFragmentManager, T::class.java, callback = call))
}

inline fun <reified T> String.postRequests(
    fragment: Fragment?,
    showLoading: Boolean = false,
    vararg params: String,
    cancelTag: String = this,
    noinline call: ((success: Boolean, response: Response<T>?) -> Unit)? = null) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    r.tag(cancelTag)
    if(params.size%2!=0)throw IllegalArgumentException("params length must remainder 2")
    // params are key/value pairs
    for (i in params.indices step 2) {
        r.params(params[i],params[i+1])
    }
    r.execute(NetCallback(showLoading, fragment?.childFragmentManager, T::class.java, callback = call))
}

inline fun <reified T> String.postRequest(
    init: (PostRequest<T>) -> Unit,
    activity: FragmentActivity?,
    showLoading: Boolean = false,
    cancelTag: String = this,
    noinline failCall: ((Response<T>?) -> Unit)? = null, noinline successCall: ((Response<T>?) -> Unit)? = null
) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    r.tag(cancelTag)
    init.invoke(r)
    // This overload passes separate failure and success lambdas to NetCallback instead of one
    // callback with a flag.
    r.execute(NetCallback(showLoading, activity?.supportFragmentManager, T::class.java, failCall = failCall, successCall = successCall))
}

inline fun <reified T> String.postRequest(
    init: (PostRequest<T>) -> Unit,
    fragment: Fragment?,
    showLoading: Boolean = false,
    cancelTag: String = this,
    noinline failCall: ((Response<T>?) -> Unit)? = null, noinline successCall: ((Response<T>?) -> Unit)? = null
) {
    val r = if (this.startsWith("http")) OkGo.post<T>(this) else OkGo.post<T>("http://203.0.113.10:52373/api/" + this)
    r.tag(cancelTag)
    init.invoke(r)
    r.execute(NetCallback(showLoading, fragment?.childFragmentManager, T::class.java, failCall = failCall, successCall = successCall))
}

/**
 * Returns the tagged, configured request without executing it, so the caller decides how and when
 * to run it.
 */
fun <T> postRequest(url: String, cancelTag: String = url, init: (PostRequest<T>) -> Unit): PostRequest<T> {
    val r = if (url.startsWith("http")) OkGo.post<T>(url) else OkGo.post<T>("http://203.0.113.10:52373/api/" + url)
    r.tag(cancelTag)
    init.invoke(r)
    return r
}

/**
 * Posts to url (relative to the API base) from a fragment; success gets the reply of a request
 * that succeeded.
 */
inline fun <reified T> Fragment.handleHttp(url: String, noinline init: PostRequest<T>.() -> Unit, noinline success: (Response<T>) -> Unit) {
    // Failures are ignored here, and on success the response is unwrapped with !! before reaching
    // success.
    url.postRequest<T>(this, init = init) { isSuccess, response -> if (isSuccess) success(response!!) }
}

/**
 * postRequests with the callback before the flag and the key/value pairs.
 */
inline fun <reified T> String.postCommissionaires(activity: FragmentActivity, noinline call: (Boolean, Response<T>) -> Unit, showLoading: Boolean, vararg params: String) {
    // The wrapped callback runs for every outcome and unwraps the response with !! before passing
    // it on.
    postRequests<T>(activity, showLoading, *params, call = { isSuccess, response -> call(isSuccess, response!!) })
}

/**
 * Serializes with the Gson instance held on NetCallback.
 */
fun Any.toJson(): String = NetCallback.netGson.toJson(this)

internal fun FragmentManager.netLife(): NetCallback.ITagOption {
    // One fixed tag is shared by all callers, so each manager reuses a single host fragment.
    var fragment = findFragmentByTag("tag_att_net_life_dialog")
    if (fragment != null && fragment !is NetCallback.NetFragment)
        // A fragment of another type holding the tag is detached, so the tag can be given to a new
        // NetFragment.
        beginTransaction().detach(fragment).commitNowAllowingStateLoss()
    if (fragment is NetCallback.NetFragment) {
        return fragment
    } else {
        val fragment = NetCallback.NetFragment()
        // commitNow attaches the new fragment before it is returned, so callers can use it at
        // once.
        beginTransaction().add(fragment, "tag_att_net_life_dialog").commitNowAllowingStateLoss()
        return fragment
    }
}

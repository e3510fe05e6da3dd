/*
 * Wraps an OkGo request callback: Gson parses the response body into the given Type, and the
 * result goes to the optional fail or success lambda and then to the combined callback. The
 * fragment manager is held weakly. While it still exists, onStart records the request tag on its
 * netLife() holder and may show a loading dialog, each outcome removes that tag, and onFinish
 * hides the dialog. NetFragment keeps the tags in a Vector and, if any remain when it is
 * destroyed, passes them to cancelNetworkByTag.
 */
package com.melmerix.hunliqiao.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melmerix.chenghunjiclient.dialog.loadingDialog
import com.google.gson.Gson
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.Vector

class NetCallback<T>(
        private val showLoading: Boolean,
        fragmentManager: FragmentManager?,
        private val type: Type,
        private val failCall: ((Response<T>) -> Unit)? = null,
        private val successCall: ((Response<T>) -> Unit)? = null,
) : AbsCallback<T>() {

    /**
     * Set only by the secondary constructor; it gets true on success and false on error, after the
     * separate lambda has run.
     */
    private var callback: ((Boolean, Response<T>) -> Unit)? = null

    /**
     * The form with one callback for both outcomes (also given as a trailing lambda); callers
     * give the fail and success callbacks (the success one last) to the primary constructor.
     */
    constructor(showLoading: Boolean, fragmentManager: FragmentManager?, type: Type,
                callback: ((Boolean, Response<T>) -> Unit)?) : this(showLoading, fragmentManager, type) {
        this.callback = callback
    }

    interface ITagOption {
        fun addTag(tag: Any?)
        fun removeTag(tag: Any?)
    }

    private var isStart = false
    /**
     * Every use calls get() and skips the work when the manager has been collected.
     */
    private val fragmentManager = WeakReference(fragmentManager)

    companion object {
        val netGson = Gson()
    }

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>) {
        isStart = true
        fragmentManager.get()?.let {
            // 记录请求 tag，页面销毁时取消
            it.netLife().addTag(request.tag)
            if (this.showLoading) {
                it.loadingDialog(true)
            }
        }
    }

    override fun convertResponse(okHttpResponse: okhttp3.Response?): T? {
        // A missing response or body gives null, and no parse is attempted.
        val body = okHttpResponse?.body() ?: return null
        return netGson.fromJson(body.string(), type)
    }

    override fun onSuccess(response: Response<T>) {
        successCall?.let { it(response) }
        callback?.let { it(true, response) }

        // The tag is read back from the raw OkHttp request, so it is null when there is no raw
        // response.
        fragmentManager.get()?.netLife()?.removeTag(response.rawResponse?.request()?.tag())
    }

    override fun onError(response: Response<T>) {
        failCall?.let { it(response) }
        callback?.let { it(false, response) }

        fragmentManager.get()?.netLife()?.removeTag(response.rawResponse?.request()?.tag())
    }

    override fun onFinish() {
        isStart = false
        fragmentManager.get()?.let {
            it.loadingDialog(false)
        }
    }


    class NetFragment : Fragment(), ITagOption {

        private val tagList = Vector<Any?>()

        override fun onDestroy() {
            tagList
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        cancelNetworkByTag(it)
                    }
            // Remaining tags are handed over before the fragment's own onDestroy runs.
            super.onDestroy()
        }

        override fun addTag(tag: Any?) {
            tagList.add(tag)
        }

        override fun removeTag(tag: Any?) {
            // Vector.remove drops only the first equal entry, so a tag added twice needs two
            // removals.
            tagList.remove(tag)
        }

    }
}

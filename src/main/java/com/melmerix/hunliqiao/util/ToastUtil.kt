/*
 * Gives Java callers a static entry point to the library's toast function.
 */
package com.melmerix.hunliqiao.util

import com.fenvario.wx.library.utils.toast

/**
 * The app's toast, shown through the library's.
 */
object ToastUtil {

    @JvmStatic
    fun show(text: String) = toast(text)
}

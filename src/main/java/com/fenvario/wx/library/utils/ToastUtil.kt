/*
 * Shows toasts from any thread with the application context. Each call cancels the toast held in
 * lastToast, then builds, shows and stores the new one on the UI thread.
 */
package com.fenvario.wx.library.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.fenvario.wx.library.MyApplication
import org.jetbrains.anko.runOnUiThread

/**
 * Set only inside the UI-thread block, but cancelled on the caller's thread.
 */
private var lastToast: Toast? = null
fun toast(text: String, isLong: Boolean = false) {
    lastToast?.cancel()
    MyApplication.context.runOnUiThread {
        lastToast = Toast.makeText(MyApplication.context, text, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                .apply { show() }
    }
}

fun toast(@StringRes textRes: Int, isLong: Boolean = false) {
    lastToast?.cancel()
    MyApplication.context.runOnUiThread {
        lastToast = Toast.makeText(MyApplication.context, getString(textRes), if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
                .apply { show() }
    }
}

/**
 * The same toast, called on its text.
 */
@JvmName("toastText")
fun String.toast(isLong: Boolean = false) = toast(this, isLong)

/*
 * Stand-in for the parts of Anko (org.jetbrains.anko, not served by any registry here) that this app calls:
 * startActivity<T>(vararg pairs), toast, find, runOnUiThread, TextView.textColor, AnkoLogger and error { }.
 * Written from the callers; each does its work with plain Android calls.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

inline fun <reified T : View> Activity.find(@IdRes id: Int): T = findViewById<View>(id) as T

/** Runs [f] at once on the main thread, otherwise posts it there. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() === Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

/**
 * Reading this gives currentTextColor in the stub, whereas Anko's getter throws because the
 * property is meant to be set only.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Gives a class a log tag (its simple name, cut to the 23 characters Log allows). */
interface AnkoLogger {
    val loggerTag: String
        get() {
            val tag = javaClass.simpleName
            return if (tag.length <= 23) tag else tag.substring(0, 23)
        }
}

inline fun AnkoLogger.error(message: () -> Any?) {
    val tag = loggerTag
    if (Log.isLoggable(tag, Log.ERROR)) {
        Log.e(tag, message()?.toString() ?: "null")
    }
}

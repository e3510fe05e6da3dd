/*
 * Every accessor opens the same private preferences file. Edits use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.fenvario.wx.library.utils

import android.content.Context
import android.content.SharedPreferences
import com.fenvario.wx.library.MyApplication

/**
 * The app's stored settings (user id, name, region, ...) in one SharedPreferences file. A null
 * context reads the application's.
 */
object SpUtils {

    private const val FILE_NAME = "sp_data"

    /**
     * The fallback needs MyApplication.onCreate to have run first, because its context is
     * lateinit.
     */
    private fun sp(context: Context?): SharedPreferences =
            (context ?: MyApplication.context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The elvis operator covers a null result from getString, so callers always get a non-null
     * String.
     */
    @JvmStatic
    fun getString(context: Context?, key: String, defValue: String): String =
            sp(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(context: Context?, key: String, value: String?) {
        // A null value removes the key, so later reads return the default.
        sp(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(context: Context?, key: String, defValue: Boolean): Boolean =
            sp(context).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(context: Context?, key: String, value: Boolean) {
        sp(context).edit().putBoolean(key, value).apply()
    }

    /**
     * Clears every stored value.
     */
    @JvmStatic
    fun removeAll(context: Context?) {
        sp(context).edit().clear().apply()
    }
}

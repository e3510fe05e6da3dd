/*
 * Calls MD5.MD5Encode with UTF-8, so both return the same digest.
 */
package com.fenvario.wx.library.utils

/**
 * MD5 of a UTF-8 text, as lower-case hex.
 */
object MD5Util {

    @JvmStatic
    fun md5(s: String): String = MD5.MD5Encode(s, "UTF-8")
}

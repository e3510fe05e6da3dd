/*
 * Hex-encodes the 16-byte MD5 digest with two lower-case digits per byte, so the result always has
 * 32 characters; a byte of -1, for example, becomes ff.
 */
package com.fenvario.wx.library.utils

import java.security.MessageDigest

/**
 * MD5 of a text in the given charset, as lower-case hex.
 */
object MD5 {

    @JvmStatic
    fun MD5Encode(origin: String, charsetName: String?): String {
        // A null or empty charset name falls back to UTF-8, which is Kotlin's default; an unknown
        // name throws.
        val bytes = if (charsetName.isNullOrEmpty()) origin.toByteArray() else origin.toByteArray(charset(charsetName))
        return MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}

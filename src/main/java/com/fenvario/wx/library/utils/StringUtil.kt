/*
 * Null-safe string defaults and a phone-number pattern check.
 */
package com.fenvario.wx.library.utils

/**
 * Null and empty both give def.
 */
fun String?.ifEmpty(def: String) = if (this == null || isEmpty()) def else this

fun String?.nonNull() = this ?: ""

fun String.isPhoneNumber() = matches("^1\\d{10}$".toRegex())

private val sStringBuilder: StringBuilder? = null

package com.fenvario.wx.library.utils

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Date

/*
 * The library's extensions in the plain-call form some callers use (kept apart from the extensions,
 * whose JVM signatures are the same).
 */

fun ifEmpty(value: String?, def: String) = value.ifEmpty(def)

fun isPhoneNumber(phone: String) = phone.isPhoneNumber()

fun load(iv: ImageView, url: String?) = iv.load(url)

fun toString(date: Date, format: String) = date.toString(format)

fun checkEmpty(editText: EditText, emptyHint: Int) = editText.checkEmpty(emptyHint)

fun checkEmpty(editText: EditText, emptyHint: String) = editText.checkEmpty(emptyHint)

fun changeIME(editText: EditText, isShow: Boolean = true) = editText.changeIME(isShow)

fun View.isGone() = isGone

fun checkEmptyView(adapter: BaseQuickAdapter<*, *>) = adapter.checkEmptyView()

package com.fenvario.wx.library.utils

import com.chad.library.adapter.base.BaseQuickAdapter

/*
 * checkEmptyView in the plain-call form InnerObserver uses (kept apart from the extension, whose JVM
 * signature is the same).
 */

fun checkEmptyView(adapter: BaseQuickAdapter<*, *>) = adapter.checkEmptyView()

/*
 * Small helpers for checking whether code runs on the main thread and for ignoring repeated taps
 * on a view.
 */
package com.fenvario.wx.library.utils

import android.os.Looper
import android.view.View
import com.fenvario.wx.library.R

/**
 * 判断当前是否在主线程
 */
fun isMainThread(): Boolean {
    // A thread without a looper gets null from myLooper, so it reports false.
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * 单点击
 */
fun View.singleClick(wait: Long = 500, block: (View) -> Unit) {
    // The time of the last accepted tap is kept in the view's tag under an id shared with
    // setSingleClickListener. With wait 500, after a tap at 1000 ms, a tap at 1300 ms is dropped
    // and one at 1600 ms runs.
    val lastClick: Long = getTag(R.id.id_view_single_click) as? Long ?: 0L
    if (System.currentTimeMillis() - lastClick > wait) {
        setTag(R.id.id_view_single_click, System.currentTimeMillis())
        block(this)
    }
}

/**
 * 单点击监听
 */
fun View.setSingleClickListener(wait: Long = 500, onClick: (View) -> Unit) {
    // Replaces any click listener the view already has.
    setOnClickListener {
        val lastClick: Long = it.getTag(R.id.id_view_single_click) as? Long ?: 0L
        if (System.currentTimeMillis() - lastClick > wait) {
            it.setTag(R.id.id_view_single_click, System.currentTimeMillis())
            onClick(it)
        }
    }
}

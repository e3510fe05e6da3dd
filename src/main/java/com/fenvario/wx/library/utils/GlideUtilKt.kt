@file:JvmName("GlideUtilKt")

package com.fenvario.wx.library.utils

import android.widget.ImageView

/**
 * Loads through GlideUtil.display with the view's own context.
 */
fun ImageView.load(url: String?){
    GlideUtil.display(this.context, url, this)
}

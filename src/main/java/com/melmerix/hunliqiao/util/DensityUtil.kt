/*
 * Converts a pixel length to dp on a given context's display.
 */
package com.melmerix.hunliqiao.util

import android.content.Context

/**
 * Pixels to dp on the context's density, rounded to the nearest dp: px2dip(ctx, 200) is 100 at
 * density 2.
 */
object DensityUtil {
    @JvmStatic
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // toInt truncates toward zero, so the +0.5 rounds only positive values: px -2.4 at density
        // 2 gives 0.
        return (pxValue / scale + 0.5f).toInt()
    }
}

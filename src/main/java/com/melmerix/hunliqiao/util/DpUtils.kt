/*
 * Converts dp to whole pixels from the system display metrics.
 */
package com.melmerix.hunliqiao.util

import android.content.res.Resources

/**
 * dp to pixels on the device's screen density, for code that has no Context (window sizes of the
 * dialogs, divider widths): dp2px(280) is 560 at density 2. Rounded to the nearest pixel.
 */
object DpUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int {
        // Resources.getSystem() carries no app or activity configuration, so this reads the
        // device's default density rather than any context's.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}

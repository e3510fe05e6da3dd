/*
 * Text helpers for list rows. setLength measures with each TextView's own paint so the name fits
 * beside its label, and formatString tidies numeric strings.
 */
package com.melmerix.hunliqiao.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.math.RoundingMode

object TextLUtil {
    /**
     * Fits a name and the identity label after it into maxWidthDp: the label keeps its full width
     * (text plus padding), gapDp is left between the two, and the name is cut with "…" to fit what
     * remains. An empty label is hidden and the name gets the whole width.
     */
    @JvmStatic
    fun setLength(context: Context, nameTv: TextView, labelTv: TextView, name: String?, label: String?, maxWidthDp: Float, gapDp: Float) {
        // Widths are worked in pixels: dp arguments are multiplied by density, while measured text
        // and paddings are already in pixels.
        val density = context.resources.displayMetrics.density
        var nameWidth = maxWidthDp * density
        if (TextUtils.isEmpty(label)) {
            labelTv.visibility = View.GONE
        } else {
            labelTv.visibility = View.VISIBLE
            labelTv.text = label
            // Example at density 2 with maxWidthDp 150 and gapDp 5: that is 300px in all. A label
            // measuring 40px, with 8px padding on each side and the 10px gap, leaves 234px before
            // the name's own padding.
            nameWidth -= labelTv.paint.measureText(label) + labelTv.paddingLeft + labelTv.paddingRight + gapDp * density
        }
        nameWidth -= (nameTv.paddingLeft + nameTv.paddingRight).toFloat()
        // ellipsize returns the whole name when it fits the width; a null name becomes empty text.
        nameTv.text = TextUtils.ellipsize(name ?: "", nameTv.paint, nameWidth, TextUtils.TruncateAt.END)
    }

    /**
     * A percentage number for display: at most two decimals (half up), no trailing zeros, e.g.
     * "5.00" gives "5", "12.50" gives "12.5" and "3.456" gives "3.46". Text that is not a number is
     * returned as it is, null as "".
     */
    @JvmStatic
    fun formatString(value: String?): String {
        // trim lets " 5.0 " parse, but a value that fails to parse is returned untrimmed.
        val number = value?.trim()?.toBigDecimalOrNull() ?: return value ?: ""
        // toPlainString keeps results out of exponent form: "100" strips to 1E+2 but prints as
        // "100".
        return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}

/*
 * Builds the app's non-cancellable loading dialog, which a caller then shows and dismisses.
 */
package com.melmerix.hunliqiao.util

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.melmerix.hunliqiao.R

object DialogUtil {
    /**
     * A spinner on a dimmed, otherwise transparent window, for uploads. It cannot be cancelled by
     * back or an outside tap, so the caller dismisses it when the work ends. It is not shown yet.
     */
    @JvmStatic
    fun loadingDialog(context: Context?): Dialog {
        // context!! throws NullPointerException at once on a null context, such as a fragment's
        // after it detaches.
        val dialog = Dialog(context!!, R.style.dialog)
        dialog.setContentView(ProgressBar(context))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}

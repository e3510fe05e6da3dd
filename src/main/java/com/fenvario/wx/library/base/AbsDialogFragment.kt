/*
 * Builds each dialog from the subclass' abstract answers. onAttach keeps the context, and
 * onCreateDialog later uses it to make the styled dialog, set its content, apply the cancel rules
 * and hand the window to the subclass.
 */
package com.fenvario.wx.library.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.annotation.IdRes
import com.trello.rxlifecycle2.components.support.RxDialogFragment

/**
 * Base of the app's dialogs: builds a dialog in [getDialogStyle] showing [getLayoutId], cancelable
 * as [canCancel] says, and lets the subclass lay out its window in [setWindowAttributes].
 */
abstract class AbsDialogFragment : RxDialogFragment() {

    protected lateinit var mContext: Context

    abstract fun getLayoutId(): Int

    abstract fun getDialogStyle(): Int

    abstract fun canCancel(): Boolean

    abstract fun setWindowAttributes(window: Window?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(mContext, getDialogStyle())
        dialog.setContentView(getLayoutId())
        // The fragment flag controls cancelling by back press, and the next line separately
        // controls cancelling by a tap outside; both follow canCancel.
        isCancelable = canCancel()
        dialog.setCanceledOnTouchOutside(canCancel())
        setWindowAttributes(dialog.window)
        return dialog
    }

    fun <T : View> findViewById(@IdRes id: Int): T {
        // Throws if the dialog has not been created yet, or if no view has this id.
        return requireDialog().findViewById(id)!!
    }
}

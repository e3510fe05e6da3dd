/*
 * Shared error callback that turns any Throwable into a message through ExceptionHandle and shows
 * it as a toast.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.toast

object OrderDetailShowDialogErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        toast(ExceptionHandle.handleException(throwable))
    }
}

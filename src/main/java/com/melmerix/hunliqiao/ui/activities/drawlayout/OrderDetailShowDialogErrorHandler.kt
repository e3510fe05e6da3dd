package com.melmerix.hunliqiao.ui.activities.drawlayout

object OrderDetailShowDialogErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // errors are ignored
    }
}

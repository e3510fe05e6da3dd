/*
 * Implements a throwable callback that accepts any error and discards it without acting.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

object AppealInfoErrorHandler : Function1<Throwable, Unit>{
    override fun invoke(throwable: Throwable) {
        // 忽略错误
    }


}

/*
 * Ignores every Throwable passed to it and returns Unit, as one shared object instance.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

/**
 * 申请退款请求出错时不做处理
 */
internal object CashbackOrderErrorHandler : (Throwable) -> Unit{
    override fun invoke(it : Throwable) = Unit
}

/*
 * Ignores every Throwable passed to it and returns Unit, as one shared object instance.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

/**
 * 取消订单请求出错时不做处理
 */
internal object CancelOrderErrorHandler : (Throwable) -> Unit{
    override fun invoke(it : Throwable) = Unit
}

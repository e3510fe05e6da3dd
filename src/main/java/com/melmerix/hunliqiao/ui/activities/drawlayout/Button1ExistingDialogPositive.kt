/*
 * Confirm action of a reused refund dialog. It calls cashbackOrder with orderId read at tap time.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

/**
 * 已有确认框中点击确认退款
 */
internal class Button1ExistingDialogPositive(val listener: Button1ClickListener) : () -> Unit{
    override fun invoke() {
        listener.activity.cashbackOrder(listener.activity.orderId)
    }
}

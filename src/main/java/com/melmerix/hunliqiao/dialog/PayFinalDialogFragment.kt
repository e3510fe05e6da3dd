/*
 * Extends the balance dialog with a refund button, reusing its layout setup and amounts. Both the
 * refund and the balance payment go to this class's own listener type, whose payFinal takes an
 * extra flag.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.widget.TextView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.PayLeftBean

/**
 * 订单支付（退款+尾款）：shows what is paid and left of the order, and offers a refund or paying
 * the balance. The order money comes in the "orderMoney" argument.
 */
class PayFinalDialogFragment(payLeftBean: PayLeftBean, orderId: String) : PayMoneyDialogFragment(payLeftBean, orderId) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_final
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViewById<TextView>(R.id.btn_refund).setOnClickListener {
            // The dialog is closed before the callback, so the listener may open another dialog or
            // screen.
            dismiss()
            listener?.refund(orderId)
        }
    }

    override fun payFinal(orderMoney: String) {
        // Overrides the base so that the pay button reaches this listener; the second argument is
        // always "0" here.
        listener?.payFinal(orderMoney, "0")
    }

    /**
     * Only this field is read by refund and payFinal here. A listener set through the base class's
     * setter is never called from this dialog.
     */
    private var listener: IOnPayClickListener? = null

    fun setOnPayClickListener(listener: IOnPayClickListener) {
        this.listener = listener
    }

    interface IOnPayClickListener {
        fun pay(money: String, couponId: String)

        fun refund(id: String)

        fun payFinal(orderMoney: String, isHot: String)
    }
}

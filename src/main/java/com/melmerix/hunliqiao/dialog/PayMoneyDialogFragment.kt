/*
 * A fixed-width dialog, centred on screen, that shows three amounts from the PayLeftBean. Its pay
 * button closes the dialog and hands the order money argument to payFinal. payFinal is the open
 * hook: subclasses replace it to report through their own listener, while the amounts and the
 * window setup stay here.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.PayLeftBean
import com.melmerix.hunliqiao.util.DpUtils

/**
 * 订单支付（尾款）：shows what is paid and left of the order, and offers paying the balance. The
 * order money comes in the "orderMoney" argument.
 */
open class PayMoneyDialogFragment(private val payLeftBean: PayLeftBean, protected val orderId: String) : AbsDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_money
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return false
    }

    override fun setWindowAttributes(window: Window?) {
        val params = window?.attributes
        // 280dp wide whatever the screen size, with its height taken from its content, in the
        // middle of the screen.
        params?.width = DpUtils.dp2px(280)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each amount is written after the yuan sign as it stands, so 5000 gives ￥5000.
        findViewById<TextView>(R.id.tv_money).text = "￥${payLeftBean.totalMoney}"
        findViewById<TextView>(R.id.tv_have_pay).text = "￥${payLeftBean.payMoney}"
        findViewById<TextView>(R.id.tv_not_pay).text = "￥${payLeftBean.paidMoney}"
        findViewById<TextView>(R.id.btn_pay).setOnClickListener {
            // Dismissed first, so the listener's reaction happens with the dialog already closed.
            dismiss()
            // A missing argument or bundle gives an empty string rather than null, so payFinal
            // always receives text.
            payFinal(arguments?.getString("orderMoney") ?: "")
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    /** Hands the balance to pay to the listener. */
    protected open fun payFinal(orderMoney: String) {
        listener?.payFinal(orderMoney)
    }

    /**
     * Only payFinal reads this; with none set, the pay button just closes the dialog.
     */
    private var listener: IOnPayClickListener? = null

    fun setOnPayClickListener(listener: IOnPayClickListener) {
        this.listener = listener
    }

    interface IOnPayClickListener {
        fun pay(money: String)

        fun payFinal(orderMoney: String)
    }
}

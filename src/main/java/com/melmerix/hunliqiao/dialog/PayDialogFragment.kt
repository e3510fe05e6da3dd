/*
 * Shows a non-cancellable, centred dialog that displays a fixed amount from the "money" argument
 * and collects one payment amount. The pay button rejects an empty field with a toast; otherwise
 * it passes the typed text to the listener set through setOnPayClickListener without closing the
 * dialog. The close and cancel views only dismiss it.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.util.DpUtils

class PayDialogFragment : AbsDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return false
    }

    /**
     * Uses the same sizing as the other pay dialogs: 280 dp wide, content height, centred.
     */
    override fun setWindowAttributes(window: Window?) {
        val params = window?.attributes
        params?.width = DpUtils.dp2px(280)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val payMoney = findViewById<EditText>(R.id.et_pay)
        val totalMoney = findViewById<TextView>(R.id.tv_money)
        val btnPay = findViewById<TextView>(R.id.btn_pay)
        // If there is no arguments bundle or no "money" key, the string template prints the word
        // null after the currency sign.
        totalMoney.text = "￥${arguments?.getString("money")}"
        btnPay.setOnClickListener {
            if (payMoney.text.toString().isEmpty()) {
                Toast.makeText(requireActivity(), "请输入支付金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // If no listener has been set, the safe call skips it and the tap has no effect.
            listener?.pay(payMoney.text.toString())
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    private var listener: IOnPayClickListener? = null

    fun setOnPayClickListener(listener: IOnPayClickListener) {
        this.listener = listener
    }

    interface IOnPayClickListener {
        fun pay(money: String)
    }
}

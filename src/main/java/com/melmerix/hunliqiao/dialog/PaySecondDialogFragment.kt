/*
 * Shows a non-cancellable, centred dialog for a follow-up payment on an order. On creation it
 * requests the order's payment detail and fills in the total, paid and unpaid amounts, while the
 * pay button passes the typed amount to the listener. The orderId and transType arguments drive
 * both the request and the heading text. An isEvent value of 1 delays the request by 600 ms on a
 * Handler, and onDestroy clears that Handler. When the unpaid amount comes back as zero, the
 * dialog shows a toast and closes itself, and show() falls back to a state-loss commit.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.fenvario.wx.library.base.AbsDialogFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.PayLeftBean
import com.melmerix.hunliqiao.util.DpUtils
import com.melmerix.hunliqiao.util.NetCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest

class PaySecondDialogFragment : AbsDialogFragment() {

    companion object {
        /**
         * This is a relative path, so getData puts the API base address in front of it.
         */
        private const val URL_DATA = "HQOAApi/GetOrderPayDetail"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_second_pay
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun canCancel(): Boolean {
        return false
    }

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

        val btnPay = findViewById<TextView>(R.id.btn_pay)
        btnPay.setOnClickListener {
            if (payMoney.text.toString().isEmpty()) {
                Toast.makeText(requireActivity(), "请输入支付金额", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            listener?.pay(payMoney.text.toString())
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        val tvWitch = findViewById<TextView>(R.id.tv_witch_money)
        // The arguments must contain orderId and transType. If either is missing, the !! throws a
        // NullPointerException, whether the load runs at once or after the delay.
        if (arguments?.getInt("isEvent") == 1) {
            handler.postDelayed({
                getData(arguments?.getString("orderId")!!, arguments?.getString("transType")!!)
            }, 600)
        } else {
            getData(arguments?.getString("orderId")!!, arguments?.getString("transType")!!)
        }
        val transType =arguments?.getString("transType")
        // Only the exact string "10160" selects the first heading; any other value, including
        // null, selects the second.
        if (transType == "10160") {
            tvWitch.text="定金总额"
        }else{
            tvWitch.text="尾款总额"
        }
    }

    private var listener: IOnPayClickListener? = null

    private val handler = Handler()

    override fun onDestroy() {
        // A dialog closed before the delayed load runs loads nothing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setOnPayClickListener(listener: IOnPayClickListener) {
        this.listener = listener
    }

    private fun getData(orderId: String, type: String) {
        // relative URLs are resolved against the API base address
        val request: PostRequest<PayLeftBean> = if (URL_DATA.startsWith("http"))
            OkGo.post<PayLeftBean>(URL_DATA)
        else
            OkGo.post<PayLeftBean>("http://203.0.113.10:52373/api/" + URL_DATA)
        request.tag(URL_DATA)
        request.params("Id", orderId)
        // Maps transType "10160" to Type "0" and every other value to "1".
        request.params("Type", if (type == "10160") "0" else "1")
        request.execute(NetCallback<PayLeftBean>(false, childFragmentManager, PayLeftBean::class.java, {
        }, {
            val data = it.body()
            val message = data.message
            if (200 == message.code) {
                // Views are looked up when the response arrives, and the amount fields are filled
                // only when message.code is 200.
                val tvTotalMoney = findViewById<TextView>(R.id.tv_money)
                val tvHavePay = findViewById<TextView>(R.id.tv_have_pay)
                val tvNotPay = findViewById<TextView>(R.id.tv_not_pay)
                tvTotalMoney.text="￥${data.totalMoney}"
                tvHavePay.text="￥${data.payMoney}"
                tvNotPay.text="￥${data.paidMoney}"
                // An exact 0.0 in paidMoney, the value shown in the unpaid field, shows a toast
                // chosen by the same "10160" test and closes the dialog before the user can pay.
                if (data.paidMoney == 0.0) {
                    Toast.makeText(requireActivity(), if (type == "10160")"定金已付完" else "尾款已付完", Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            } else {
                // Any other code shows the server's inform text and leaves the dialog open with
                // its amount fields unfilled.
                Toast.makeText(context, data.message.inform, Toast.LENGTH_SHORT).show()
            }
        }))
    }

    interface IOnPayClickListener {
        fun pay(money: String)
    }

    /**
     * super.show commits normally and throws an IllegalStateException once the manager has saved
     * its state, which sends control to the fallback below.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // The pay result arrives while the screen is stopped (WeChat is in front): the dialog
            // is added anyway and shows when the screen comes back.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }
}

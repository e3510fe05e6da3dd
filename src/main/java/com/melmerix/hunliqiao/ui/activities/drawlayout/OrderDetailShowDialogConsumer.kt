/*
 * Reacts to a PayLeftBean response for the order detail screen by opening a payment dialog, and
 * only when the response code is 200. When transType is "10161", btnState 3 delegates to the
 * activity's showPayDialog with orderMoney, while btnState 4 builds a PaySecondDialogFragment. Any
 * other transType always gets the PaySecondDialogFragment. The fragment's pay callback sends the
 * entered amount back to activity.payOrder1.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import com.melmerix.hunliqiao.dialog.PaySecondDialogFragment
import com.melmerix.hunliqiao.model.PayLeftBean
import io.reactivex.functions.Consumer

/**
 * 处理支付逻辑
 */
class OrderDetailShowDialogConsumer(private val activity: OrderDetailActivity, private val transType: String, private val btnState: Int, private val orderId: String, private val orderMoney: String) : Consumer<PayLeftBean> {
    override fun accept(payLeftBean: PayLeftBean) {
        val meta = payLeftBean.message
        // Any other code is dropped silently, with no dialog and no message.
        if (meta.code == 200) {
            if (transType == "10161") {
                // With "10161", a btnState other than 3 or 4 shows nothing.
                if (btnState == 3) {
                    activity.showPayDialog(orderId, transType, orderMoney)
                } else if (btnState == 4) {
                    val fragment = PaySecondDialogFragment()
                    // The listener closes over fragment, so payOrder1 receives the same dialog
                    // instance that collected the amount.
                    fragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
                        override fun pay(money: String) {
                            activity.payOrder1(orderId, money, transType, fragment)
                        }
                    })
                    // Only orderId and transType go into the arguments, under those key names.
                    // orderMoney is not passed, so the amount returns only through pay(money).
                    val bundle = Bundle()
                    bundle.putString("orderId", orderId)
                    bundle.putString("transType", transType)
                    fragment.arguments = bundle
                    fragment.show(activity.getSupportFragmentManager(), "PaySecondDialogFragment")
                }
            } else {
                // This is the same dialog setup as the btnState 4 branch, used for every transType
                // other than "10161".
                val fragment = PaySecondDialogFragment()
                fragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
                    override fun pay(money: String) {
                        activity.payOrder1(orderId, money, transType, fragment)
                    }
                })
                val bundle = Bundle()
                bundle.putString("orderId", orderId)
                bundle.putString("transType", transType)
                fragment.arguments = bundle
                fragment.show(activity.getSupportFragmentManager(), "PaySecondDialogFragment")
            }
        }
    }
}

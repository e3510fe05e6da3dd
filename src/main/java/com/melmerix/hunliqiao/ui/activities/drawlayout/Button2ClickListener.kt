/*
 * Turns the third order-detail button's action code, btn_2 on the activity's mOrderDetailBean,
 * into one OrderDetailActivity call: cancelOrder, showDingDialog, showWhichDialog, a refund
 * confirmation or deleteOrder. The listener keeps no state of its own. At click time it reads the
 * bean and orderId from the activity and writes payType back to it, so clicks do nothing until the
 * bean is loaded. Refunds go through a ConfirmDialogFragment whose positive callback,
 * Button2ExistingDialogPositive or Button2NewDialogPositive, calls cashbackOrder.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.view.View
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment

/**
 * 订单详情第三个按钮的点击处理
 */
internal class Button2ClickListener(val activity: OrderDetailActivity,private val money : String?) : View.OnClickListener{
    /**
     * A null bean or a code outside 1, 2, 3, 4, 5 and 9 falls through every branch, so the click
     * then does nothing.
     */
    override fun onClick(v: View) {
        if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 1) {
            activity.cancelOrder(activity.orderId)
        } else if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 2) {
            // payType lives on the shared activity, where it stays until another branch overwrites
            // it, and it is set before the dialog opens.
            activity.payType = "10160"
            activity.showDingDialog()
        } else if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 3) {
            activity.payType = "10161"
            // Codes 3 and 4 share payType and differ only in the last argument. money is the
            // deposit text the order list passed ("money" extra).
            activity.showWhichDialog(activity.orderId, activity.payType, money.toString(), 3)
        }else if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 4) {
            activity.payType = "10161"
            // money.toString() turns a null money into the text "null" rather than throwing.
            activity.showWhichDialog(activity.orderId, activity.payType, money.toString(), 4)
        } else if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 5) {
            val supportFragmentManager = activity.supportFragmentManager
            // The lookup by tag comes first so that repeated taps reuse one dialog under this tag
            // instead of stacking new ones.
            var fragment = supportFragmentManager.findFragmentByTag("tag_att_confirm_dialog")
            // Any other fragment holding the tag is detached. Because it is not a
            // ConfirmDialogFragment, the else branch below then adds a fresh dialog.
            if (fragment != null && fragment !is ConfirmDialogFragment) {
                supportFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
            }
            if (fragment is ConfirmDialogFragment) {
                // A found dialog gets a whole new Config, which rebinds its positive action to
                // this listener.
                fragment.config = ConfirmDialogFragment.Config().apply {
                    message = "申请退款需要与商户进行协商金额退还， 确认退款吗？"
                    positiveText = "确认退款"
                    negativeText = "再考虑一下"
                    positiveListener = Button2ExistingDialogPositive(this@Button2ClickListener)
                }
            } else {
                // commitNowAllowingStateLoss applies the add at once and does not throw if the
                // activity state was already saved.
                supportFragmentManager.beginTransaction()
                    .add(ConfirmDialogFragment().apply {
                        config = ConfirmDialogFragment.Config().apply {
                            message = "申请退款需要与商户进行协商金额退还， 确认退款吗？"
                            positiveText = "确认退款"
                            negativeText = "再考虑一下"
                            positiveListener = Button2NewDialogPositive(this@Button2ClickListener)
                        }
                    }, "tag_att_confirm_dialog")
                    .commitNowAllowingStateLoss()
            }
        } else if (activity.mOrderDetailBean != null && activity.mOrderDetailBean?.btn_2 == 9) {
            // Code 9 deletes the order outright, with no confirmation step.
            activity.deleteOrder(activity.orderId)
        }
    }
}

/*
 * Binds an order card with hotel, customer, table count, price per table, paid deposit, cover
 * image and an optional countdown. It then picks one status text from the reserve, receipt and
 * payment codes. Taps on pay and cancel go to the adapter's child click listener.
 */
package com.melmerix.hunliqiao.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.OrderBean

class OrderAdapter:BaseAdapter<OrderBean.DataBean>(R.layout.item_order) {
    override fun convert(helper: BaseViewHolder?, item: OrderBean.DataBean?) {
        helper?.setText(R.id.tv_hotel_name,item?.facilitatorName)
        helper?.setText(R.id.tv_user_name,item?.name)
        helper?.setText(R.id.tv_table_num,item?.tableNumber.toString())
        helper?.setText(R.id.tv_total_money,"￥"+item?.mealAmount+"/桌起")
        helper?.setText(R.id.tv_payed,"￥"+item?.earnestMoney)
        helper?.addOnClickListener(R.id.tv_pay)
        helper?.addOnClickListener(R.id.tv_cancel)
        //待支付
        val tvPay= helper?.getView<TextView>(R.id.tv_pay)
        //取消
        val tvCancel=helper?.getView<TextView>(R.id.tv_cancel)
        //倒计时
        val tvCountTime= helper?.getView<TextView>(R.id.tv_time)
        // TextUtils.isEmpty is true for both null and empty, so either case hides the countdown.
        if (!TextUtils.isEmpty(item?.validityTime)) {
            tvCountTime?.visibility = View.VISIBLE
            tvCountTime?.text= "倒计时" + item?.validityTime
        } else {
            tvCountTime?.visibility = View.GONE
        }
        GlideUtil.display(mContext,item?.coverMap,helper?.getView<ImageView>(R.id.image_view)!!)
        //根据预订、接单和支付状态显示订单状态
        if (item?.reserveType==1&&item?.receiptType==0&&item?.paymentType==0&&item?.paymentStatus==0) {
            // Branches are tested in order and the first match wins. With both payment codes at 0,
            // every reserve/receipt pair containing a 1 shows the deposit as due, while 0/0 shows
            // waiting for confirmation.
            helper?.setText(R.id.tv_wait_pay,"待支付定金")
        }else if (item?.reserveType==0&&item?.receiptType==1&&item?.paymentType==0&&item?.paymentStatus==0) {
            helper?.setText(R.id.tv_wait_pay,"待支付定金")
        }else if (item?.reserveType==1&&item?.receiptType==1&&item?.paymentType==0&&item?.paymentStatus==0) {
            helper?.setText(R.id.tv_wait_pay,"待支付定金")
        } else if (item?.reserveType==0&&item?.receiptType==0&&item?.paymentType==0&&item?.paymentStatus==0) {
            helper?.setText(R.id.tv_wait_pay,"等待确认")
        } else if (item?.reserveType==1&&(item?.receiptType==0)&&(item?.paymentType==1)&&(item?.paymentStatus==1)) {
            helper?.setText(R.id.tv_wait_pay,"等待接单")
        } else if (item?.receiptType==1&&(item?.paymentType==1)&&(item?.paymentStatus==1)) {
            // reserveType is not checked here. For example, reserve 1, receipt 1 and payment 1/1
            // skip the waiting-for-acceptance branch, which needs receipt 0, and land here.
            helper?.setText(R.id.tv_wait_pay,"待付尾款")
        } else if (item?.paymentType==1&&(item?.paymentStatus==7)) {
            helper?.setText(R.id.tv_wait_pay,"待补齐定金")
        } else if (item?.paymentType==2&&(item?.paymentStatus==7)) {
            helper?.setText(R.id.tv_wait_pay,"待补齐尾款")
        }else if (item?.paymentType==2&&(item?.paymentStatus==1)) {
            helper?.setText(R.id.tv_wait_pay,"已结清")
        } else if(item?.paymentStatus==5){
            // This is reached only when no earlier branch matched. For example, paymentType 1 with
            // paymentStatus 5 passes the status 1 and 7 checks and stops here.
            helper?.setText(R.id.tv_wait_pay,"退款审核中")
        }else if (item?.paymentStatus==4) {
            helper?.setText(R.id.tv_wait_pay,"商家拒绝退款")
        }else if (item?.paymentStatus==3) {
            helper?.setText(R.id.tv_wait_pay,"商家同意退款")
        }else if (item?.receiptType==2) {
            // receiptType 2 shows only if no earlier branch matched, so receipt 2 with
            // paymentStatus 3 still shows refund agreed.
            helper?.setText(R.id.tv_wait_pay,"已拒单")
        }else if (item?.paymentStatus==8) {
            helper?.setText(R.id.tv_wait_pay,"已取消")
        }else if (item?.paymentStatus==9) {
            helper?.setText(R.id.tv_wait_pay,"商户已取消")
        }else if (item?.paymentStatus==2) {
            helper?.setText(R.id.tv_wait_pay,"已失效")
        } else {
            // Unmatched codes, or a null item where every comparison is false, clear the text so a
            // recycled row drops its old status.
            helper?.setText(R.id.tv_wait_pay,"")
        }
    }

}

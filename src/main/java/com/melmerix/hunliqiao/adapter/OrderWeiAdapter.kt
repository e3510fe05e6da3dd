/*
 * Lists final-balance payment records in the same item_order_ding layout as deposits, showing the
 * amount, the pay time and the payment channel.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.OrderDetailBean

//支付尾款的adapter
class OrderWeiAdapter: BaseAdapter<OrderDetailBean.FinalListBean>(R.layout.item_order_ding) {
    override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.FinalListBean?) {
        helper?.setText(R.id.tv_price, "￥"+item?.amount.toString())
        helper?.setText(R.id.tv_time, item?.payTime)
        // Only source 0 counts as online. Every other value, and a null item, is shown as offline
        // payment.
        if (item?.source==0){
            helper?.setText(R.id.tv_pay_times,"线上支付")
        }else{
            helper?.setText(R.id.tv_pay_times,"线下支付")
        }
    }
}

/*
 * Lists deposit payment records, showing the amount with a currency sign, the pay time and the
 * payment channel.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.OrderDetailBean

class OrderDingAdapter : BaseAdapter<OrderDetailBean.EarnestListBean>(R.layout.item_order_ding) {

    override fun convert(helper: BaseViewHolder?, item: OrderDetailBean.EarnestListBean?) {
        helper?.setText(R.id.tv_price, "￥"+item?.amount.toString())
        helper?.setText(R.id.tv_time, item?.payTime)
        // A source of 0 shows online payment. Any other value, including a null item, shows
        // offline.
        if (item?.source==0){
            helper?.setText(R.id.tv_pay_times,"线上支付")
        }else{
            helper?.setText(R.id.tv_pay_times,"线下支付")
        }

    }
}

/*
 * Binds each preorderer string to one text row, with its separators shown as spaces.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R

/**
 * 订单详情的预订人：one "身份,姓名,电话" entry of the order's BanquetCustomer per row.
 */
class OrderPersonAdapter : BaseAdapter<String>(R.layout.item_order_person) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // Every comma becomes two spaces, so "a,b,c" shows as "a  b  c".
        helper.setText(R.id.tv_name, item.replace(",", "  "))
    }
}

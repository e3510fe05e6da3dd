/*
 * Renders each TehuiPriceBean as a label row, setting its name and price text directly with no
 * currency sign or formatting.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.TehuiPriceBean

class MealLabelAdapter: BaseAdapter<TehuiPriceBean>(R.layout.item_tehui_price_layout) {
    override fun convert(helper: BaseViewHolder?, item: TehuiPriceBean?) {
        helper?.setText(R.id.price_name,item?.name)
        helper?.setText(R.id.price,item?.price)
    }
}

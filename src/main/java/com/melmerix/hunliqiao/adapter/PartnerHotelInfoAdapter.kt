/*
 * Binds the price rows of a hotel detail: each HotelDetailBean.PriceData puts its name into
 * tv_title and its price into tv_price, with no listeners.
 */
package com.melmerix.hunliqiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.HotelDetailBean

class PartnerHotelInfoAdapter : BaseQuickAdapter<HotelDetailBean.PriceData, BaseViewHolder>(
    R.layout.item_partner_merchant_info
) {
    override fun convert(helper: BaseViewHolder, item: HotelDetailBean.PriceData) {
        helper.setText(R.id.tv_title,item.name)
            .setText(R.id.tv_price,item.price)
    }
}

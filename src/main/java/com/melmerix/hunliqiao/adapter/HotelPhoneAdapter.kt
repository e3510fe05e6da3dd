/*
 * Fills each item_hotel_phone row with a contact's name and phone number, taken straight from
 * HotelPhoneBean.ResultBean with no formatting or labels added.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.HotelPhoneBean

class HotelPhoneAdapter : BaseAdapter<HotelPhoneBean.ResultBean>(R.layout.item_hotel_phone) {
    override fun convert(helper: BaseViewHolder?, item: HotelPhoneBean.ResultBean?) {
        helper?.setText(R.id.tv_name, item?.name)
        helper?.setText(R.id.tv_phone, item?.phone)
    }
}

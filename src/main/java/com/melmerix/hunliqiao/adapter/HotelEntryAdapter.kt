/*
 * Binds one hotel entry submission into item_hotel_entry. It shows the submit date, hotel name,
 * address, average meal price and banquet count, then a signing status derived from a status code.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.HotelEntryBean

class HotelEntryAdapter : BaseAdapter<HotelEntryBean.ResultBean>(R.layout.item_hotel_entry) {
    override fun convert(helper: BaseViewHolder?, item: HotelEntryBean.ResultBean?) {
        helper?.setText(R.id.tv_time, "提交日期：" + item?.createTime)
        helper?.setText(R.id.tv_hotel_name, item?.facName)
        helper?.setText(R.id.tv_address, item?.facAddress)
        helper?.setText(R.id.tv_per_money, item?.facAvgMeal.toString())
        helper?.setText(R.id.tv_num, item?.facHotelBanquetNum.toString())
        val tvStatus = helper?.getView<TextView>(R.id.tv_status)
        // Only a status of exactly 10167 shows unsigned. Any other value, including a null item
        // whose status compares false, shows signed.
        if (item?.status == 10167) {
            tvStatus?.text = "未签约"
        } else {
            tvStatus?.text = "已签约"
        }
    }
}

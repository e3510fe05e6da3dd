/*
 * Binds chosen hotels as removable rows: a shared title label, a service-fee sentence that
 * includes the hotel name, and a delete button whose clicks go to the adapter's child-click
 * listener.
 */
package com.melmerix.hunliqiao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.NewHotelBean

class PartnerSelectedHotelAdapter :
    BaseQuickAdapter<NewHotelBean.DataBean, BaseViewHolder>(R.layout.item_partner_hotel) {
    /**
     * Every row shares this value, and a change shows only when rows are bound again.
     */
    var title = "商家"
    override fun convert(helper: BaseViewHolder, item: NewHotelBean.DataBean) {
        helper.setText(R.id.tv_select_name, title)

        val context = helper.itemView.context

        val proportion = item.proportion
        helper.setText(
            R.id.tv_service_fee, when {
                // Null, empty and "0" proportions all use the empty-fee string.
                proportion.isNullOrEmpty() -> context.getString(R.string.partner_hotel_list_table_service_fee_str_empty,item.name)
                else -> "0".takeIf { proportion == it }
                    ?.let { context.getString(R.string.partner_hotel_list_table_service_fee_str_empty,item.name) }
                    ?: context.getString(R.string.partner_hotel_list_table_service_fee_str,item.name,proportion)
            }
        )


        helper.addOnClickListener(R.id.btn_delete)
    }
}

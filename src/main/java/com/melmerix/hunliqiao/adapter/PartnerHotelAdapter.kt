/*
 * Binds hotel rows for a multi-select list. Each row shows the name, a service-fee line built from
 * the proportion string, a check mark that mirrors the item's isSelected flag, and an avatar whose
 * clicks go to the adapter's child-click listener. changeSelectState sets the flag on every row at
 * once, and selectedItems reads the flags back, so the item list holds all of the selection state.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.CheckedTextView
import android.widget.ImageView
import com.fenvario.wx.library.utils.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.NewHotelBean

class PartnerHotelAdapter :
    BaseQuickAdapter<NewHotelBean.DataBean, BaseViewHolder>(R.layout.item_partner_merchant) {
    override fun convert(helper: BaseViewHolder, item: NewHotelBean.DataBean) {

        helper.setText(R.id.tv_title, item.name)
        val context = helper.itemView.context

        val proportion = item.proportion
        helper.setText(
            R.id.tv_content, when {
                // Null, empty and "0" all give the same empty-fee string; any other value, such as
                // "10", is formatted into the list string.
                proportion.isNullOrEmpty() -> context.getString(R.string.partner_hotel_table_service_fee_str_empty)
                else -> "0".takeIf { proportion == it }
                    ?.let { context.getString(R.string.partner_hotel_table_service_fee_str_empty) }
                    ?: context.getString(R.string.partner_hotel_table_service_fee_str_list,proportion)
            }
        )

        helper.getView<CheckedTextView>(R.id.tv_check_state).apply {
            isChecked = item.isSelected
        }
        helper.addOnClickListener(R.id.iv_avatar)
        helper.getView<ImageView>(R.id.iv_avatar)
            .load(item.logo)
    }

    fun changeSelectState(select: Boolean) {
        data.onEach {
            it.isSelected = select
        }
        notifyItemRangeChanged(0,data.size,"")
    }

    fun selectedItems() = data.filter {
            it.isSelected
        }
}

/*
 * Shows a list of priced labels with one selectable row. The caller picks the row through
 * updatePos, which stores the index and redraws every row so that both the old mark and the new
 * mark change.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.TehuiPriceBean

class AllMealLabelAdapter : BaseAdapter<TehuiPriceBean>(R.layout.item_all_meal_label) {
    /**
     * Index of the selected row. The value -1 means nothing has been picked, and then binding
     * leaves the selection image as the layout gives it.
     */
    private var defPos = -1

    fun updatePos(pos: Int) {
        this.defPos = pos
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TehuiPriceBean) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.setText(R.id.tv_name, mData[position].name)
        holder.setText(R.id.price,mData[position].price)
        val img = holder.getView<ImageView>(R.id.img_select)
        if (defPos != -1) {
            if (defPos == position) {
                img.setImageResource(R.mipmap.icon_meal_label_select)
            } else {
                img.setImageResource(R.mipmap.icon_meal_label_unselect)
            }
        }

        holder.addOnClickListener(R.id.btn_menu)

    }
}

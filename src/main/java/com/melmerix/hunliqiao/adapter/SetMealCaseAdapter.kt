/*
 * Binds set-meal cards: a cover image through GlideUtil, the name, a price prefixed with ￥, and
 * comma-separated labels shown with spaced bars.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.CombosBean

class SetMealCaseAdapter :
    BaseAdapter<CombosBean>(R.layout.item_set_meal_case) {
    override fun convert(helper: BaseViewHolder?, item: CombosBean?) {
        val icUrl = item?.coverMap

        // The !! makes a null holder throw here.
        GlideUtil.display(mContext, icUrl, helper!!.getView<ImageView>(R.id.iv_icon));

        helper.apply {
            setText(R.id.tv_title, item?.name)
                .setText(R.id.tv_price, "￥${item?.presentPrice}")
                .setText(R.id.tv_label, item?.label?.replace(",", "  |  "))
        }
    }
}

/*
 * Binds business entries to a card layout that is chosen once from the type given at construction.
 * For "婚庆" and "婚纱" the card also shows the user rebate rate. Logo and cover images load through
 * GlideUtil.
 */
package com.melmerix.hunliqiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.BusinessBean

/**
 * type decides both the layout and whether the rate is shown, so the layout check and the check in
 * convert must test the same values.
 */
class BusinessAdapter(private val type: String) :
    BaseAdapter<BusinessBean.DataBean>(if ("婚庆" == type || "婚纱" == type) R.layout.item_business_celebration else R.layout.item_business_other) {

    override fun convert(helper: BaseViewHolder, item: BusinessBean.DataBean?) {

        val logo = helper.getView<ImageView>(R.id.img_logo)
        val cover = helper.getView<ImageView>(R.id.cover)
        val img_return = helper.getView<ImageView>(R.id.img_return)

        helper.setText(R.id.tv_name, item?.name)
        val tvReturnRate = helper.getView<TextView>(R.id.tv_return_rate)
        if ("婚庆" == type || "婚纱" == type) {       //婚庆和婚纱显示返利比例
            val rate = item?.toUserProportion?.toDouble()
            // A rate that parses to exactly 0.0 hides the text and its icon, for example "0" or
            // "0.00". Any other value shows the raw string, so "5" becomes "下单立返 5%".
            if (0.0 == rate) {
                tvReturnRate.visibility = View.GONE
                img_return.visibility = View.GONE
            } else {
                tvReturnRate.visibility = View.VISIBLE
                img_return.visibility = View.VISIBLE
                tvReturnRate.text = "下单立返 ${item?.toUserProportion}%"
            }
        }

        GlideUtil.display(mContext, item?.logo, logo)
        GlideUtil.display(mContext, item?.coverMap, cover)

    }
}

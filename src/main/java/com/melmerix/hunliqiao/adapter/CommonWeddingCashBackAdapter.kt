/*
 * Binds WeddingBean.DataBean rows for wedding businesses: the name, a cash-back badge driven by
 * proportion, and the logo and cover images loaded through GlideUtil.
 */
package com.melmerix.hunliqiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.WeddingBean

class CommonWeddingCashBackAdapter : BaseAdapter<WeddingBean.DataBean>(R.layout.item_business_celebration) {
    override fun convert(helper: BaseViewHolder?, item: WeddingBean.DataBean?) {
        helper?.setText(R.id.title, item?.name)
        var img_show = helper?.getView<ImageView>(R.id.img_return)
        var content = helper?.getView<TextView>(R.id.content)
        // A proportion of 5 shows 下单立返5%. A value equal to zero as a Double hides both the icon
        // and the text. A null value fails the comparison and leaves both visible.
        var d = item?.proportion?.toDouble()
        if (0.toDouble() == d) {
            img_show?.visibility = View.GONE
            content?.visibility = View.GONE
        } else {
            img_show?.visibility = View.VISIBLE
            content?.visibility = View.VISIBLE
            content?.text = "下单立返${item?.proportion}%"
        }
        GlideUtil.display(
            mContext,
            item?.logo, helper?.getView(R.id.img_logo)!!
        )
        GlideUtil.display(
            mContext,
            item?.coverMap, helper?.getView(R.id.cover)!!
        )
    }
}

/*
 * Binds HotelBean.DataBean rows for banquet halls. Each row shows the hall and hotel names, a
 * per-table floor price, a table-count range, a cash-back badge and two GlideUtil images. The
 * badge icon and its text are shown or hidden together, depending on prop.
 */
package com.melmerix.hunliqiao.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.HotelBean

class CommonCashBackAdapter : BaseAdapter<HotelBean.DataBean>(R.layout.item_common_return_business) {
    override fun convert(helper: BaseViewHolder?, item: HotelBean.DataBean?) {
        helper?.setText(R.id.assb_name, item?.banquetHallName)
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.price, "￥${item?.floorPrice}/桌起")
        // Joins the two table counts with a hyphen, for example 10-30.
        helper?.setText(R.id.table_num, "${item?.minTableNumber}-${item?.maxTableCount}")
        var img_show = helper?.getView<ImageView>(R.id.img_show)
        var content = helper?.getView<TextView>(R.id.content)
        // Comparing as a Double lets any zero value hide the badge. When item or prop is null, d
        // is null, the equality fails, and both badge views stay visible.
        var d = item?.prop?.toDouble()
        if (0.toDouble() == d) {
            img_show?.visibility = View.GONE
            content?.visibility = View.GONE
        } else {
            img_show?.visibility = View.VISIBLE
            content?.visibility = View.VISIBLE
            content?.text = "下单立返${item?.prop}%"
        }
        GlideUtil.display(
            mContext,
            item?.headImg, helper?.getView(R.id.logo)!!
        )
        GlideUtil.display(
            mContext,
            item?.hotelLogo, helper?.getView(R.id.img)!!
        )
    }
}

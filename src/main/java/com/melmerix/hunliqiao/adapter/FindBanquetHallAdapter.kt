/*
 * Binds each ResultHomeReveseList.ReveseBean as a hall card with the hall name, table count, a
 * reservation summary and the hotel image. Both the card and its reserve button are child click
 * targets for the hosting screen.
 */
package com.melmerix.hunliqiao.adapter

import com.fenvario.wx.library.base.BaseAdapter
import com.fenvario.wx.library.utils.GlideUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.ResultHomeReveseList

class FindBanquetHallAdapter : BaseAdapter<ResultHomeReveseList.ReveseBean>(R.layout.item_find_banque_hall) {
    override fun convert(helper: BaseViewHolder?, item: ResultHomeReveseList.ReveseBean?) {
        helper?.setText(R.id.room_name, item?.name)
        helper?.setText(R.id.table_num, "${item?.tableNumber}桌")
        helper?.addOnClickListener(R.id.cv_content)
        helper?.addOnClickListener(R.id.reserve)
        // The no-reservations text appears only when both counts are 0. Otherwise both counts are
        // shown; for example, 2 reserved and 0 deposits gives 当日预留：2人 缴纳定金：0人.
        if (item?.earnestNum == 0 && item.reservedNum == 0) {
            helper?.setText(R.id.time, "该厅暂无任何预订")
        } else {
            helper?.setText(
                R.id.time, "当日预留：${item?.reservedNum}人" +
                        " 缴纳定金：${item?.earnestNum}人"
            )
        }
        GlideUtil.display(
            mContext,
            item?.hotelImage, helper?.getView(R.id.logo)!!
        )
    }
}

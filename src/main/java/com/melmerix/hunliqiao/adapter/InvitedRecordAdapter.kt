/*
 * Shows each invited customer with name, phone, wedding date, meal standard and table count. Below
 * these, a nested list of shop progress entries is drawn by ShopRecordProgressAdapter.
 */
package com.melmerix.hunliqiao.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.InvitedRecordBean

class InvitedRecordAdapter :
    BaseQuickAdapter<InvitedRecordBean.DataBeanX, BaseViewHolder>(R.layout.item_invited_record){
    override fun convert(helper: BaseViewHolder, item: InvitedRecordBean.DataBeanX?) {
        helper.setText(R.id.tv_name,item?.name)
        helper.setText(R.id.tv_phone,item?.phone)
        helper.setText(R.id.tv_period,"婚期："+item?.weddingDate)
        helper.setText(R.id.tv_meal_mark,"餐标："+item?.mealMark)
        helper.setText(R.id.tv_table_num,"桌数："+item?.tableNumber)
        val rv=helper.getView<RecyclerView>(R.id.rv_shop)
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous customer's progress. A missing progress chain passes null to
        // setNewData.
        rv.layoutManager=LinearLayoutManager(mContext)
        val adapter=ShopRecordProgressAdapter()
        rv.adapter=adapter
        adapter.setNewData(item?.data?.result?.progress)
    }
}

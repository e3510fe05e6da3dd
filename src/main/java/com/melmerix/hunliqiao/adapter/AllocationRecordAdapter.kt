/*
 * Binds allocation records to rows and fills the text fields with labelled values. The status view
 * switches between two states: when SFFP is 1 it reads "继续分配", has an outline and is clickable;
 * otherwise it is plain and not clickable.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.AllocationRecordBean

class AllocationRecordAdapter : BaseQuickAdapter<AllocationRecordBean, BaseViewHolder>(R.layout.item_allocation_record) {
    override fun convert(helper: BaseViewHolder?, item: AllocationRecordBean?) {
        helper?.apply {
            setText(R.id.tv_name,item?.name)
            setText(R.id.tv_date,"婚期：${item?.weddtime}")
            setText(R.id.tv_table_num,"桌数：${item?.tableNumber}")
            setText(R.id.tv_phone,item?.phone)
            setText(R.id.tv_region,"地区：${item?.areaId}")
            setText(R.id.tv_meal_mark,"餐标：${item?.mealMark}")
        }
        val tvState = helper?.getView<TextView>(R.id.tv_can_allocation)

        // Any SFFP other than 1 takes the else branch, and so does a null item.
        if (item?.SFFP==1){
            tvState?.setBackgroundResource(R.drawable.bg_line_red)
            tvState?.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
            tvState?.text = "继续分配"

            // Registering the child click sends taps on this view to the adapter's
            // item-child-click listener, but only for rows that can still be allocated.
            helper?.addOnClickListener(R.id.tv_can_allocation)
        }else{
            // Background, color and click are set in both branches because a recycled view can
            // still carry the styling and the click of the row it showed before.
            tvState?.setOnClickListener(null)
            tvState?.isClickable = false
            tvState?.background = null
            tvState?.setTextColor(ContextCompat.getColor(mContext,R.color.kafei))
            tvState?.text = "已被他人推荐"
        }
    }
}

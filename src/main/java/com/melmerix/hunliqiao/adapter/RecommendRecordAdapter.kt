/*
 * Binds recommendation records: contact and wedding details fill the text views, and the
 * examineType code picks the background, text color and label of the review-state badge.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.RecommendRecordBean

class RecommendRecordAdapter :
    BaseAdapter<RecommendRecordBean.ResultBean>(R.layout.item_gift_recommend_record) {
    override fun convert(helper: BaseViewHolder?, item: RecommendRecordBean.ResultBean?) {
        helper?.apply {

            // The templates still print when the item is null, so the date view then shows
            // "婚期：null".
            setText(
                R.id.tv_title,
                item?.nickName
            )
                .setText(R.id.tv_phone, item?.phone)
                .setText(R.id.tv_data, "婚期：${item?.wedding}")
                .setText(R.id.tv_tables, "桌数：${item?.tableNumber}")
                .setText(R.id.tv_mealmark, "餐标：${item?.mealAmount}/桌")
                .setText(R.id.tv_location, "区域：${item?.areaId}")
                .setText(R.id.tv_des, item?.couponName)

        }

        val tv_check_state: TextView? = helper?.getView(R.id.tv_check_state)

        // Codes 10053 (未审核) and 10055 (审核驳回) both use the fail background in textGray, and 10054
        // (审核通过) uses the success background in colorAccent. Any other code, or a null item,
        // changes nothing on the badge.
        when(item?.examineType){
            10053 ->{
                tv_check_state?.apply {
                    setBackgroundResource(R.mipmap.bg_fail_recommend)
                    setTextColor(ContextCompat.getColor(mContext,R.color.textGray))
                    text = "未审核"
                }
            }
            10054 ->{
                tv_check_state?.apply {
                    setBackgroundResource(R.mipmap.bg_success_recommend)
                    setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent))
                    text = "审核通过"
                }
            }
            10055 ->{
                tv_check_state?.apply {
                    setBackgroundResource(R.mipmap.bg_fail_recommend)
                    setTextColor(ContextCompat.getColor(mContext,R.color.textGray))
                    text = "审核驳回"
                }
            }
        }
    }
}

/*
 * Binds one commission progress entry of an invited record. It shows a title chosen by the
 * progress type, the name, the commission percentage and the amount, then a four-step tracker made
 * of step icons, step labels and three dot images. Each state branch sets all eleven tracker
 * views, so the branch alone decides how the tracker looks for that row. A step that has been
 * reached gets icon_step_one and colorAccent; the other steps get icon_step_two and textGray.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.InvitedRecordBean

class ShopRecordProgressAdapter :
    BaseAdapter<InvitedRecordBean.DataBeanX.DataBean.ResultBean.ProgressBean>(R.layout.item_shop_record_progress) {
    override fun convert(
        helper: BaseViewHolder,
        item: InvitedRecordBean.DataBeanX.DataBean.ResultBean.ProgressBean?
    ) {
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        // Type 0 labels the name as 酒店名称 (hotel), 1 as 婚庆名称 (wedding service) and 2 as 婚纱名称
        // (bridal wear); any other type leaves tv_title unchanged.
        when(item?.type){
            0 ->{
                tv_title.text = "酒店名称"
            }
            1 ->{
                tv_title.text = "婚庆名称"
            }
            2 ->{
                tv_title.text = "婚纱名称"
            }
        }
        helper.apply {


            // A percent sign is appended to prop, so 15 shows "15%". A null item or prop shows
            // "null%", because toString runs on the null value, and propMoney likewise prints
            // "null".
            setText(R.id.tv_name, item?.name)
                .setText(R.id.tv_proportion, item?.prop.toString() + "%")
                .setText(R.id.tv_money, "${item?.propMoney}")
        }

        // These are the icons for steps one to four, and each branch sets them to icon_step_one
        // for a reached step or icon_step_two for any other step.
        val img_state_1 = helper.getView<ImageView>(R.id.img_state_1)
        val img_state_2 = helper.getView<ImageView>(R.id.img_state_2)
        val img_state_3 = helper.getView<ImageView>(R.id.img_state_3)
        val img_state_4 = helper.getView<ImageView>(R.id.img_state_4)

        // These labels pair with the four step icons and turn colorAccent once their step is
        // reached, textGray before that.
        val tv_commit_source = helper.getView<TextView>(R.id.tv_commit_source)
        val tv_source_check = helper.getView<TextView>(R.id.tv_source_check)
        val tv_money_check = helper.getView<TextView>(R.id.tv_money_check)
        val tv_get_money = helper.getView<TextView>(R.id.tv_get_money)

        // Each branch sets these three dots to icon_red_dian or icon_gray_dian, and their color
        // does not always follow the nearby steps: dian1, for example, is red in every branch.
        val dian1 = helper.getView<ImageView>(R.id.dian1)
        val dian2 = helper.getView<ImageView>(R.id.dian2)
        val dian3 = helper.getView<ImageView>(R.id.dian3)

        // State 0 reaches step one only, states 1 and 2 reach steps one and two, state 3 reaches
        // one to three, state 4 reaches all four, and state 5 matches 4 except that step four
        // stays gray. Red dots: one for states 0 to 2, two for state 3, all three for 4 and 5. Any
        // other value leaves the tracker unchanged.
        when(item?.state){
            // Only step one is highlighted here, although dian1 is already red.
            0 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_two)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian2.setImageResource(R.mipmap.icon_gray_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_two)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_two)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))

            }
            // States 1 and 2 set identical values, so the tracker looks the same for both.
            1 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_one)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_gray_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_two)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_two)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))

            }
            2 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_one)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_gray_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_two)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_two)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))

            }
            // Steps one to three are reached, and dian3 is still gray.
            3 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_one)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_one)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_gray_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_two)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))

            }
            // Every step is reached: all icons are icon_step_one, all labels are colorAccent and
            // all dots are red.
            4 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_one)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_one)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_red_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_one)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            }
            // The first three steps and all dots match state 4, but the icon and label of step
            // four go back to gray, so a row at state 5 looks one step short of a row at state 4.
            5 ->{
                img_state_1.setImageResource(R.mipmap.icon_step_one)
                tv_commit_source.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)
                img_state_2.setImageResource(R.mipmap.icon_step_one)
                tv_source_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)
                img_state_3.setImageResource(R.mipmap.icon_step_one)
                tv_money_check.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_red_dian)
                img_state_4.setImageResource(R.mipmap.icon_step_two)
                tv_get_money.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))

            }
        }
    }
}

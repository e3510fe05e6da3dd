/*
 * Binds one progress row for a service. item.type picks the title label, and the row shows the
 * name, a percentage from prop and the propMoney figure. item.state styles a four-step tracker
 * made of step icons, step labels and three dots. Each branch for states 0 to 5 sets all eleven
 * tracker views, so a recycled row shows nothing left over from its earlier item. A null item, or
 * any other state, leaves the tracker views as they were. For example, state 3 marks steps one to
 * three as reached and turns dots one and two red.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.SureRecordProgressBean

class SureRecordProgressAdapter : BaseAdapter<SureRecordProgressBean.ResultBean.ProgressBean>(R.layout.item_sure_record_progress) {
    override fun convert(helper: BaseViewHolder, item: SureRecordProgressBean.ResultBean.ProgressBean?) {
        //获取布局
        val tvTitle = helper.getView<TextView>(R.id.tv_title)

        //判断类型，给tv_title赋值
        val type = item?.type
        // Types 0, 1 and 2 set the 酒店, 婚庆 and 婚纱 titles. A null type or any other value matches no
        // branch and leaves tv_title holding its previous text.
        when {
            type == null -> {
            }
            type == 0 -> {
                tvTitle.text = "酒店名称"
            }
            type == 1 -> {
                tvTitle.text = "婚庆名称"
            }
            type == 2 -> {
                tvTitle.text = "婚纱名称"
            }
        }
        //给布局赋值
        helper.setText(R.id.tv_name, item?.name)
            .setText(R.id.tv_identify, "${item?.prop}%")
            .setText(R.id.tv_tab, "${item?.propMoney}")

        // Step icons one to four: icon_step_one marks a reached step and icon_step_two marks one
        // not yet reached.
        val imageView1 = helper.getView<ImageView>(R.id.img_state_1)
        val imageView2 = helper.getView<ImageView>(R.id.img_state_2)
        val imageView3 = helper.getView<ImageView>(R.id.img_state_3)
        val imageView4 = helper.getView<ImageView>(R.id.img_state_4)

        // Labels for the four steps, in the same order as the icons. colorAccent marks reached
        // steps and textGray the rest.
        val tvState_1 = helper.getView<TextView>(R.id.tv_commit_source)
        val tvState_2 = helper.getView<TextView>(R.id.tv_source_check)
        val tvState_3 = helper.getView<TextView>(R.id.tv_money_check)
        val tvState_4 = helper.getView<TextView>(R.id.tv_extime_state_4)


        // One dot each for steps one to three. Each state sets it to icon_red_dian or
        // icon_gray_dian.
        val dian1 = helper.getView<ImageView>(R.id.dian1)
        val dian2 = helper.getView<ImageView>(R.id.dian2)
        val dian3 = helper.getView<ImageView>(R.id.dian3)


        //判断进度,给布局赋值
        when (item?.state) {
            // Matches when the state or the whole item is null, and changes no tracker view.
            null -> {
            }
            // State 0 reaches only step one and turns only dot one red. Steps two to four stay
            // gray.
            0 -> {
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_two)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian2.setImageResource(R.mipmap.icon_gray_dian)

                imageView3.setImageResource(R.mipmap.icon_step_two)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)

                imageView4.setImageResource(R.mipmap.icon_step_two)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            }
            // State 1 reaches steps one and two, but only dot one is red. Steps three and four
            // stay gray.
            1 -> {                       //客源审核中
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_one)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_gray_dian)

                imageView3.setImageResource(R.mipmap.icon_step_two)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)

                imageView4.setImageResource(R.mipmap.icon_step_two)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            }
            // Styles the tracker exactly as state 1 does, so the two states look the same in this
            // row.
            2 -> {                       //驳回
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_one)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_gray_dian)

                imageView3.setImageResource(R.mipmap.icon_step_two)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
                dian3.setImageResource(R.mipmap.icon_gray_dian)

                imageView4.setImageResource(R.mipmap.icon_step_two)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            }
            // State 3 reaches steps one to three and turns dots one and two red. Dot three and
            // step four stay gray.
            3 -> {                       //金额审核中
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_one)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)

                imageView3.setImageResource(R.mipmap.icon_step_one)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_gray_dian)

                imageView4.setImageResource(R.mipmap.icon_step_two)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            }
            // State 4 is the only branch that colors step four. All four steps are reached and all
            // three dots are red.
            4 -> {                       //返现成功
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_one)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)

                imageView3.setImageResource(R.mipmap.icon_step_one)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_red_dian)


                imageView4.setImageResource(R.mipmap.icon_step_one)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
            }
            // State 5 matches state 4 for steps one to three and all dots. Step four stays gray,
            // so states 4 and 5 differ only in the last step.
            5 -> {                       //返现失败
                imageView1.setImageResource(R.mipmap.icon_step_one)
                tvState_1.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian1.setImageResource(R.mipmap.icon_red_dian)

                imageView2.setImageResource(R.mipmap.icon_step_one)
                tvState_2.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian2.setImageResource(R.mipmap.icon_red_dian)

                imageView3.setImageResource(R.mipmap.icon_step_one)
                tvState_3.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                dian3.setImageResource(R.mipmap.icon_red_dian)


                imageView4.setImageResource(R.mipmap.icon_step_two)
                tvState_4.setTextColor(ContextCompat.getColor(mContext, R.color.textGray))
            }
        }

    }
}

/*
 * Turns one service entry from SureRecordChildAdapter into a single text line: the service label
 * followed by a progress phrase chosen by state.
 */
package com.melmerix.hunliqiao.adapter

import android.widget.TextView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.SureRecordStateBean

class SureRecordStateAdapter : BaseAdapter<SureRecordStateBean>(R.layout.item_sure_record_state) {
    override fun convert(helper: BaseViewHolder, item: SureRecordStateBean) {
        //获取布局
        val tvProgress = helper.getView<TextView>(R.id.tv_progress)
        //判断进度,给布局赋值
        when (item.state) {
            // States 1 to 5 each map to a fixed phrase; for example, identify "酒店" with state 4
            // gives "酒店进度：返现成功". Any other state sets nothing and the view keeps its previous
            // text. SureRecordChildAdapter never passes state 0.
            1 -> {                       //客源审核中
                tvProgress.text = "${item.identify}进度：客源审核中"
            }
            2 -> {                       //驳回
                tvProgress.text = "${item.identify}进度：驳回"
            }
            3 -> {                       //金额审核中
                tvProgress.text =  "${item.identify}进度：金额审核中"
            }
            4 -> {                       //返现成功
                tvProgress.text =  "${item.identify}进度：返现成功"
            }
            5 -> {
                tvProgress.text =  "${item.identify}进度：返现失败"
            }
        }
    }


}

/*
 * Binds one record row with its name, phone and a date label. It then fills a nested two-column
 * grid with one entry for each service whose state is nonzero. SureRecordStateAdapter draws those
 * entries.
 */
package com.melmerix.hunliqiao.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.SureRecordBean
import com.melmerix.hunliqiao.model.SureRecordStateBean

class SureRecordChildAdapter : BaseAdapter<SureRecordBean.ResultBean.DataBean>(R.layout.item_sure_record_child) {
    override fun convert(helper: BaseViewHolder, item: SureRecordBean.ResultBean.DataBean) {
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_phone, item.phone)
            .setText(R.id.tv_byq, "婚期：${item.date}")

        // A new list and a new SureRecordStateAdapter are built on every bind, so a recycled row
        // never keeps entries from the item it showed before.
        val rvState = helper.getView<RecyclerView>(R.id.rv_state)
        val data = ArrayList<SureRecordStateBean>()
        data.clear()
        // A state of 0 skips that service. For example, state_0=1, state_1=0, state_2=4 gives two
        // entries in fixed order: 酒店 with 1, then 婚纱 with 4.
        if (item.state_0!=0){
            data.add(SureRecordStateBean("酒店",item.state_0))
        }
        if (item.state_1!=0){
            data.add(SureRecordStateBean("婚庆",item.state_1))
        }
        if (item.state_2!=0){
            data.add(SureRecordStateBean("婚纱",item.state_2))
        }
        val adapter = SureRecordStateAdapter()
        rvState.layoutManager = GridLayoutManager(mContext, 2)
        rvState.adapter = adapter
        rvState.isClickable = false
        adapter.setNewData(data)
    }

}

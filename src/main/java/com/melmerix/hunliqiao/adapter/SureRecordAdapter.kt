/*
 * Binds dated groups of confirmed records. Each row shows its date and fills a nested list through
 * SureRecordChildAdapter, and a click on a child item opens SureRecordDetailActivity with that
 * child's id as the "id" extra.
 */
package com.melmerix.hunliqiao.adapter

import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.model.SureRecordBean
import com.melmerix.hunliqiao.ui.activities.income.SureRecordDetailActivity
import com.melmerix.hunliqiao.util.ScrollLinearLayoutManager
import org.jetbrains.anko.startActivity

class SureRecordAdapter : BaseAdapter<SureRecordBean.ResultBean>(R.layout.item_sure_record) {

    override fun convert(helper: BaseViewHolder, item: SureRecordBean.ResultBean?) {
        helper.setText(R.id.tv_date, item?.date)


        val rv_real_data = helper.getView<RecyclerView>(R.id.rv_real_data)
        // Each bind creates a new layout manager, child adapter and click listener, so a recycled
        // row keeps nothing from the group it showed before.
        rv_real_data.layoutManager = ScrollLinearLayoutManager(mContext)
        val mAdapter = SureRecordChildAdapter()
        rv_real_data.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, i ->
            mContext.startActivity<SureRecordDetailActivity>(
                "id" to mAdapter.data[i].id
            )
        }
        mAdapter.setNewData(item?.data)


    }
}

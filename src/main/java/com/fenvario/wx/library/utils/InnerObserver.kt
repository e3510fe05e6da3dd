/*
 * Re-runs the adapter's checkEmptyView whenever the RecyclerView reports a full change, a removal
 * or a range change. Insertions and moves are not overridden, so they do not trigger the check.
 */
package com.fenvario.wx.library.utils

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class InnerObserver(
    var adapter: BaseQuickAdapter<*, *>
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        adapter.checkEmptyView()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        adapter.checkEmptyView()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter.checkEmptyView()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        adapter.checkEmptyView()
    }

}

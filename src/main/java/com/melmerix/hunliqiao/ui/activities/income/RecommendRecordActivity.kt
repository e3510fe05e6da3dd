/*
 * Shows the current user's recommendation records as a paged list that can be refreshed or
 * extended. initView sets up the adapter, the empty view and the refresh and load-more listener,
 * then starts with one refresh. A refresh resets paging and replaces the rows, while load-more
 * fetches the next page and appends it. Every response or failure stops the list's loading state
 * first.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.RecommendRecordAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.model.RecommendRecordBean
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import kotlinx.android.synthetic.main.activity_recommend_record.*

/**
 * 推荐记录
 */
class RecommendRecordActivity : BaseActivity() {
    // Holds the page number last requested, so after a refresh the next load-more asks for page 2.
    private var pageIndex = 1
    private var pageCount = 20
    private lateinit var mAdapter: RecommendRecordAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = RecommendRecordAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // The page number goes up before the request is sent, which is why the error
                // handler lowers it again.
                getList(++pageIndex, pageCount, false)
            }

        })
        // The adapter is attached only after the empty view and listener are set, and before the
        // first refresh is sent.
        recycler_view.setAdapter(mAdapter)
        tb_gift_toolbar.setNavigationOnClickListener { finish() }
        refresh()
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        getList(pageIndex, pageCount, true)
    }

    private fun getList(page: Int, pageCount: Int, isRefresh: Boolean) {
        request<ApiService, RecommendRecordBean>({
            // The user id is read from preferences on every request rather than cached in the
            // activity.
            getQuanList(SpUtils.getString(this@RecommendRecordActivity, "userId", ""), page, pageCount)
        }, {
            // Stopping the load first means the refresh or load-more indicator ends even when the
            // server returns an error code.
            recycler_view.stopLoad()
            if (it.message.code == 200) {
                // The total from each successful response is handed to the list view on refresh
                // and load-more alike.
                recycler_view.setTotalCount(it.total)
                // A refresh replaces all rows with page 1, while load-more appends the new page
                // after the existing rows.
                if (isRefresh) {
                    mAdapter.setNewData(it.result)
                } else {
                    mAdapter.addData(it.result)
                }
            } else {
                Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
            }
        }, {
            recycler_view.stopLoad()
            // The page that failed is asked for again on the next load-more.
            if (!isRefresh) pageIndex--
            Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_record
    }
}

/*
 * Shows a paged list of records that the server returns for the user id stored in SpUtils, inside
 * a MyLoadRecyclerView that reports pull-to-refresh and load-more. Both gestures go through
 * getInvitedList. A refresh resets paging to page 1 and replaces the adapter's data. A load-more
 * moves pageIndex forward before it asks, and on success appends the new page. A failed load-more
 * moves pageIndex back so the same page is requested again.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import android.widget.ImageView
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.InvitedRecordAdapter
import com.melmerix.hunliqiao.model.InvitedRecordBean
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.lzy.okgo.OkGo

//邀请记录
class InvitedRecordActivity : BaseActivity() {
    companion object {
        /**
         * Relative path: getInvitedList adds the base address unless it already starts with
         * "http". It is also used as the request tag.
         */
        const val URL = "HQOAApi/GetRecommendReap"
    }

    /**
     * A 1-based page number shared by the load-more listener and the response callback, which
     * rolls it back when a page fails.
     */
    private var pageIndex = 1
    private var pageCount = 20
    private lateinit var mAdapter: InvitedRecordAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_invited_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = InvitedRecordAdapter()
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<MyLoadRecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<MyLoadRecyclerView>(R.id.recycler_view).setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // The page number rises before the request, so the callback can subtract one if it
                // fails; for example, a failed page 3 leaves pageIndex at 2.
                pageIndex += 1
                getInvitedList(pageIndex, pageCount, false)
            }

        })
        refresh()
    }

    private fun refresh() {
        // Resets both paging values, so a refresh always starts again from page 1 with 20 rows.
        pageIndex = 1
        pageCount = 20
        getInvitedList(pageIndex, pageCount, true)
    }

    /**
     * 获取邀请记录列表
     */
    private fun getInvitedList(pageIndex: Int, pageCount: Int, isRefresh: Boolean) {
        OkGo.post<InvitedRecordBean>(if (URL.startsWith("http")) URL else "http://203.0.113.10:52373/api/$URL")
                .tag(URL)
                .params("RecommendId", SpUtils.getString(this, "userId", ""))
                .params("Phone", "")
                .params("PageIndex", pageIndex.toString())
                .params("PageCount", pageCount.toString())
                .execute(NetCallback(false, supportFragmentManager, InvitedRecordBean::class.java) { isSuccess, response ->
                    // Loading ends whatever the answer, so a failure does not leave the spinner on.
                    findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                    // Counts as success only if the transport succeeded and the body's message
                    // code is 200; otherwise the list is left as it was.
                    if (isSuccess && 200 == response.body().message.code) {
                        findViewById<MyLoadRecyclerView>(R.id.recycler_view).totalCount = response.body().totalCount
                        if (isRefresh) {
                            mAdapter.setNewData(response.body().data)
                            // A refresh that returns an empty list sets hasData to false on the
                            // view.
                            if (response.body().data.size == 0) {
                                findViewById<MyLoadRecyclerView>(R.id.recycler_view).hasData = false
                            } else {
                                findViewById<MyLoadRecyclerView>(R.id.recycler_view).hasData = true
                            }
                        } else {
                            // Load-more pages are appended after rows already shown, not merged.
                            mAdapter.addData(response.body().data)
                        }

                    } else if (!isRefresh) {
                        // The page that failed is asked for again on the next load-more.
                        this@InvitedRecordActivity.pageIndex -= 1
                    }
                })
    }
}

/*
 * Shows a two-column staggered list of followed dynamics, loaded page by page from
 * getDynamicFollowList into a DynamicAdapter. Both refresh and onLoadMore go through getData, and
 * they share the pageIndex field: a load-more advances it and a failed load-more steps it back. A
 * like tap works out the item's new state and count, sends addLike, and writes them into the row
 * only on a 200 reply. initView builds mAdapter before it runs the first refresh, and that refresh
 * needs it.
 */
package com.melmerix.hunliqiao.ui.fragments.community

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.DynamicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.model.ResultMessage
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

class DynamicFollowFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_dynamic_follow

    /**
     * Page number of the last page requested; refresh resets it to 1.
     */
    private var pageIndex = 1
    /**
     * Page size sent with each request; refresh sets it back to 20.
     */
    private var pageCount = 20

    private lateinit var mAdapter: DynamicAdapter

    override fun initView(view: View) {
        view.findViewById<MyLoadRecyclerView>(R.id.recycler_view).setStaggeredGridLayout(2)
        //去掉刷新动画
        (view.findViewById<MyLoadRecyclerView>(R.id.recycler_view).recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Pull-to-refresh restarts from page 1 and replaces the list; load-more appends the next
        // page.
        view.findViewById<MyLoadRecyclerView>(R.id.recycler_view).setLoadChangeListener(object :
            MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // The page number advances before the request is sent, so each load-more asks for
                // the page after the last one loaded.
                pageIndex += 1
                // With no stored userId the fixed id literal is sent in its place; otherwise the
                // stored id is read again and used.
                if (TextUtils.isEmpty( SpUtils.getString(context, "userId", ""))) {
                    getData("00000000-0000-0000-0000-000000000000",pageIndex, pageCount,false)
                }else{
                    val userId = SpUtils.getString(context, "userId", "")
                    getData(userId,pageIndex, pageCount,false)
                }
            }
        })
        mAdapter = DynamicAdapter().apply {
            setOnItemChildClickListener { _, v, position ->
                when (v.id) {
                    R.id.iv_like -> {
                        // The new state is the opposite of the current one, and the count moves
                        // with it: state 0 with 5 likes gives state 1 and 6, and state 1 with 5
                        // gives state 0 and 4. Nothing is shown until the server answers.
                        val state = if (data[position].state == 0){
                            1
                        }else {
                            0
                        }
                        val likeCount = if (data[position].state == 0){
                            data[position].givethumbCount + 1
                        }else {
                            data[position].givethumbCount - 1

                        }
                        addAndRemoveLikeData(state,likeCount,position,data[position].dynamicID.toString())
                    }
                }
            }

            setOnItemClickListener { _, _, position ->
                val intent = Intent(this@DynamicFollowFragment.context, DynamicActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("type", data[position].fileType)
                bundle.putSerializable("data", data[position])
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        view.findViewById<MyLoadRecyclerView>(R.id.recycler_view).apply {
            setAdapter(mAdapter)
        }
        // Loads page 1 as soon as the view is built, after the adapter has been set.
        refresh()
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        if (TextUtils.isEmpty( SpUtils.getString(context, "userId", ""))) {
            getData("00000000-0000-0000-0000-000000000000",pageIndex, pageCount,true)
        }else{
            val userId = SpUtils.getString(context, "userId", "")
            getData(userId,pageIndex, pageCount,true)
        }
    }

    /**
     * The pageIndex parameter shadows the field, so the failure branch writes this.pageIndex to
     * change the field.
     */
    private fun getData(
        userId: String,
        pageIndex: Int,
        pageCount: Int,
        refresh: Boolean,
    ) {
        request<ApiService, DynamicData>({
            getDynamicFollowList(
                userId, "0", pageIndex,
                pageCount
            )
        }, { data ->
            requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
            // Only a 200 code touches the list; any other code stops loading but leaves the list
            // and pageIndex as they were.
            if (data.message.code == "200") {
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view)
                    .setTotalCount(data.totalCount)
                if (refresh) {
                    // A refresh replaces the whole list with the new page, and a load-more appends
                    // it.
                    mAdapter.setNewData(data.data)
                } else {
                    mAdapter.addData(data.data)
                }
            }
        }, {
            // If the request fails, the loading stops too. A failed refresh clears the list; a
            // failed load-more keeps the pages shown and steps the page back, so the next
            // load-more asks for the same page.
            requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
            if (refresh) mAdapter.setNewData(null) else this.pageIndex--
        })
    }

    /**添加or删除点赞*/
    fun addAndRemoveLikeData(
        type: Int,
        number: Int,
        pos: Int,
        dynamicID: String
    ) {
        val userId = SpUtils.getString(
            context,
            "userId",
            ""
        )
        // Without a stored userId the login screen opens and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            startActivity(Intent(context, LoginCodeActivity::class.java))
            return
        }
        request<ApiService, ResultMessage>({
            // Liking and unliking use the same addLike call; type only decides what the row shows
            // afterwards.
            addLike(dynamicID, userId)
        }, { message ->
            requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
            if (message.message.code == "200") {
                // Writes the new state and count into the row at pos, the position captured when
                // the user tapped.
                mAdapter.refreshItem(pos, type, number)
            }
        }, {
            // A failed like leaves the list and the item as they were.
        })
    }
    override fun lazyLoad() {
    }
}

/*
 * Shows the signed-in user's own dynamic posts in a two-column staggered list, with
 * pull-to-refresh, paged loading and a like toggle on each item. initView sets up the list
 * callbacks and the adapter, then calls refresh, which resets paging and loads page one. Load-more
 * raises pageIndex before asking for the next page. getData and addAndRemoveLikeData both take the
 * cached ApiService, run the request on the IO scheduler and handle results on the main thread,
 * bound to the activity lifecycle. The user id is read again from shared preferences for every
 * request.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.SimpleItemAnimator

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.DynamicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_dynamic.*

import java.io.Serializable

/**
 * 我的动态
 * */
class MyDynamicActivity : BaseActivity() {
    private lateinit var mAdapter: DynamicAdapter
    /**
     * Pages start at 1. Load-more raises this before its request, and a failed load-more lowers it
     * again.
     */
    private var pageIndex = 1
    private var pageCount = 20
    override fun getLayoutId() = R.layout.activity_my_dynamic
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        recycler_view.setStaggeredGridLayout(2)
        (recycler_view.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onLoadMore() {
                ++pageIndex
                // An empty stored id is still sent, because paging does not check for login.
                val userId = SpUtils.getString(this@MyDynamicActivity, "userId", "")
                getData(userId, pageIndex, pageCount, false)
            }

            override fun onRefresh() {
                refresh()
            }
        })
        mAdapter = DynamicAdapter()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_like -> {
                    val liked = (adapter.data[position] as DynamicData.DataList).state //0 没点赞  1 已点赞
                    val count = (adapter.data[position] as DynamicData.DataList).givethumbCount
                    // The toggle is worked out here but only shown after the server accepts it.
                    // For example, state 0 with 5 likes sends state 1 and 6, and state 1 with 5
                    // likes sends state 0 and 4.
                    val state = if (liked == 0) 1 else 0
                    val num = if (liked == 0) count + 1 else count - 1
                    addAndRemoveLikeData(state, num, position, (adapter.data[position] as DynamicData.DataList).dynamicID.toString())
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this@MyDynamicActivity, DynamicActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putInt("type", (adapter.data[position] as DynamicData.DataList).fileType)
                    putSerializable("data", adapter.data[position] as Serializable)
                    // These are the user's own posts, so DynamicActivity offers deleting them.
                    putInt("who", 1)
                })
            })
        }
        // The empty view shows whenever the adapter has no data, including after a failed refresh
        // clears it.
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setAdapter(mAdapter)
        // The first load runs only after mAdapter is set, since the response handler writes into
        // it.
        refresh()

        back.setOnClickListener {
            finish()
        }
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        val userId = SpUtils.getString(this, "userId", "")
        getData(userId, pageIndex, pageCount, true)
    }

    /**
     * The pageIndex parameter hides the field, so the error path uses this.pageIndex to step back
     * the field itself. A refresh replaces the adapter data, while load-more appends to it.
     */
    private fun getData(userId: String, pageIndex: Int, pageCount: Int, isRefresh: Boolean) {
        // A request failure stops the loading. A failed refresh clears the list, so the empty view
        // appears; a failed load-more keeps the list and steps the page back, so the next
        // load-more asks for the same page.
        val showError: (Throwable) -> Unit = {
            recycler_view.stopLoad()
            if (isRefresh) mAdapter.setNewData(null) else this.pageIndex--
        }
        // cached service instance, created on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        // This is the same preference value as userId, so both ids sent name the current user.
        val receiverUserId = SpUtils.getString(this, "userId", "")
        api.getDynamicList(userId, receiverUserId, "0", pageIndex, pageCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    recycler_view.stopLoad()
                    // A reply with any code other than "200" only stops the loading. The list and
                    // pageIndex stay as they were.
                    if (it.message.code == "200") run {
                        recycler_view.setTotalCount(it.totalCount)
                        if (isRefresh) {
                            mAdapter.setNewData(it.data)
                        } else {
                            mAdapter.addData(it.data)
                        }
                    }
                }, Consumer<Throwable> { showError(it) })
    }

    //增加或取消点赞
    internal fun addAndRemoveLikeData(state: Int, num: Int, pos: Int, objectId: String) {
        // With no stored user id, the login screen opens and no like request is sent.
        if (TextUtils.isEmpty(SpUtils.getString(this, "userId", ""))) {
            startActivity(Intent(this, LoginCodeActivity::class.java))
            return
        }
        // Errors are ignored, so the item keeps its old state and count.
        val showError: (Throwable) -> Unit = { }
        // cached service instance, created on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        val userId = SpUtils.getString(this, "userId", "")
        api.addLike(objectId, userId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    recycler_view.stopLoad()
                    if (it.message.code == "200") {
                        // pos was captured at click time. The precomputed state and num are
                        // written to that item only after the server replies "200".
                        mAdapter.refreshItem(pos, state, num)
                    }
                }, Consumer<Throwable> { showError(it) })
    }

}

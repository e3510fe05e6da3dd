/*
 * Shows a paged list of banquet halls for one area and opens HotelDetailActivity for a tapped row.
 * The secondary constructor stores the area id in the fragment's arguments, and it is read back on
 * each request. initView wires refresh and load-more to getList, which shares pageIndex and
 * pageCount with them. A refresh resets to page one and replaces the rows, while a load-more
 * advances the page and appends. Server and network failures are shown as toasts.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CommonCashBackAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_common_cash_back.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class CommonCashBackFragment() : BaseFragment() {
    // The area rides in the arguments, so a fragment the system rebuilds (through the constructor
    // without arguments) keeps it.
    constructor(areaId: String) : this() {
        arguments = Bundle().apply { putString("areaId", areaId) }
    }

    /**
     * Read from the arguments on each access. When no area was stored it is the empty string, and
     * requireArguments throws if there is no arguments bundle at all.
     */
    private val areaId: String get() = requireArguments().getString("areaId", "")

    private lateinit var mAdapter: CommonCashBackAdapter
    private var pageIndex = 1
    private var pageCount = 20

    override fun initView(view: View) {
        mAdapter = CommonCashBackAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                pageIndex += 1
                getList(areaId, pageIndex, pageCount,false)
            }

        })
        recycler_view.adapter = mAdapter
        refresh()
        // The row's banquetID goes out twice, as "id" and as "banquetID", and its prop travels
        // under the key "rate".
        mAdapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<HotelDetailActivity>(
                "id" to mAdapter.data[position].banquetID,
                "banquetID" to mAdapter.data[position].banquetID,
                "facilitatorId" to mAdapter.data[position].facilitatorId,
                "rate" to mAdapter.data[position].prop
            )
        }
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        getList(areaId, pageIndex, pageCount, true)
    }

    @SuppressLint("CheckResult")
    private fun getList(areaId: String, page: Int, pageCount: Int, isRefresh: Boolean) {

        // Reuse the cached API instance, creating and caching it on first use
        val apiClass = ApiService::class
        // The map is keyed by the KClass. An entry that is missing, or that is not an ApiService,
        // leads to a fresh create whose result then replaces it under the same key.
        val apiService = MainRetrofit.mApiMap[apiClass] as? ApiService
            ?: MainRetrofit.retrofit.create(apiClass.java).apply {
                MainRetrofit.mApiMap[apiClass] = this
            }
        apiService.getAllBanquetHallList(areaId, page, pageCount, "0", "0", "1")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
            .subscribe(Consumer {
                recycler_view.stopLoad()
                // Here the code is compared as the number 200. Any other code keeps the rows and
                // toasts the server's inform text.
                if (it.message.code == 200) {
                    recycler_view.setTotalCount(it.iTotalCount)
                    if (isRefresh) {
                        mAdapter.setNewData(it.data)
                    } else {
                        mAdapter.addData(it.data)
                    }

                } else {
                    requireActivity().toast(it.message.inform)
                }
            }, Consumer<Throwable> {
                recycler_view.stopLoad()
                // The page that failed is asked for again on the next load-more.
                if (!isRefresh) pageIndex--
                requireActivity().toast(ExceptionHandle.handleException(it))
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_cash_back

    /**
     * Left empty because the first page is already requested from initView through refresh.
     */
    override fun lazyLoad() {
    }
}

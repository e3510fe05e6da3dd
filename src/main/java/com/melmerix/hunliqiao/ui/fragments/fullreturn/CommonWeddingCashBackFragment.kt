/*
 * Shows a paged list of cash-back businesses for one area, requested from ApiService with "0" as
 * the last argument, and opens a business's detail screen when a row is tapped. initView builds
 * the adapter, wires the recycler view's refresh and load-more callbacks, and starts a first
 * refresh. Both callbacks end in getList, which replaces the adapter's data on refresh and appends
 * to it on load-more. pageIndex is shared state: load-more bumps it before asking, refresh resets
 * it to 1, and a failed load-more rolls it back.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CommonWeddingCashBackAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.ui.activities.home.BusinessDetailActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_common_cash_back.*
import org.jetbrains.anko.startActivity
import android.view.View

class CommonWeddingCashBackFragment() : BaseFragment() {
    // The area rides in the arguments, so a fragment the system rebuilds (through the constructor
    // without arguments) keeps it.
    constructor(areaId: String) : this() {
        arguments = Bundle().apply { putString("areaId", areaId) }
    }

    /**
     * Read from the arguments on each use rather than stored; requireArguments throws if the
     * fragment has no arguments bundle.
     */
    private val areaId: String get() = requireArguments().getString("areaId", "")

    private lateinit var mAdapter: CommonWeddingCashBackAdapter
    private var pageIndex = 1

    private var pageCount = 20

    override fun initView(view: View) {
        mAdapter = CommonWeddingCashBackAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onLoadMore() {
                // The pre-increment asks for the next page. After a refresh pageIndex is 1, so the
                // first load-more requests page 2 and leaves pageIndex at 2.
                getList(areaId, ++pageIndex, pageCount, false)
            }

            override fun onRefresh() {
                refresh()
            }

        })
        recycler_view.adapter = mAdapter
        refresh()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<BusinessDetailActivity>(
                "fId" to mAdapter.data[position].id,
                "fUserId" to mAdapter.data[position].id,
                "rate" to mAdapter.data[position].proportion
            )
        }
    }

    private fun refresh() {
        // Restarts paging at page 1 with 20 rows per page before the list is replaced.
        pageIndex = 1
        pageCount = 20
        getList(areaId, pageIndex, pageCount, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_cash_back
    }

    private fun getList(areaId: String, page: Int, pageCount: Int, isRefresh: Boolean) {
        // The request is subscribed on the IO scheduler and its result observed on the main
        // thread, so the callbacks can touch the recycler view and show toasts; bindToLifecycle
        // ties the subscription to the fragment's lifecycle.
        ApiService::class.request()
            .getCashbackFacilitatorList(areaId, page, pageCount, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({
                // Stops the loading state for every reply, whether or not its code is 200.
                recycler_view.stopLoad()
                // With any code other than 200 the list is left untouched and the reply's inform
                // text is shown instead.
                if (it.message.code == 200) {
                    recycler_view.setTotalCount(it.totalCount)
                    if (isRefresh) {
                        mAdapter.setNewData(it.data)
                    } else {
                        mAdapter.addData(it.data)
                    }
                } else {
                    Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                }
            },
                {
                    recycler_view.stopLoad()
                    // The page that failed is asked for again on the next load-more.
                    if (!isRefresh) pageIndex--
                    Toast.makeText(requireActivity(), ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })

    }

    override fun lazyLoad() {
    }

}

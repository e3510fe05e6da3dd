/*
 * Shows a paged list of allocation records for the signed-in user, filtered by the phone text in
 * the search field. initView wires pull-to-refresh, load-more and the search key to refresh and
 * getList, which all share pageIndex and pageCount. A refresh resets to page one and replaces the
 * rows, while a load-more advances the page and appends. Tapping a row opens
 * AllocationDetailActivity, and tapping its tv_can_allocation child opens
 * ContinueAllocationActivity; each is handed the row's bean under "allocationBean".
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.view.View
import android.view.inputmethod.EditorInfo

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AllocationRecordAdapter
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.income.AllocationDetailActivity
import com.melmerix.hunliqiao.ui.activities.income.ContinueAllocationActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_allocation_record.*

import org.jetbrains.anko.startActivity

class AllocationRecordFragment : BaseFragment() {

    private var mAdapter: AllocationRecordAdapter? = null
    /**
     * Page last asked for, starting at 1. Load-more raises it before the request and a failed
     * load-more lowers it again, so on page 2 a load-more asks for page 3 and a failure returns it
     * to 2.
     */
    private var pageIndex = 1
    private var pageCount = 20

    override fun initView(view: View) {
        mAdapter = AllocationRecordAdapter()
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                pageIndex += 1
                getList(pageIndex, pageCount,false)
            }

        })
        recycler_view.adapter = mAdapter
        refresh()
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_can_allocation -> {
                    val bean = mAdapter!!.getItem(position)
                    requireActivity().startActivity<ContinueAllocationActivity>(
                        "allocationBean" to bean
                    )
                }
            }
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<AllocationDetailActivity>(
                "allocationBean" to mAdapter!!.data[position]
            )
        }
        mAdapter?.setEmptyView(R.layout.layout_empty_view, recycler_view)
        et_search_phone.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
            }
            // Returning false leaves the key to its default handling after the refresh has
            // started.
            return@setOnEditorActionListener false
        }
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        getList(pageIndex, pageCount, true)
    }

    /**
     * The parameter pageIndex shadows the field, so the failure branch writes this.pageIndex. The
     * user id comes from SpUtils with an empty default, and the phone filter is read from the
     * field at call time, so each page uses the text present when it is asked for.
     */
    private fun getList(pageIndex: Int, pageCount: Int, isRefresh: Boolean) {

        val userId = SpUtils.getString(context, "userId", "")
        MainRetrofit.apiService.getAllocationRecordList(userId, et_search_phone.text.toString(), pageIndex, pageCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Ends with the view, so a late answer never reaches views that are gone.
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe({ t ->
                recycler_view.stopLoad()
                // Only the code "200" fills the list; any other code just stops loading and leaves
                // the rows as they were.
                if (t.message.code == "200") {
                    recycler_view.setTotalCount(t.iTotalCount)
                    if (isRefresh) {
                        mAdapter!!.setNewData(t.data)
                    } else {
                        mAdapter!!.addData(t.data)
                    }
                }
            }, {
                recycler_view.stopLoad()
                // The page that failed is asked for again on the next load-more.
                if (!isRefresh) this.pageIndex -= 1
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_allocation_record

    override fun lazyLoad() {
    }
}

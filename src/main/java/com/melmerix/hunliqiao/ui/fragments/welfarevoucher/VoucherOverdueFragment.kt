/*
 * Shows a paged voucher list from the server in a load-more recycler view, with status argument
 * "2" and no item click handling. initView sets up the adapter and callbacks and then triggers a
 * refresh. Every load goes through getList: a refresh resets to page 1 and replaces the data, and
 * a load-more increments the shared pageIndex and appends.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.VoucherOverdueAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultShopInfo
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_voucher.*

class VoucherOverdueFragment : BaseFragment(){

    // 1-based page to request next; refresh sets it to 1, load-more raises it, and a failed
    // load-more lowers it again.
    private var pageIndex:Int = 1
    // Page size; it is reset to 20 on every refresh.
    private var pageCount:Int = 20
    private lateinit var mAdapter: VoucherOverdueAdapter
    companion object {
        fun newInstance() = VoucherOverdueFragment()
    }

    override fun initView(view: View) {

        mAdapter =  VoucherOverdueAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view,  recycler_view)

        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // Raised before calling getList, so a list showing page 1 requests page 2.
                pageIndex++
                getList(pageIndex, pageCount, false)
            }

        })
        recycler_view.adapter = mAdapter
        // The initial load starts here rather than in lazyLoad.
        refresh()
    }

    private fun refresh(){
        pageIndex = 1
        pageCount = 20
        getList(pageIndex, pageCount, true)
    }
    // The parameters shadow the fields, so the error path writes this.pageIndex.
    private fun getList(pageIndex: Int, pageCount: Int, isRefresh: Boolean) {
        // Reuse the cached ApiService instance, creating and caching it on first use
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        service
            .getVoucherHaveList(SpUtils.getString(context, "userId", ""), pageIndex, pageCount, "2")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
            .subscribe({
                val result: ResultShopInfo = it
                recycler_view.stopLoad()
                // A non-"200" code toasts the server's inform text and keeps the current list.
                if (result.message.code == "200") {
                    recycler_view.setTotalCount(result.iTotalCount)
                    if (isRefresh)
                        // A refresh swaps in the new page; a load-more appends to the rows already
                        // shown.
                        mAdapter.setNewData(result.data)
                    else
                        mAdapter.addData(result.data)
                } else{
                    Toast.makeText(requireActivity(), result.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, {
                // A failed load-more steps the page back so the next one asks for it again.
                recycler_view.stopLoad()
                if (!isRefresh) this.pageIndex--
                Toast.makeText(requireActivity(), ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    override fun getLayoutId() = R.layout.fragment_voucher

    override fun lazyLoad() {
    }

}

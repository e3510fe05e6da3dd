/*
 * Shows a paged voucher list loaded from the server in a load-more recycler view, and opens the
 * shop order detail screen when an item's use button is tapped. initView builds the adapter, wires
 * the refresh and load-more callbacks to getList, and starts the first refresh. getList requests
 * one page for the stored userId with status argument "0". A refresh goes back to page 1 and
 * replaces the list. A load-more first increments the shared pageIndex and then appends the new
 * page.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.VoucherNotAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultShopInfo
import com.melmerix.hunliqiao.ui.activities.OrderDetailShopActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_voucher.*

import org.jetbrains.anko.internals.AnkoInternals

class VoucherNotFragment : BaseFragment() {

    /**
     * 1-based number of the next page to request; refresh, load-more and the error path of getList
     * all change it.
     */
    private var pageIndex:Int = 1
    /**
     * Page size sent with every request; only refresh assigns it, always back to 20.
     */
    private var pageCount:Int = 20
    private lateinit var mAdapter: VoucherNotAdapter

    override fun initView(view: View) {
        mAdapter =  VoucherNotAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view,  recycler_view)

        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // Incremented before the request, so after a refresh has loaded page 1 this asks
                // for page 2.
                pageIndex++
                getList(pageIndex, pageCount, false)
            }

        })
        recycler_view.adapter = mAdapter
        // The first page loads as soon as the view is set up, which is why lazyLoad stays empty.
        refresh()
        mAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tv_use_btn -> {
                        // The tapped row's id goes out as the "shopId" extra, and position indexes
                        // the adapter's current data list.
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            OrderDetailShopActivity::class.java,
                            arrayOf("shopId" to mAdapter.data.get(position).id)
                        )
                    }
                }
            }
    }

    private fun refresh(){
        pageIndex = 1
        pageCount = 20
        // Passing true makes a successful response replace the list instead of appending to it.
        getList(pageIndex, pageCount, true)
    }
    /**
     * The parameters shadow the fields of the same name, so the error handler must write
     * this.pageIndex to change the field.
     */
    private fun getList(pageIndex: Int, pageCount: Int, isRefresh: Boolean) {
        // Reuse the cached ApiService instance, creating and caching it on first use
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        service
            .getVoucherHaveList(SpUtils.getString(context, "userId", ""), pageIndex, pageCount, "0")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
            .subscribe({
                val result: ResultShopInfo = it
                // Loading stops before the code check, so both success and a server-side error end
                // the spinner.
                recycler_view.stopLoad()
                // Only code "200" counts as success; any other code shows the server's inform text
                // and leaves the list unchanged.
                if (result.message.code == "200") {
                    recycler_view.setTotalCount(result.iTotalCount)
                    if (isRefresh)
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

    companion object {
        fun newInstance() = VoucherNotFragment()
    }

    override fun getLayoutId() = R.layout.fragment_voucher

    override fun lazyLoad() {
    }

}

/*
 * Lists the user's vouchers page by page, 20 at a time, with Retrofit and RxJava in a
 * pull-to-refresh recycler view that shows an empty layout when there is nothing to show.
 * pageIndex is the shared paging state: refresh resets it to 1 and replaces the data, and
 * load-more increments it and appends. Each request runs on the io scheduler, is delivered on the
 * main thread, and stops the loader before its result is handled.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.VoucherHaveAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoucherHaveFragment : BaseFragment(){
    private lateinit var mHaveAdapter:VoucherHaveAdapter
    /**
     * 1-based number of the last page requested. The error handler rolls it back so it stays in
     * step with the loaded data.
     */
    private var pageIndex = 1
    private var pageCount = 20
    override fun getLayoutId(): Int {
        return R.layout.fragment_voucher
    }

    override fun initView(view: View) {
        mHaveAdapter = VoucherHaveAdapter()
        mHaveAdapter.setEmptyView(R.layout.layout_empty_view,requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view))
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setLoadChangeListener(object :
            MyLoadRecyclerView.OnLoadChangeListener{
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                //当上拉加载更多时，请求数据
                pageIndex++
                getList(pageIndex, pageCount, false)
            }

        })
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).adapter = mHaveAdapter
        refresh()
    }

    override fun lazyLoad() {
    }

    private fun refresh(){
        pageIndex = 1
        pageCount = 20
        getList(pageIndex,pageCount,true)
    }

    private fun getList(index : Int, count : Int, isRefresh: Boolean){
        // 从缓存中取接口实例，没有则创建并缓存
        val apiClass = ApiService::class
        // Reuses the service stored in MainRetrofit.mApiMap under ApiService's class. If it is
        // missing, a new one is created and stored so later calls share it.
        val service = (MainRetrofit.mApiMap[apiClass] as? ApiService)
            ?: MainRetrofit.retrofit.create(apiClass.java).apply {
                MainRetrofit.mApiMap[apiClass] = this
            }
        service
            .getVoucherHaveList(SpUtils.getString(context,"userId",""),index,count,"1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({ mResultShopInfo ->
                //停止刷新
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                if (mResultShopInfo.message.code == "200") {
                    requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setTotalCount(mResultShopInfo.iTotalCount)
                    // A refresh replaces the list, while load-more appends the new page after the
                    // rows already shown.
                    if (isRefresh){
                        mHaveAdapter.setNewData(mResultShopInfo.data)
                    } else {
                        mHaveAdapter.addData(mResultShopInfo.data)
                    }
                } else {
                    Toast.makeText(
                        requireActivity(),
                        mResultShopInfo.message.inform,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }, {
                // 请求出错时停止刷新并提示；加载更多失败时页码退回，下次再取同一页
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                // Example: after two load-mores pageIndex is 3. If that call fails it drops back
                // to 2, so the next load-more asks for page 3 again. A failed refresh leaves
                // pageIndex at 1.
                if (!isRefresh) pageIndex--
                Toast.makeText(requireActivity(), ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }
    companion object{
        fun newInstance() : VoucherHaveFragment{
            return VoucherHaveFragment()
        }
    }
}

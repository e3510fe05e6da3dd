/*
 * Lists the discounts for one fId, loading once when the view is built and again on each
 * pull-to-refresh. A successful reply fills the adapter and, from the same items, a list of
 * captions. Tapping a row opens PhotoActivity with that whole caption list and the tapped
 * position, so the two lists must stay in the same order.
 */
package com.melmerix.hunliqiao.ui.fragments.business

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BusinessDiscountAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.BusinessDiscountBean
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_business_detail.*

import org.jetbrains.anko.startActivity

class BusinessDiscountFragment() : BaseFragment(){

    // Kept in the arguments, so the fragment the system recreates (after a rotation or a
    // restored process) through the no-argument constructor has it too.
    constructor(fId: String) : this() {
        arguments = Bundle().apply { putString("fId", fId) }
    }

    private val fId: String get() = requireArguments().getString("fId")!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_detail
    }

    private lateinit var mAdapter: BusinessDiscountAdapter
    /**
     * One caption per discount item, in adapter order; empty until the first successful reply.
     */
    private var mImgList: ArrayList<String> = ArrayList()

    override fun initView(view: View) {
        mAdapter = BusinessDiscountAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view,recycler_view)

        recycler_view.setLoadChangeListener(object :MyLoadRecyclerView.OnLoadChangeListener{
            // Left empty, so reaching the end requests nothing more; only a refresh reloads.
            override fun onLoadMore() {

            }

            override fun onRefresh() {
                getBusinessDiscountData()
            }
        })
        recycler_view.adapter = mAdapter

        getBusinessDiscountData()

        // The row position is sent as "now" and indexes mImgList, which lines up with the rows
        // because both are filled from the same it.data in the same order.
        mAdapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<PhotoActivity>("imgs" to mImgList,"now" to position)
        }
    }

    override fun lazyLoad() {

    }

    private fun getBusinessDiscountData(){
        // The request runs on an IO thread and the reply is handled on the main thread, where
        // views and Toast can be touched.
        MainRetrofit.getApi<ApiService>()
                .businessDiscount(fId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(Consumer<BusinessDiscountBean> {
                    recycler_view.stopLoad()
                    // Here the code is compared as the number 200, not as a string.
                    if (200 == it.message.code) {
                        mAdapter.setNewData(it.data)
                        // Cleared before refilling so a refresh replaces the captions; a reply of
                        // 3 items followed by a refresh with 2 leaves 2 entries, not 5.
                        mImgList.clear()
                        for (bean in it.data){
                            mImgList.add(bean.caption)
                        }
                    }else{
                        // A non-200 reply leaves both the rows and the captions from the last
                        // success in place.
                        Toast.makeText(requireActivity(), it.message.inform,Toast.LENGTH_SHORT).show()
                    }
                },Consumer<Throwable> { ex ->
                    Toast.makeText(requireActivity(), ExceptionHandle.handleException(ex),Toast.LENGTH_SHORT).show()
                })
    }
}

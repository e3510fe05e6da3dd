/*
 * Shows the cases for one fId in a list that loads once when the view is built and again on each
 * pull-to-refresh. getCaseData requests on an IO thread and handles the reply on the main thread,
 * where it replaces the adapter's rows or shows the server's message. Tapping a row opens
 * CaseDetailActivity for that case.
 */
package com.melmerix.hunliqiao.ui.fragments.business

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BusinessCaseAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultGetCase
import com.melmerix.hunliqiao.ui.activities.wedding.CaseDetailActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_business_detail.*

import org.jetbrains.anko.startActivity

class BusinessCaseFragment() : BaseFragment(){

    // Kept in the arguments, so the fragment the system recreates (after a rotation or a
    // restored process) through the no-argument constructor has it too.
    constructor(fId: String) : this() {
        arguments = Bundle().apply { putString("fId", fId) }
    }

    /**
     * Read from the arguments on each access; requireArguments throws if none were set and the !!
     * throws if the key is absent.
     */
    private val fId: String get() = requireArguments().getString("fId")!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_detail
    }

    private lateinit var mAdapter: BusinessCaseAdapter

    override fun initView(view: View) {
        mAdapter = BusinessCaseAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view,recycler_view)

        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            // Left empty, so reaching the end requests nothing more; only a refresh reloads the
            // list.
            override fun onLoadMore() {

            }

            override fun onRefresh() {
                getCaseData()
            }
        })
        // position indexes mAdapter.data, which setNewData replaces, so the tap reads the case
        // shown in that row.
        mAdapter.setOnItemClickListener{ _, _, position ->
            requireActivity().startActivity<CaseDetailActivity>("id" to mAdapter.data[position].caseID,"fId" to fId)
        }
        recycler_view.adapter = mAdapter

        getCaseData()
    }

    override fun lazyLoad() {

    }

    private fun getCaseData(){
        // subscribeOn runs the request on an IO thread; observeOn moves the result to the main
        // thread, where views and Toast can be touched.
        MainRetrofit.getApi<ApiService>()
                .caseInfoInfoList(fId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(Consumer<ResultGetCase> {
                    recycler_view.stopLoad()
                    // The code is compared as the string "200"; any other code keeps the previous
                    // rows and shows the inform text.
                    if ("200" == it.message.code) {
                        mAdapter.setNewData(it.data)
                    }else{
                        Toast.makeText(requireActivity(), it.message.inform,Toast.LENGTH_SHORT).show()
                    }
                }, Consumer<Throwable> { ex ->
                    recycler_view.stopLoad()
                    Toast.makeText(requireActivity(), ExceptionHandle.handleException(ex),Toast.LENGTH_SHORT).show()
                })

    }
}

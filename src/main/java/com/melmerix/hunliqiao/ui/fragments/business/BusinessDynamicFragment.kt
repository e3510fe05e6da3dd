package com.melmerix.hunliqiao.ui.fragments.business

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BusinessDynamicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_business_detail.*

class BusinessDynamicFragment() : BaseFragment() {

    // Kept in the arguments, so the fragment the system recreates (after a rotation or a
    // restored process) through the no-argument constructor has it too.
    constructor(mBusinessUserId : String) : this() {
        arguments = Bundle().apply { putString("mBusinessUserId", mBusinessUserId) }
    }

    private val mBusinessUserId : String get() = requireArguments().getString("mBusinessUserId")!!

    private lateinit var mAdapter : BusinessDynamicAdapter

    // Pages are 1-based. refresh() resets to 1 and each load-more asks for the next page of
    // pageCount items, so the third request fetches page 3.
    private var pageIndex : Int = 1
    private var pageCount : Int = 20

    override fun initView(view: View) {
        mAdapter = BusinessDynamicAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onLoadMore() {
                // Advanced before the request, and rolled back when that page fails.
                pageIndex++
                getData("00000000-0000-0000-0000-000000000000",pageIndex,pageCount,false)
            }

            override fun onRefresh() {
                refresh()
            }

        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context,DynamicActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("type",mAdapter.data[position].fileType)
            bundle.putSerializable("data",mAdapter.data[position])
            intent.putExtras(bundle)
            startActivity(intent)

        }
        recycler_view.setAdapter(mAdapter)
        // Runs last so the adapter and load listener are wired before the first response arrives.
        refresh()
    }

    private fun refresh(){
        pageIndex = 1
        pageCount = 20
        getData("00000000-0000-0000-0000-000000000000",pageIndex,pageCount,true)
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_business_detail
    }

    // isRefresh replaces the list, otherwise the page is appended. The loading indicator is
    // stopped on every response, failures included.
    private fun getData(userId:String,pageIndex:Int,pageCount:Int,isRefresh:Boolean){
        // cached ApiService instance, created and stored on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        // subscribeOn moves the request to the IO pool wherever it sits. observeOn returns results
        // to the main thread. bindToLifecycle drops them once the fragment's lifecycle ends.
        api
            .getDynamicList(userId,mBusinessUserId,"0",pageIndex,pageCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer { it ->
                recycler_view.stopLoad()
                // The code is compared as a string. Any other code leaves the list and total count
                // unchanged.
                if(it.message.code == "200"){
                    recycler_view.setTotalCount(it.totalCount)
                    if(isRefresh)
                        mAdapter.setNewData(it.data)
                    else
                        mAdapter.addData(it.data)
                } else if (!isRefresh) this.pageIndex--
            },
                Consumer<Throwable> {
                    // A failed refresh empties the list; a failed load-more keeps the pages shown.
                    recycler_view.stopLoad()
                    if (isRefresh) mAdapter.setNewData(null) else this.pageIndex--
                }
            )
    }

    private fun addAndRemoveLikeData(state:Int,num:Int,pos:Int,objectId:String){
        // cached ApiService instance, created and stored on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        // The stored userId defaults to an empty string when none is saved.
        api
            .addLike(objectId, SpUtils.getString(context, "userId",""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer { it ->
                recycler_view.stopLoad()
                if(it.message.code == "200"){
                }
            },
                Consumer<Throwable> {
                    // A failed like leaves the list as it was.
                }
            )
    }
}

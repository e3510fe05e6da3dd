/*
 * Shows a paged, pull-to-refresh list of articles for one weddingInformationId and opens a tapped
 * article in NewArticleActivity. initView builds the adapter, routes the recycler view's refresh
 * and load-more events into getData, and starts the first load. getData fetches a page on an io
 * thread and, back on the main thread, either replaces the list or appends to it. The listener and
 * refresh share pageIndex.
 */
package com.melmerix.hunliqiao.ui.fragments.community

import android.view.View

import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CarefullyChosenChildAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.community.NewArticleActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_carefully_chosen_child.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.toast

class CarefullyChosenChildFragment(private val weddingInformationId: String) : BaseFragment() {

    private lateinit var mAdapter : CarefullyChosenChildAdapter

    private var pageIndex : Int = 1
    private var pageCount : Int = 20

    override fun initView(view: View) {
        mAdapter =
                CarefullyChosenChildAdapter()
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onLoadMore() {
                // Advanced before the request; neither failure path in getData moves it back.
                pageIndex++
                getData(pageIndex,pageCount,false)
            }

            override fun onRefresh() {
                refresh()
            }

        })
        recycler_view.setAdapter(mAdapter)
        // The article ID is passed under the "news" key.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<NewArticleActivity>("news" to mAdapter.data[position].informationArticleID)
        }
        refresh()
    }

    /**
     * Restarts at page 1 with 20 items; passing true makes getData replace the whole list.
     */
    private fun refresh(){
        pageIndex = 1
        pageCount = 20
        getData(pageIndex,pageCount,true)
    }

    override fun lazyLoad() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_carefully_chosen_child
    }

    private fun getData(pageIndex:Int,pageCount:Int,isRefresh:Boolean){
        // cached ApiService instance, created and stored on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        api
            .getInformationArticleList(weddingInformationId,"",pageIndex,pageCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer { it ->
                recycler_view.stopLoad()
                // The code is compared as a number here; any other value shows the server's inform
                // text as a toast and leaves the list unchanged.
                if(it.message.code == 200){
                    recycler_view.setTotalCount(it.totalCount)
                    // A refresh replaces the rows, and a later page is appended after those
                    // already shown.
                    if(isRefresh)
                        mAdapter.setNewData(it.data)
                    else
                        mAdapter.addData(it.data)
                }else{
                    toast(it.message.inform)
                }
            },
                Consumer<Throwable> {
                    // A failed request only stops the loading indicator, keeping the rows already
                    // shown.
                    recycler_view.stopLoad()
                }
            )
    }

}

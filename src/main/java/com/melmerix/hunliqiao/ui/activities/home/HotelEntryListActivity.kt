/*
 * Lists the hotel entries tied to the logged-in user, fetched by userId through
 * getHotalBannerInfoList. The same getData serves the first load and every pull-to-refresh. Each
 * successful response replaces the whole list, because loading more does nothing and there is no
 * paging. Failures are shown as a toast.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.HotelEntryAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.HotelEntryBean
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_hotel_entry_list.*
import org.jetbrains.anko.toast

class HotelEntryListActivity : BaseActivity() {
    private lateinit var mAdapter: HotelEntryAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_hotel_entry_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = HotelEntryAdapter()
        backTo.setOnClickListener {
            finish()
        }
        // Only refresh is wired; onLoadMore is left empty, so the whole list arrives in one
        // response.
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                // The userId is read again on each refresh. An empty string from a missing login
                // is still sent as the id.
                val string = SpUtils.getString(this@HotelEntryListActivity, "userId", "")
                getData(string)
            }

            override fun onLoadMore() {
            }

        })
        recycler_view.setAdapter(mAdapter)
        val string = SpUtils.getString(this@HotelEntryListActivity, "userId", "")
        getData(string)
    }

    private fun getData(id:String){
        // reuse the cached ApiService, creating and caching it on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }
        api.getHotalBannerInfoList(id).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).compose(bindToLifecycle())
            .subscribe(Consumer<HotelEntryBean>{bean ->
                recycler_view.stopLoad()
                // Here the code is compared as a number, unlike the banquet list's string check.
                // setNewData replaces every row.
                if(bean.message.code==200){
                    mAdapter.setNewData(bean.result)
                }else {
                    // A rejected response keeps the old rows and shows the server's inform text.
                    toast(bean.message.inform)

                }
            },Consumer<Throwable>{
                // The load indicator is stopped on failure too, before the error message is shown.
                recycler_view.stopLoad()
                toast(ExceptionHandle.handleException(it))
            })
    }
}

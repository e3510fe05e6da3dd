/*
 * Shows a paged list of banquet halls for the date, table count and area passed in the intent,
 * fetched through ApiService.getHotelBanquetlList_1. Refresh and load-more from MyLoadRecyclerView
 * both go through getData. getData replaces the adapter data on a refresh and appends it on a
 * load-more. The pageIndex field is shared by both paths, so a failed load-more has to step it
 * back. Row taps open the offer page, the hall detail or booking screens; booking first requires a
 * stored userId.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.FindBanquetHallAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultHomeReveseList
import com.melmerix.hunliqiao.ui.activities.TehuiActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_find_banquet_hall.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.text.SimpleDateFormat
import java.util.Locale

class FindBanquetHallActivity : BaseActivity(){
    private lateinit var mAdapter: FindBanquetHallAdapter
    /**
     * Last page number asked for: refresh sets it to 1 and each load-more adds one before its
     * request.
     */
    private var pageIndex =1
    private var pageCount = 20
    override fun getLayoutId(): Int {
        return R.layout.activity_find_banquet_hall
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // With no "time" extra the search uses the current moment; the same millis feed the
        // heading, the request date and the offer page.
        val time = intent.getLongExtra("time",System.currentTimeMillis())
        val tableNum = intent.getStringExtra("tableNum")
        val areaId = intent.getStringExtra("areaId")
        // Heading is the localized date followed by four spaces, the table count and the table
        // unit.
        date_table.text =   SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(time)+"    $tableNum"+"桌"
        val paramsTime =   SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time)
        // Same pattern as paramsTime, so booking receives exactly the date string the list was
        // searched with.
        val  paramsHotelTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time)
        mAdapter = FindBanquetHallAdapter()
        mAdapter.setEmptyView(R.layout.layout_empty_view,recycler)
        recycler.setLoadChangeListener(object :MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
              refresh(paramsTime,tableNum,areaId)

            }

            override fun onLoadMore() {
                // Page number is bumped before the request; refresh() resets it to 1, so the first
                // load-more asks for page 2. A failed load-more steps it back, so that page is
                // asked for again.
                ++pageIndex
                getData(paramsTime,tableNum,areaId,pageIndex,pageCount,false)

            }

        })
        recycler.setAdapter(mAdapter)
        // The first load runs as a refresh, so page 1 replaces whatever the adapter holds.
        refresh(paramsTime,tableNum,areaId)
        // A tap elsewhere on the row opens the hall's offer page for the searched date.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity<TehuiActivity>(Pair("id", mAdapter.data[position].id), Pair("time", time))
        }
        mAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when(view.id){
                    R.id.cv_content->{
                        // The row's id is passed under both "id" and "banquetID", with a fixed
                        // rate string.
                        startActivity<HotelDetailActivity>(Pair("id", mAdapter.data[position].id),Pair("banquetID", mAdapter.data[position].id),Pair("rate","0.0"))

                    }
                    R.id.reserve->{
                        // With no stored userId the login screen opens instead, and nothing more
                        // happens on this tap.
                        if(TextUtils.isEmpty(SpUtils.getString(this@FindBanquetHallActivity,"userId",""))){
                            startActivity<LoginCodeActivity>()
                            return
                        }
                        // The name must hold exactly one dash: "A-B" books with hotel "A" and hall
                        // "B"; "A-B-C" or a name without a dash gives a size other than 2 and
                        // opens nothing.
                        val nameSplit = mAdapter.data[position].name.split("-")
                        if(nameSplit.size==2){
                            startActivity<BookingInfoActivity>(Pair("id", mAdapter.data[position].id),Pair("hotelName", nameSplit[0]),Pair("tingName",nameSplit[1]),Pair("Date", paramsHotelTime),Pair("TableNum",tableNum))
                        }
                    }
                }
            }
        })
        back.setOnClickListener {
            finish()
        }
    }

    //刷新
    private fun refresh(time:String,tabNum:String,areaId:String) {
        pageIndex = 1
        // Page size is reset as well, keeping every request at 20 rows.
        pageCount = 20
         getData(time,tabNum,areaId,pageIndex,pageCount,true)
    }
    /**
     * The pageIndex and pageCount parameters shadow the fields, so the body must use
     * this.pageIndex to change the shared counter.
     */
    private fun getData(time:String,tabNum:String,areaId:String,pageIndex:Int,pageCount:Int,isrefresh:Boolean){
        // reuse the cached ApiService, creating and caching it on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }
        // The request runs on the io scheduler and results are delivered on the main thread. It is
        // composed with the base activity's bindToLifecycle.
        api.getHotelBanquetlList_1(time,tabNum,areaId,pageIndex,pageCount).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).compose(bindToLifecycle())
            .subscribe(Consumer<ResultHomeReveseList> {r->
                recycler.stopLoad()
                // The code is compared as a string. A non-"200" refresh leaves the list unchanged
                // and shows nothing.
                if(r.message.code=="200"){
                    recycler.setTotalCount(r.total)
                    if(isrefresh){
                        mAdapter.setNewData(r.data)
                    }else{
                        mAdapter.addData(r.data)
                    }

                }else if(!isrefresh){
                    this.pageIndex--
                }

            }, Consumer<Throwable> {
                recycler.stopLoad()
                // Errors are handled like a rejected response: load-more rolls the page back, and
                // the stop-load call keeps the spinner from hanging.
                if(!isrefresh) this.pageIndex--
                toast(ExceptionHandle.handleException(it))
            }

            )
    }

}

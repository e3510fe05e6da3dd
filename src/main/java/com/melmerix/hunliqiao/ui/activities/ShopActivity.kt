/*
 * Lists shops fetched for the "phone" and "Type" extras and hands the chosen one back through
 * EventBus. Tapping a row posts that row's object to the default bus and closes the screen, so a
 * subscriber for that type has to be registered before this screen opens. The empty-view layout
 * shows until data arrives.
 */
package com.melmerix.hunliqiao.ui.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.ShopAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_shop.*
import org.greenrobot.eventbus.EventBus

class ShopActivity : BaseActivity() {
    private lateinit var mAdapter: ShopAdapter
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = ShopAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // This layout stays visible while the list is empty: while the request is pending, after a
        // non-200 code, and after an error.
        mAdapter.setEmptyView(R.layout.layout_empty_view,recycler_view)
        val phone = intent.getStringExtra("phone")
        val type=intent.getStringExtra("Type")
        getData(phone,type)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter.data[position]
            EventBus.getDefault().post(data)
            finish()
        }
        img_back.setOnClickListener{
            finish()
        }
    }

    private fun getData(id: String,type:String) {
        // Cached Retrofit service, created and stored on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                    MainRetrofit.mApiMap[ApiService::class] = this
                }
        // Same threading as elsewhere: network work on io, the result on the main thread, disposed
        // with the activity's lifecycle.
        api.getShopData(id,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    val status =it.message
                    // Here the code is compared as the number 200; for any other value the list
                    // stays as it was.
                    if (status.code==200){
                        // setNewData replaces the whole list rather than appending to it.
                        mAdapter.setNewData(it.data)
                    }
                }, {})
    }

    override fun getLayoutId() = R.layout.activity_shop
}

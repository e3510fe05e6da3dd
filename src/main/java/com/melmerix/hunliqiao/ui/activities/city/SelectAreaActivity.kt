/*
 * Shows the regions under the id passed in the "RegionId" extra, and reports the one the user
 * taps. initView sets up the list, and getArea then loads the child regions of that id. A tap
 * posts a SelectAreaEvent tagged "hotel" with the chosen item, then closes the screen. The
 * province and city screens listen for that event and close too, which ends the whole picker
 * chain.
 */
package com.melmerix.hunliqiao.ui.activities.city

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.SelectAreaAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_select_privince.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class SelectAreaActivity : BaseActivity() {

    /**
     * Nullable because it is only created in initView. Both the click listener and the fetch
     * callback read it.
     */
    private var mAdapter: SelectAreaAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_privince
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The !! throws if the caller started this screen without a "RegionId" string extra, or
        // passed a null id.
        val mAreaId = intent.getStringExtra("RegionId")!!

        val layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        mAdapter = SelectAreaAdapter()
        recycler_view.adapter = mAdapter

        getArea(mAreaId)

        // Posting before finish lets the province and city screens below receive the event and
        // close themselves.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(SelectAreaEvent("hotel", mAdapter?.getItem(position)))
            finish()
        }
        activity_city_return_layout.setOnClickListener {
            finish()
        }
    }

    /**
     * Gets the service from the MainRetrofit.mApiMap cache, keyed by class, instead of using
     * MainRetrofit.apiService.
     */
    private fun getArea(areaId: String) {
        // Reuse the cached service instance, creating and caching it on first use
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                    MainRetrofit.mApiMap[ApiService::class] = this
                }
        // subscribeOn still moves the request onto the IO scheduler even though it comes after
        // observeOn, and results arrive on the main thread.
        apiService
                .getArea(areaId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<AreaBean>())
                .subscribe(
                        { it ->
                            val msg = it.message
                            // Any other code leaves the list empty with no message. Only errors
                            // raised by the stream reach the toast.
                            if (msg.code == 200){
                                mAdapter?.setNewData(it.data)
                            }
                        },
                        {
                            toast(ExceptionHandle.handleException(it))
                        }
                )
    }
}

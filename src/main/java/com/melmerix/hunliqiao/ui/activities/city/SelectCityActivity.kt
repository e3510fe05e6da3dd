/*
 * This is the middle step of the region picker. It lists the children of the "RegionId" passed in
 * by the province screen. Tapping a row opens the area screen for that row's id and posts the
 * row's id and name as a SelectCityBean. This screen stays open beneath the area screen. It
 * registers with EventBus in initView, unregisters in onDestroy, and finishes when the area screen
 * posts a SelectAreaEvent.
 */
package com.melmerix.hunliqiao.ui.activities.city

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.SelectAreaAdapter
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.event.SelectCityBean
import com.melmerix.hunliqiao.model.AreaBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_select_privince.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SelectCityActivity : BaseActivity() {

    private var mAdapter: SelectAreaAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_select_privince
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A tapped province row with a null regionId arrives here as a missing extra, so this !!
        // throws.
        val mAreaId = intent.getStringExtra("RegionId")!!

        val layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        mAdapter = SelectAreaAdapter()
        recycler_view.adapter = mAdapter

        getCity(mAreaId)

        // The screen is not finished here, so pressing back from the area screen returns to this
        // list.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            startActivity<SelectAreaActivity>("RegionId" to mAdapter?.getItem(position)?.regionId)
            // Posted right after the area screen is launched, so listeners learn the city before
            // any area is chosen.
            EventBus.getDefault().post(SelectCityBean(mAdapter?.getItem(position)?.regionId, mAdapter?.getItem(position)?.regionName))
        }
        // Must be paired with the unregister in onDestroy, otherwise the bus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this)
        activity_city_return_layout.setOnClickListener {
            finish()
        }
    }

    private fun getCity(cityId: String) {
        MainRetrofit.apiService
                .getArea(cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle<AreaBean>())
                .subscribe(
                        { it ->
                            val msg = it.message
                            // A non-200 code leaves the list empty and shows nothing.
                            if (msg.code == 200) {
                                mAdapter?.setNewData(it.data)
                            }
                        },
                        { e ->
                            toast(ExceptionHandle.handleException(e))
                        }
                )
    }

    /**
     * MAIN mode runs finish on the UI thread. The event's contents are ignored; any
     * SelectAreaEvent closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

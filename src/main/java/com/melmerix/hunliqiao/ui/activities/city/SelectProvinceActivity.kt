/*
 * This is the first screen of the region picker. It lists the regions returned for the fixed id
 * "1" and opens the city screen for the tapped row. getProvince fetches on an IO thread and fills
 * the adapter on the main thread. A non-200 code leaves the list empty. The screen stays in the
 * back stack while the later screens run, and closes when the final SelectAreaEvent arrives
 * through EventBus.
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
import com.melmerix.hunliqiao.model.AreaBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_select_privince.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SelectProvinceActivity : BaseActivity() {

    private var mAdapter: SelectAreaAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_select_privince
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        mAdapter = SelectAreaAdapter()
        recycler_view.adapter = mAdapter

        getProvince()

        // A row whose regionId is null would make the city screen's !! on the extra throw.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity<SelectCityActivity>("RegionId" to mAdapter?.getItem(position)?.regionId)
        }
        // Registered so that the selection made two screens later also closes this one.
        EventBus.getDefault().register(this)
        activity_city_return_layout.setOnClickListener {
            finish()
        }
    }

    private fun getProvince() {
        // Unlike the other two screens, this one reads no extra and always requests the children
        // of "1".
        MainRetrofit.apiService
                .getArea("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle<AreaBean>())
                .subscribe(
                    { it ->
                        val msg = it.message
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
     * Fires when the area screen posts its result. Whatever the event holds, the screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the bus here stops deliveries to an activity that has already been destroyed.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Shows a refreshable list of labels loaded for the id passed in the intent, and hands the chosen
 * one back to the caller. initView sets up the adapter and listeners, then loads once. getLabel
 * fetches off the main thread and replaces the adapter data when the response code is "200".
 * Picking a row posts its data item on the default EventBus and closes the screen.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AllMealLabelAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultGetTehuiPrice
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_all_meal_label.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class AllMealLabelActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_all_meal_label
    }

    private lateinit var mAdapter: AllMealLabelAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)

        // The extra must be present: the first load and every refresh call getLabel(id!!), which
        // throws when it is null.
        val id = intent.getStringExtra("id");



        mAdapter = AllMealLabelAdapter()



        recycler.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                getLabel(id!!)
            }

            override fun onLoadMore() {

            }
        })

        recycler.adapter = mAdapter

        // A row tap selects the row and returns it; the btn_menu tap below opens that row's detail
        // by its id and leaves this screen open.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            mAdapter.updatePos(position)
            val d = mAdapter.data[position]

            EventBus.getDefault().post(d)

            finish()

        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {

                R.id.btn_menu -> {

                    val data = mAdapter.data[position]
                    startActivity<MealLabelDetailActivity>("id" to data.id)
                }

            }

        }


        back.setOnClickListener { finish() }

        getLabel(id!!)

    }

    /**
     * Both the success and the error path call stopLoad, so the refresh indicator ends either way;
     * any code other than "200" keeps the current list.
     */
    private fun getLabel(id : String){

        // reuse the cached ApiService instance, creating it on first use
        val apiClass = ApiService::class
        val api = MainRetrofit.mApiMap[apiClass] as? ApiService
                ?: MainRetrofit.retrofit.create(apiClass.java).apply { MainRetrofit.mApiMap[apiClass] = this }

        // The request runs on the IO pool and results arrive on the main thread, where the adapter
        // and Toast are touched; bindToLifecycle ties the subscription to this activity.
        api.getHotelFoodMondy(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(object : Consumer<ResultGetTehuiPrice> {

                    override fun accept(bean: ResultGetTehuiPrice) {
                        recycler.stopLoad()
                        when (bean.message.code) {

                            "200" -> {


                                mAdapter.setNewData(bean.data)


                            }
                        }
                    }

                }, Consumer<Throwable> {
                    recycler.stopLoad()

                    Toast.makeText(this@AllMealLabelActivity, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })




    }

}

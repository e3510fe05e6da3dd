/*
 * Shows the detail of one allocation record: the record passed in the launching intent supplies an
 * id, the detail is fetched with that id, and the response fills the header text views and the
 * rv_hotel, rv_celebration and rv_dress lists. The request runs on the IO scheduler and its result
 * is delivered on the main thread, where every view is bound. Each list has its own adapter and
 * its own inflated footer, whose expand and collapse labels switch between the first three entries
 * and the whole list.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AllocationShopAdapter
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.AllocationRecordBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Screen for one allocation record; all of its data comes from a single getDetail response.
 */
class AllocationDetailActivity : BaseActivity() {
    /**
     * Adapters for the jdData, hqData and hsData lists, in that order; each is assigned only
     * inside the getDetail success callback.
     */
    var mAdapter: AllocationShopAdapter? = null
    var mAdapter1: AllocationShopAdapter? = null
    var mAdapter2: AllocationShopAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only the id of the passed bean is used here; all displayed fields come from the fetched
        // detail instead.
        val allocationRecordBean = intent.getParcelableExtra<AllocationRecordBean>("allocationBean")
        getDetail(allocationRecordBean.id!!)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_allocation_detail
    }

    /**
     * Fetches the detail for the id and binds the whole screen in its success callback; the error
     * callback does nothing, so a failed request leaves the layout unfilled.
     */
    private fun getDetail(id: String) {
        // bindToLifecycle from BaseActivity is composed after observeOn, so the callback's view
        // updates are tied to this activity.
        MainRetrofit.apiService.getDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ allocationRecordBean ->
                findViewById<TextView>(R.id.tv_name).text = allocationRecordBean.name
                // Each label prefix is joined to the raw field value by string concatenation, so a
                // null field shows as the text "null".
                findViewById<TextView>(R.id.tv_marriage_date).text = "婚期：" + allocationRecordBean.weddtime
                findViewById<TextView>(R.id.tv_table_nums).text = "桌数：" + allocationRecordBean.tableNumber
                findViewById<TextView>(R.id.tv_phone).text = allocationRecordBean.phone
                findViewById<TextView>(R.id.tv_area).text = "地区：" + allocationRecordBean.areaId
                findViewById<TextView>(R.id.tv_money).text = "餐标：" + allocationRecordBean.mealMark

                // Each list shows at most three items until expanded via its footer
                val inflater = layoutInflater
                // Inflated with no parent so it can be handed to the adapter as a footer; the same
                // inflate is repeated for each list.
                var views = inflater.inflate(R.layout.item_allocation_detail_foot, null)
                mAdapter = AllocationShopAdapter(R.layout.item_allocation_shop)
                val linearLayoutManager1 = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_hotel).layoutManager = linearLayoutManager1
                findViewById<RecyclerView>(R.id.rv_hotel).adapter = mAdapter
                // The footer is attached only when the list has entries, so an empty list shows no
                // expand or collapse labels.
                if (allocationRecordBean.jdData!!.size > 0) {
                    mAdapter!!.addFooterView(views)
                }
                // Shows at most three rows at first; for example, a list of 5 shows rows 0 to 2,
                // and a list of exactly 3 takes the else branch and shows all 3.
                if (allocationRecordBean.jdData!!.size > 3) {
                    mAdapter!!.setNewData(allocationRecordBean.jdData!!.subList(0, 3))
                } else {
                    mAdapter!!.setNewData(allocationRecordBean.jdData)
                }
                // Looked up in this list's own footer view, not in the activity layout, because
                // all three footers share the same ids.
                val hotelTvZhankai = views.findViewById<TextView>(R.id.tv_zhankai)
                val hotelTvShouqi = views.findViewById<TextView>(R.id.tv_shouqi)
                // Expanding swaps the labels and replaces the adapter data with the full list, so
                // 5 entries then show all 5 rows.
                hotelTvZhankai.setOnClickListener {
                    hotelTvZhankai.visibility = View.GONE
                    hotelTvShouqi.visibility = View.VISIBLE
                    mAdapter!!.setNewData(allocationRecordBean.jdData)
                }
                // Collapsing repeats the first-three rule used when the list was first bound.
                hotelTvShouqi.setOnClickListener {
                    hotelTvZhankai.visibility = View.VISIBLE
                    hotelTvShouqi.visibility = View.GONE
                    if (allocationRecordBean.jdData!!.size > 3) {
                        mAdapter!!.setNewData(allocationRecordBean.jdData!!.subList(0, 3))
                    } else {
                        mAdapter!!.setNewData(allocationRecordBean.jdData)
                    }
                }
                // A new footer is inflated for each list, since one view can have only one parent.
                // Reassigning views is safe because the earlier listeners hold their own label
                // references, not views.
                views = inflater.inflate(R.layout.item_allocation_detail_foot, null)
                mAdapter1 = AllocationShopAdapter(R.layout.item_allocation_shop)
                val linearLayoutManager2 = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_celebration).layoutManager = linearLayoutManager2
                findViewById<RecyclerView>(R.id.rv_celebration).adapter = mAdapter1
                // The hqData list follows the same footer, first-three and toggle rules as jdData
                // above, but uses mAdapter1.
                if (allocationRecordBean.hqData!!.size > 0) {
                    mAdapter1!!.addFooterView(views)
                }
                if (allocationRecordBean.hqData!!.size > 3) {
                    mAdapter1!!.setNewData(allocationRecordBean.hqData!!.subList(0, 3))
                } else {
                    mAdapter1!!.setNewData(allocationRecordBean.hqData)
                }
                val celebrationTvZhankai = views.findViewById<TextView>(R.id.tv_zhankai)
                val celebrationTvShouqi = views.findViewById<TextView>(R.id.tv_shouqi)
                celebrationTvZhankai.setOnClickListener {
                    celebrationTvZhankai.visibility = View.GONE
                    celebrationTvShouqi.visibility = View.VISIBLE
                    mAdapter1!!.setNewData(allocationRecordBean.hqData)
                }
                celebrationTvShouqi.setOnClickListener {
                    celebrationTvZhankai.visibility = View.VISIBLE
                    celebrationTvShouqi.visibility = View.GONE
                    if (allocationRecordBean.hqData!!.size > 3) {
                        mAdapter1!!.setNewData(allocationRecordBean.hqData!!.subList(0, 3))
                    } else {
                        mAdapter1!!.setNewData(allocationRecordBean.hqData)
                    }
                }

                views = inflater.inflate(R.layout.item_allocation_detail_foot, null)
                mAdapter2 = AllocationShopAdapter(R.layout.item_allocation_shop)
                val linearLayoutManager3 = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rv_dress).layoutManager = linearLayoutManager3
                findViewById<RecyclerView>(R.id.rv_dress).adapter = mAdapter2
                // The hsData list repeats the same rules for the rv_dress list, using mAdapter2
                // and the third inflated footer.
                if (allocationRecordBean.hsData!!.size > 0) {
                    mAdapter2!!.addFooterView(views)
                }
                if (allocationRecordBean.hsData!!.size > 3) {
                    mAdapter2!!.setNewData(allocationRecordBean.hsData!!.subList(0, 3))
                } else {
                    mAdapter2!!.setNewData(allocationRecordBean.hsData)
                }
                val dressTvZhankai = views.findViewById<TextView>(R.id.tv_zhankai)
                val dressTvShouqi = views.findViewById<TextView>(R.id.tv_shouqi)
                // Each lambda captures allocationRecordBean, so expanding and collapsing reuse the
                // fetched lists without another request.
                dressTvZhankai.setOnClickListener {
                    dressTvZhankai.visibility = View.GONE
                    dressTvShouqi.visibility = View.VISIBLE
                    mAdapter2!!.setNewData(allocationRecordBean.hsData)
                }
                dressTvShouqi.setOnClickListener {
                    dressTvZhankai.visibility = View.VISIBLE
                    dressTvShouqi.visibility = View.GONE
                    if (allocationRecordBean.hsData!!.size > 3) {
                        mAdapter2!!.setNewData(allocationRecordBean.hsData!!.subList(0, 3))
                    } else {
                        mAdapter2!!.setNewData(allocationRecordBean.hsData)
                    }
                }
            }, { })
    }

}

/*
 * Shows one banquet hall of a hotel, its meal packages and its service-charge rates, and sends the
 * user on to the phone dialog, availability search, booking and order screens. initView reads the
 * intent extras, wires every click listener and starts three independent requests. Each response
 * fills views and sets the activity fields that the click handlers read later, such as names,
 * maximum tables, ids, rates and deposit. The requests run asynchronously, so a handler that fires
 * before its response has arrived sees the empty-string or zero defaults. Every request goes
 * through apiService(), which reuses one Retrofit service stored in MainRetrofit.mApiMap.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.checkEmpty
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.adapter.MealLabelAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.HotelPhoneDialogFragment
import com.melmerix.hunliqiao.dialog.OrderDialogFragment
import com.melmerix.hunliqiao.model.TehuiPriceBean
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.business.BusinessCaseFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDiscountFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDynamicFragment
import com.melmerix.hunliqiao.ui.fragments.hoteldetail.HotelDetailFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_hotel_detail.*

import org.jetbrains.anko.startActivity

class HotelDetailActivity : BaseActivity() {
    /**
     * Built only on the first tap of tv_date. The picked value is kept in the view's tag and shown
     * as yyyy-MM-dd, and the search handler checks only the visible text.
     */
    private val mTimePickerDialog by lazy {
        createTimePicker("选择婚期") {
            with(tv_date) {
                tag = it
                text = it.toString("yyyy-MM-dd")
            }
        }
    }
    /**
     * Assigned in initView before any listener or request can use it. getMealLabel fills it, and
     * the reservation button scans its data for the cheapest package.
     */
    private lateinit var mAdapter: MealLabelAdapter
    private var hotelId = ""
    /**
     * Set from maxTableCount in getHotelDetail. It stays 0 until then, so book() rejects any
     * positive table count made before the detail arrives.
     */
    var mMaxTabNum = 0
    var tingName = ""
    var hotelName = ""
    /**
     * Filled by getHotelDetail and sent with search. It is empty if a search runs before the
     * detail response.
     */
    private var banquetID = ""
    /**
     * Passed to the phone dialog under the key "banquetID" and to the case, dynamic and discount
     * fragments.
     */
    private var facilitatorID = ""
    private var mRate = ""
    private var phoneNum = ""
    /**
     * serviceRate, disRate and dingMoney are filled by getServicePercent and forwarded unchanged
     * to SubmitOrderActivity.
     */
    var serviceRate = ""
    var disRate = ""
    var dingMoney = ""
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        hotelId = intent.getStringExtra("id")
        // The rate extra is shown with a percent sign appended, so "10" appears as "10%".
        mRate = intent.getStringExtra("rate")
        rate.text = "$mRate%"
        QMUIStatusBarHelper.translucent(this)
        mAdapter = MealLabelAdapter()
        price_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        price_recycler.adapter = mAdapter
        // Opens the tapped package's detail screen using that package's id.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivity<MealLabelDetailActivity>("id" to mAdapter.data[position].id)
        }
        // These two calls and getServicePercent at the end of initView run concurrently, so their
        // responses can arrive in any order.
        getHotelDetail(hotelId)
        getMealLabel(hotelId)
        tv_date.setOnClickListener { mTimePickerDialog.show(supportFragmentManager, "date_picker") }
        show_allfoodinfo.setOnClickListener {
            startActivity<AllMealLabelActivity>("id" to hotelId)
        }
        btn_search.setOnClickListener {
            // A date must be chosen and the table-count field must pass checkEmpty before the
            // request is sent.
            if (tv_date.text.isEmpty()) {
                Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!et_table_num.checkEmpty("请输入桌数")) {
                return@setOnClickListener
            }
            search(tv_date.text.toString(), et_table_num.text.toString())
        }
        img_close.setOnClickListener { finish() }
        // The phone icon and the zixun view open the same dialog with the same argument.
        img_phone.setOnClickListener {
            val dialogFragment = HotelPhoneDialogFragment()
            val bundle = Bundle()
            bundle.putString("banquetID", facilitatorID)
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "HotelPhoneDialogFragment")
        }
        zixun.setOnClickListener {
            val dialogFragment = HotelPhoneDialogFragment()
            val bundle = Bundle()
            bundle.putString("banquetID", facilitatorID)
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, "HotelPhoneDialogFragment")
        }
        yuyue.setOnClickListener {
            // A missing or empty stored userId counts as logged out and sends the user to login
            // instead.
            if (TextUtils.isEmpty(SpUtils.getString(this@HotelDetailActivity, "userId", ""))) {
                startActivity<LoginCodeActivity>()
                return@setOnClickListener
            }
            // Pick the cheapest meal as the default one for the order
            var mealBean: TehuiPriceBean? = null
            // The comparison is strict, so ties keep the earlier item. For prices "3888", "2999",
            // "4500" the scan picks index 1. With an empty list, mealBean stays null.
            if (mAdapter.data.size > 0) {
                var min = mAdapter.data[0].price.toDouble()
                mealBean = mAdapter.data[0]
                for (i in 0 until mAdapter.data.size) {
                    if (min > mAdapter.data[i].price.toDouble()) {
                        min = mAdapter.data[i].price.toDouble()
                        mealBean = mAdapter.data[i]
                    }
                }
            }
            // Joins the hotel name and hall name with a hyphen, while the order dialog in search
            // uses a double dash.
            startActivity<SubmitOrderActivity>(
                    "id" to hotelId,
                    "name" to "$hotelName-$tingName",
                    "rate" to mRate,
                    "serveRate" to serviceRate,
                    "mealBean" to mealBean,
                    "disRate" to disRate,
                    "dingMoney" to dingMoney
            )
        }
        publish.setOnClickListener {
            if (TextUtils.isEmpty(SpUtils.getString(this@HotelDetailActivity, "userId", ""))) {
                startActivity<LoginCodeActivity>()
                return@setOnClickListener
            }
            // Opens booking without a date or table count, unlike book() in search, which passes
            // both.
            startActivity<BookingInfoActivity>("id" to hotelId, "hotelName" to hotelName, "tingName" to tingName)
        }
        // Uses a separate banquetID extra, not the hall's banquetID field, which may still be
        // empty at this point.
        val mBanquetID = intent.getStringExtra("banquetID")
        getServicePercent(mBanquetID)
    }

    override fun getLayoutId() = R.layout.activity_hotel_detail

    // Returns the cached ApiService, creating and caching it on first use
    private fun apiService(): ApiService {
        // The as? cast yields null when nothing is stored, and in that case a new service is
        // created and stored.
        val cached = MainRetrofit.mApiMap[ApiService::class] as? ApiService
        return cached ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
            MainRetrofit.mApiMap[ApiService::class] = this
        }
    }

    private fun search(Date: String, TableNum: String) {
        // subscribeOn moves the request onto the io scheduler wherever it sits in the chain, and
        // observeOn delivers results on the main thread. bindToLifecycle ends the subscription
        // along with the activity.
        apiService().enquiries(banquetID, Date, TableNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // A code of 200 opens the order dialog with haveBooking true and a book
                    // callback. A code of 203 only shows the server's inform text. Any other code
                    // opens the dialog with haveBooking false and no callback.
                    if (it.message.code == 200) {
                        val dialogFragment = OrderDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("hotelId", hotelId)
                        bundle.putString("HotelName", "$hotelName——$tingName")
                        bundle.putBoolean("haveBooking", true)
                        // Date and TableNum are read from the views when the response arrives, not
                        // from the arguments passed to search.
                        bundle.putString("Date", tv_date.text.toString())
                        bundle.putString("TableNum", et_table_num.text.toString())
                        dialogFragment.arguments = bundle
                        dialogFragment.setOnOrderClickListener(object : OrderDialogFragment.IOnOrderClickListener {
                            override fun book() {
                                if (TextUtils.isEmpty(SpUtils.getString(this@HotelDetailActivity, "userId", ""))) {
                                    startActivity<LoginCodeActivity>()
                                    return
                                }
                                // For example, with a maximum of 30, entering "32" shows the
                                // toast, while "30" or fewer goes on to booking.
                                if (mMaxTabNum >= et_table_num.text.toString().toInt()) {
                                    startActivity<BookingInfoActivity>(
                                            "id" to hotelId,
                                            "hotelName" to hotelName,
                                            "tingName" to tingName,
                                            "Date" to tv_date.text.toString(),
                                            "TableNum" to et_table_num.text.toString()
                                    )
                                } else {
                                    Toast.makeText(this@HotelDetailActivity, "预订桌数大于该宴会厅容纳最大桌数", Toast.LENGTH_SHORT).show()
                                }

                            }
                        })
                        dialogFragment.show(supportFragmentManager, "OrderDialogFragment")
                    } else {
                        if (it.message.code == 203) {
                            Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
                        } else {
                            // This dialog gets no order listener, unlike the one for code 200.
                            val dialogFragment = OrderDialogFragment()
                            val bundle = Bundle()
                            bundle.putString("hotelId", hotelId)
                            bundle.putString("HotelName", "$hotelName——$tingName")
                            bundle.putBoolean("haveBooking", false)
                            bundle.putString("Date", tv_date.text.toString())
                            bundle.putString("TableNum", et_table_num.text.toString())
                            dialogFragment.arguments = bundle
                            dialogFragment.show(supportFragmentManager, "OrderDialogFragment")
                        }
                    }

                }, Consumer<Throwable> {
                    // ExceptionHandle turns the error into a message for the toast. Nothing else
                    // on the screen changes.
                    Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })

    }


    private fun getHotelDetail(id: String) {
        apiService().getTehui(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // This response's code is compared as a string, while search and
                    // getServicePercent compare it as a number.
                    if (it.message.code == "200") {
                        GlideUtil.display(this, it.typeContentUrl, ad_pic1)
                        tingName = it.banquetHallName
                        name.text = tingName
                        mMaxTabNum = it.maxTableCount
                        tv_table_num_min.text = "最低起订桌数${it.minTableCount}桌"
                        tv_table_num_max.text = "最多容纳桌数${it.maxTableCount}桌"
                        GlideUtil.display(this, it.hotelLogo, logo)
                        hotelName = it.hotelName
                        hotel.text = hotelName
                        info.text = "${it.dynamicCount}  动态  |  ${it.caseInfoCount}案例"
                        address.text = it.address
                        room_area.text = "${it.acreage}m²"
                        room_length.text = "${it.length}m"
                        room_width.text = "${it.width}m"
                        room_hight.text = "${it.height}m"
                        phoneNum = it.phone
                        // Both ids are set before the fragments below are built, so those
                        // fragments receive the loaded facilitatorID.
                        banquetID = it.banquetID
                        facilitatorID = it.facilitatorId
                        tv_ding_money.text = "${it.earnestMoney}元"
                        room_post.text = "${it.column}"
                        // Titles pair with fragments by index, so the two arrays must keep the
                        // same order and length.
                        val title = arrayOf("详情", "案例", "动态", "优惠")
                        val fragment = arrayOf(HotelDetailFragment(it.data), BusinessCaseFragment(facilitatorID), BusinessDynamicFragment(facilitatorID), BusinessDiscountFragment(facilitatorID))
                        val businessAdapter = BaseFragmentAdapter(supportFragmentManager, fragment, title)
                        // With four pages, a limit of 4 keeps every page alive once it has been
                        // created.
                        view_pager.offscreenPageLimit = 4
                        view_pager.adapter = businessAdapter
                        // The adapter and tabs are rebuilt each time this response succeeds.
                        tab_layout.setupWithViewPager(view_pager)
                    }

                }, Consumer<Throwable> {
                    Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })
    }

    private fun getMealLabel(id: String) {
        apiService().getHotelFoodMondy(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    if (it.message.code == "200") {
                        // Replaces the whole package list. A non-200 code leaves the previous list
                        // in place without a message.
                        mAdapter.setNewData(it.data)
                    }
                }, Consumer<Throwable> {
                    Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })
    }

    private fun getServicePercent(id: String) {
        apiService().getServicePercent(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    if (it.message.code == 200) {
                        // These values stay empty if the code is not 200, and the reservation
                        // button then forwards empty strings.
                        serviceRate = it.result.serviceCharge
                        disRate = it.result.discountCharge
                        dingMoney = it.result.earnestMoney
                        // discountCharge is shown as the lowest service fee and serviceCharge as
                        // the normal one.
                        service_Low_percent.text = "最低服务费  ${it.result.discountCharge}%"
                        service_norm_percent.text = "正常服务费  ${it.result.serviceCharge}%"
                    }

                }, Consumer<Throwable> {
                    Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })
    }


}

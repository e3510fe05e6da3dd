/*
 * Collects a banquet reservation (meal, wedding date, table count and one or two contacts), shows
 * a running total and rebate as the table count changes, creates the order on the server and then
 * starts WeChat payment. initView wires the form and the publish button, whose text acts as a mode
 * flag: it validates and calls submit first, and after a successful submit it routes to
 * getShowWitchDialog instead. orderId is the shared state between the order and payment steps; it
 * stays empty until submit succeeds. Both pay paths create a payment on the server, fetch WeChat
 * pay parameters for its transNumber, sign them and send a PayReq through api. EventBus
 * registration in initView and unregistration in onDestroy let the activity receive a new meal
 * choice and a PaySuccessEvent, which opens the second payment dialog.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AddPersonAdapter
import com.melmerix.hunliqiao.adapter.CountryCodeAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.PayDialogFragment
import com.melmerix.hunliqiao.dialog.PaySecondDialogFragment
import com.melmerix.hunliqiao.event.PaySuccessEvent
import com.melmerix.hunliqiao.interfaces.OnItemDataClickListener
import com.melmerix.hunliqiao.model.AddPersonBean
import com.melmerix.hunliqiao.model.CountyCodeBean
import com.melmerix.hunliqiao.model.ResultWXPay
import com.melmerix.hunliqiao.model.TehuiPriceBean
import com.melmerix.hunliqiao.util.WxSignUtil
import com.jzxiang.pickerview.TimePickerDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import java.util.TreeMap

class SubmitOrderActivity : BaseActivity() {
    /**
     * Holds the contact rows; lateinit, so it must not be touched before initView assigns it.
     */
    private lateinit var mAdapter: AddPersonAdapter
    /**
     * Empty until a meal arrives through the intent or mealLabelSelect; submit refuses to send
     * while it is empty.
     */
    private var mealId = ""
    /**
     * Built on the first tap of the date field. A pick stores the raw milliseconds in the view's
     * tag and shows the date as yyyy-MM-dd, and that text is what submit sends.
     */
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePicker("选择婚期") { millSec ->
            val tvHallDate = findViewById<TextView>(R.id.tv_wedding_date)
            tvHallDate.tag = millSec
            tvHallDate.text = millSec.toString("yyyy-MM-dd")
        }
    }
    /**
     * Price per table. It stays 0.0 until a meal is known, so the totals computed from it are 0.0
     * until then.
     */
    private var mPrice = 0.0
    // One client, made on first use: the one registered in initView is the one that pays.
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }
    /**
     * Each reference is replaced every time its picker opens, so the dismiss in the item click
     * always closes the latest popup of that pair.
     */
    private var mCountyCodePopupWindow: PopupWindow? = null
    private var mCountyCodePopupWindow1: PopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registered before any pay request is built, since payOrder and payOrder1 send through
        // this same client.
        api.registerApp("YOUR_WX_APP_ID")
        val hotelId = intent.getStringExtra("id")
        val hotelName = intent.getStringExtra("name")
        val mRate = intent.getStringExtra("rate")
        val serveRate = intent.getStringExtra("serveRate")
        val disRate = intent.getStringExtra("disRate")
        val dingMoney = intent.getStringExtra("dingMoney")
        // The meal is optional; without it the price stays 0.0 and mealId stays empty until
        // mealLabelSelect supplies one.
        val mealBean = intent.getSerializableExtra("mealBean") as TehuiPriceBean?
        if (mealBean != null) {
            mealId = mealBean.id
            mPrice = mealBean.price.toDouble()
            findViewById<TextView>(R.id.tv_price).text = "￥$mPrice/桌"
            findViewById<TextView>(R.id.tv_hall_name).text = mealBean.name
        }
        findViewById<TextView>(R.id.tv_hotel_name).text = hotelName
        // Only serveRate is displayed; disRate and mRate are read later, inside the table-count
        // watcher.
        findViewById<TextView>(R.id.tv_rate).text = "$serveRate%"
        findViewById<TextView>(R.id.btn_all_meal_label).setOnClickListener {
            startActivity<AllMealLabelActivity>(
                "id" to hotelId
            )
        }
        // The deposit is shown both as the deposit and as the amount to pay; the first pay dialog
        // is opened with tv_pay_money's text.
        findViewById<TextView>(R.id.tv_ding).text = dingMoney
        findViewById<TextView>(R.id.tv_pay_money).text = dingMoney
        findViewById<TextView>(R.id.tv_wedding_date).setOnClickListener {
            mTimePickerDialog.show(supportFragmentManager, "SubmitOrderActivity")
        }
        findViewById<RecyclerView>(R.id.rv_person).layoutManager = LinearLayoutManager(this)
        mAdapter = AddPersonAdapter()
        findViewById<RecyclerView>(R.id.rv_person).adapter = mAdapter
        // The list starts with one empty contact row.
        mAdapter.addData(AddPersonBean())
        // The clicked row's own button text decides the action: "+" appends a new empty row, and
        // any other text removes the clicked row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val addOrDel = view.findViewById<TextView>(R.id.btn_add_item)
            if (view.id == R.id.btn_add_item) {
                if (addOrDel.text.toString() == "+") {
                    mAdapter.addData(AddPersonBean())
                } else {
                    mAdapter.remove(position)
                }
            }
        }
        // Needed for mealLabelSelect and paySuccess to be delivered; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.publish).setOnClickListener {
            // "提交订单" means no order exists yet; after a successful submit the text becomes "去支付"
            // and taps go to the else branch.
            if (findViewById<TextView>(R.id.publish).text.toString() == "提交订单") {
                // Builds the customer string as "identity,name,phone", and for a complete second
                // contact appends ";identity,name,phone", for example "A,B,C;D,E,F".
                val sb = StringBuilder()
                // "身份" is the placeholder text, so matching it means no identity has been chosen
                // yet.
                if (findViewById<TextView>(R.id.tv_identity).text.toString() == "身份") {
                    Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    Toast.makeText(this, "请确保填写了姓名", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_phone).text.toString().isEmpty()) {
                    Toast.makeText(this, "请确保填写了手机号", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                sb.append(findViewById<TextView>(R.id.tv_identity).text.toString())
                    .append(",")
                    .append(findViewById<EditText>(R.id.et_name).text.toString())
                    .append(",")
                    .append(findViewById<EditText>(R.id.et_phone).text.toString())

                // The second contact is appended only when all three of its fields are filled; a
                // partly filled second contact is left out without a message.
                if (findViewById<TextView>(R.id.tv_identity_1).text.toString() != "身份"
                    && findViewById<EditText>(R.id.et_name_1).text.toString().isNotEmpty()
                    && findViewById<EditText>(R.id.et_phone_1).text.toString().isNotEmpty()
                ) {
                    sb.append(";")
                        .append(findViewById<TextView>(R.id.tv_identity_1).text.toString())
                        .append(",")
                        .append(findViewById<EditText>(R.id.et_name_1).text.toString())
                        .append(",")
                        .append(findViewById<EditText>(R.id.et_phone_1).text.toString())
                }
                // Because the checks above require the first contact, customer always holds at
                // least one entry here.
                submit(hotelId, sb.toString())
            } else {
                // An order already exists, so this decides between the deposit dialog and the
                // balance dialog.
                getShowWitchDialog()
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_identity).setOnClickListener {
            showCountyCode()
        }
        findViewById<TextView>(R.id.tv_identity_1).setOnClickListener {
            showCountyCode1()
        }
        findViewById<EditText>(R.id.tv_table_num).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Total is n*price + n*price*disRate/100, and the rebate is total*mRate/100. Example:
            // n=10, price 2000, disRate "6" gives 20000 + 1200 = "21200.0元"; with mRate "5" the
            // rebate is 21200*5/100 = "1060.0元".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val toString = s.toString()
                if (toString.isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_total_money).text =
                        (toString.toInt() * mPrice.toInt() + toString.toInt() * mPrice.toInt() * disRate!!.toDouble()
                                / 100).toString() + "元"
                    findViewById<TextView>(R.id.tv_return_money).text =
                        ((toString.toInt() * mPrice.toInt() + toString.toInt() * mPrice.toInt() * disRate.toDouble()
                                / 100) * mRate!!.toDouble()
                                / 100).toString() + "元"
                } else {
                    // An emptied field resets both figures rather than parsing an empty string.
                    findViewById<TextView>(R.id.tv_total_money).text = "0元"
                    findViewById<TextView>(R.id.tv_return_money).text = "0元"
                }
            }
        })
    }

    //#region=========>>>>>>>>   选择套餐标签   <<<<<<<<===========
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun mealLabelSelect(event: TehuiPriceBean) {
        // Replaces the selected meal and price, and recomputes the totals above at the new price
        // (setting the table count again runs its watcher).
        findViewById<TextView>(R.id.tv_hall_name).text = event.name
        mPrice = event.price.toDouble()
        findViewById<TextView>(R.id.tv_price).text = "￥$mPrice/桌"
        // This mealId is the one submit sends, replacing any meal from the intent.
        mealId = event.id
        findViewById<EditText>(R.id.tv_table_num).let { it.setText(it.text.toString()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
    //#endregion

    //#region=========>>>>>>>>   提交订单   <<<<<<<<===========
    private fun submit(hotelId: String, customer: String) {
        // An empty stored userId is read as not logged in. The checks run in this order, and the
        // first failure shows a toast and sends nothing.
        var userId = SpUtils.getString(this, "userId", "")
        if (userId.isEmpty()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        if (mealId.isEmpty()) {
            Toast.makeText(this, "请选择餐标", Toast.LENGTH_SHORT).show()
            return
        }
        if (findViewById<TextView>(R.id.tv_wedding_date).text.toString().isEmpty()) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show()
            return
        }
        if (customer.isEmpty()) {
            Toast.makeText(this, "请添加联系人", Toast.LENGTH_SHORT).show()
            return
        }
        // The table count is required because tv_total_money, sent below, is derived from it.
        if (findViewById<EditText>(R.id.tv_table_num).text.toString().isEmpty()) {
            Toast.makeText(this, "请填写桌数", Toast.LENGTH_SHORT).show()
            return
        }
        // Reuse the cached service, creating and caching it on first use
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        // tv_total_money is sent as displayed, less its "元" suffix.
        service.createBanquetlReserve(
            customer,
            hotelId,
            "",
            findViewById<TextView>(R.id.tv_wedding_date).text.toString(),
            mealId,
            findViewById<EditText>(R.id.tv_table_num).text.toString(),
            "0",
            findViewById<TextView>(R.id.tv_total_money).text.toString().removeSuffix("元"),
            "",
            "00000000-0000-0000-0000-000000000000",
            "00000000-0000-0000-0000-000000000000",
            "0",
            "1",
            SpUtils.getString(this, "userId", ""),
            SpUtils.getString(this, "userName", "")
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({ result ->
                if (result.message.code == 200) {
                    // Storing the id here is what links the later payment calls and dialogs to
                    // this order.
                    orderId = result.id
                    // Pay mode only once the order exists.
                    findViewById<TextView>(R.id.publish).text = "去支付"
                    // The deposit dialog opens right away with the amount shown in tv_pay_money.
                    showPayDialog(orderId, findViewById<TextView>(R.id.tv_pay_money).text.toString())
                } else {
                    Toast.makeText(this, result.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, {
                // Network or parsing failures are turned into a message by ExceptionHandle and
                // shown as a toast.
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }
    //#endregion

    //#region=========>>>>>>>>   支付   <<<<<<<<===========
    private var orderId = ""

    /**
     * Opens the same balance dialog as showSecondPayDialog; the only difference is that isEvent is
     * 1 here instead of 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        val fragment = PaySecondDialogFragment()
        fragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder1(orderId, money, fragment)
            }
        })
        val bundle = Bundle()
        bundle.putString("orderId", orderId)
        bundle.putString("transType", "10160")
        bundle.putInt("isEvent", 1)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "PaySecondDialogFragment")
    }

    //#region=========>>>>>>>>   判断展示第一个支付弹框还是展示第二个支付弹框   <<<<<<<<===========

    /**
     * 获取当前订单的支付详情 判断是 展示第一个支付弹框还是展示第二个支付弹框
     */
    private fun getShowWitchDialog() {
        // With no order id the server is not asked; the deposit dialog opens directly with the
        // displayed amount.
        if (TextUtils.isEmpty(orderId)) {
            showPayDialog(orderId, findViewById<TextView>(R.id.tv_pay_money).text.toString())
        } else {
            // Reuse the cached service, creating and caching it on first use
            val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                    MainRetrofit.mApiMap[ApiService::class] = this
                }
            // The server's pay detail for this order decides the dialog: a payMoney of exactly 0.0
            // opens the deposit dialog, and any other value opens the balance dialog.
            service.getOrderPayDetail(orderId, "10160")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({ result ->
                    if (200 == result.message.code) {
                        //说明不用尾款支付
                        if (0.0 == result.payMoney) {
                            showPayDialog(
                                orderId,
                                findViewById<TextView>(R.id.tv_pay_money).text.toString()
                            )
                        } else {
                            showSecondPayDialog()
                        }
                    } else {
                        Toast.makeText(this, result.message.inform, Toast.LENGTH_SHORT).show()
                    }
                }, { })
        }
    }
    //#endregion

    //#region=========>>>>>>>>   展示第二个支付弹框   <<<<<<<<===========
    /**
     * 展示第二个支付弹框
     */
    private fun showSecondPayDialog() {
        // The balance dialog gets the order id and transaction type through its arguments, and its
        // pay callback goes to payOrder1 with the current orderId.
        val fragment = PaySecondDialogFragment()
        fragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder1(orderId, money, fragment)
            }
        })
        val bundle = Bundle()
        bundle.putString("orderId", orderId)
        bundle.putString("transType", "10160")
        bundle.putInt("isEvent", 0)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "PaySecondDialogFragment")
    }
    //#endregion

    //#region=========>>>>>>>>   展示第一个支付弹框   <<<<<<<<===========
    private fun showPayDialog(orderId: String, mOrderMoney: String) {
        // The dialog only receives the amount; the orderId parameter captured by the callback is
        // the one passed in, not the field.
        val fragment = PayDialogFragment()
        fragment.setOnPayClickListener(object : PayDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder(orderId, money, fragment)
            }
        })
        val bundle = Bundle()
        bundle.putString("money", mOrderMoney)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "PayDialogFragment")
    }
    //#endregion

    //#region=========>>>>>>>>   支付订单  微信支付    <<<<<<<<===========
    private fun payOrder(orderId: String, money: String, fragment: PayDialogFragment) {
        // Creates a payment for the order, then uses flatMap to request WeChat pay parameters for
        // the returned transNumber. Only the final ResultWXPay reaches the main thread.
        MainRetrofit.apiService.payOrder(
            SpUtils.getString(this, "userId", ""), orderId,
            money, "10051", "10160"
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                MainRetrofit.apiService.wxPay(it.transNumber)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ResultWXPay>())
            .subscribe({
                //判断是否安装微信
                if (!api.isWXAppInstalled) {
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                // Only the code "200" proceeds; for any other code nothing is shown and the dialog
                // stays open.
                if ("200" == it.message.code) {
                    fragment.dismiss()
                    // TreeMap keeps the keys in ascending order, so createSign receives the
                    // parameters sorted by name.
                    val signParams = TreeMap<Any, Any>()
                    val req = PayReq()
                    signParams["appid"] = it.appid
                    signParams["noncestr"] = it.noncestr
                    // The signed key is "package", while the value comes from packageValue.
                    signParams["package"] = it.packageValue
                    signParams["partnerid"] = it.partnerid
                    signParams["prepayid"] = it.prepayid
                    signParams["timestamp"] = it.timestamp
                    // The sign is computed over exactly the six fields that are copied into req
                    // below, so the two sets must stay in step.
                    val sign = WxSignUtil.createSign("UTF-8", signParams)
                    req.appId = it.appid
                    req.partnerId = it.partnerid
                    req.prepayId = it.prepayid
                    req.nonceStr = it.noncestr
                    req.timeStamp = it.timestamp
                    req.packageValue = it.packageValue
                    req.sign = sign
                    // Hands the signed request to the WeChat app through the client registered in
                    // initView.
                    api.sendReq(req)
                }
            }, {
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }
    //#endregion

    //尾款
    private fun payOrder1(orderId: String, money: String, fragment: PaySecondDialogFragment) {
        MainRetrofit.apiService.payOrder(
            SpUtils.getString(this, "userId", ""), orderId,
            money, "10051", "10160"
        ).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                MainRetrofit.apiService.wxPay(it.transNumber)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ResultWXPay>())
            .subscribe({
                //判断是否安装微信
                if (!api.isWXAppInstalled) {
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show()
                    return@subscribe
                }
                // As in payOrder, only "200" dismisses the dialog and sends the request.
                if ("200" == it.message.code) {
                    fragment.dismiss()
                    // Sorted map, so createSign receives the keys in ascending order, the same as
                    // in payOrder.
                    val signParams = TreeMap<Any, Any>()
                    val req = PayReq()
                    signParams["appid"] = it.appid
                    signParams["noncestr"] = it.noncestr
                    signParams["package"] = it.packageValue
                    signParams["partnerid"] = it.partnerid
                    signParams["prepayid"] = it.prepayid
                    signParams["timestamp"] = it.timestamp
                    val sign = WxSignUtil.createSign("UTF-8", signParams)
                    req.appId = it.appid
                    req.partnerId = it.partnerid
                    req.prepayId = it.prepayid
                    req.nonceStr = it.noncestr
                    req.timeStamp = it.timestamp
                    req.packageValue = it.packageValue
                    req.sign = sign
                    // The request goes through the same client that payOrder uses.
                    api.sendReq(req)
                }
            }, {
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    //#endregion

    private fun showCountyCode() {
        val mQuickAdapter: CountryCodeAdapter
        val mCountryCode: RecyclerView

        val inflate = LayoutInflater.from(this@SubmitOrderActivity).inflate(
            R.layout.view_county_code,
            null
        )
        mCountryCode = inflate.findViewById(R.id.recyclerView)
        mCountryCode.setHasFixedSize(true)
        // The third argument (reverseLayout = true) lays out items starting from the bottom of the
        // list.
        mCountryCode.layoutManager = LinearLayoutManager(
            this@SubmitOrderActivity,
            RecyclerView.VERTICAL,
            true
        )
        mQuickAdapter = CountryCodeAdapter(this@SubmitOrderActivity)
        mQuickAdapter.setOnItemClickListener(object : OnItemDataClickListener<CountyCodeBean> {
            override fun onItemClick(t: CountyCodeBean, pos: Int) {
                findViewById<TextView>(R.id.tv_identity)
                    .text = t.countyName
                // Dismisses through the field, which this call has just set to the popup it
                // creates below.
                mCountyCodePopupWindow?.dismiss()
            }
        })
        mCountryCode.adapter = mQuickAdapter
        mCountyCodePopupWindow =
            PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        mCountyCodePopupWindow?.setBackgroundDrawable(ColorDrawable())
        mCountyCodePopupWindow?.isOutsideTouchable = true

        // Anchored below the first contact's row.
        mCountyCodePopupWindow?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_first))
    }

    /**
     * Same popup as showCountyCode, but it writes to the second contact's identity field, keeps
     * its own popup reference and anchors below ll_second.
     */
    private fun showCountyCode1() {
        val mQuickAdapter: CountryCodeAdapter
        val mCountryCode: RecyclerView

        val inflate = LayoutInflater.from(this@SubmitOrderActivity).inflate(
            R.layout.view_county_code,
            null
        )
        mCountryCode = inflate.findViewById(R.id.recyclerView)
        mCountryCode.setHasFixedSize(true)
        mCountryCode.layoutManager = LinearLayoutManager(
            this@SubmitOrderActivity,
            RecyclerView.VERTICAL,
            true
        )
        mQuickAdapter = CountryCodeAdapter(this@SubmitOrderActivity)
        mQuickAdapter.setOnItemClickListener(object : OnItemDataClickListener<CountyCodeBean> {
            override fun onItemClick(t: CountyCodeBean, pos: Int) {
                // Filling this field is one of the three conditions for the second contact to be
                // included in the customer string.
                findViewById<TextView>(R.id.tv_identity_1)
                    .text = t.countyName
                mCountyCodePopupWindow1?.dismiss()
            }
        })
        mCountryCode.adapter = mQuickAdapter
        mCountyCodePopupWindow1 =
            PopupWindow(inflate, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        mCountyCodePopupWindow1?.setBackgroundDrawable(ColorDrawable())
        mCountyCodePopupWindow1?.isOutsideTouchable = true

        mCountyCodePopupWindow1?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_second))
    }
}

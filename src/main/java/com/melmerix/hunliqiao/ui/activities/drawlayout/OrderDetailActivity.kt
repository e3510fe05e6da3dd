/*
 * Shows one wedding-banquet order fetched from the server and drives its payment, refund, cancel
 * and delete actions through dialogs and WeChat Pay. The activity sets up the WeChat API, the
 * adapters and the button listeners once in initView, then reloads the order on every onResume so
 * the screen reflects changes made while it was in the background. The server's button codes
 * decide which of the three action buttons show and how they look; clicks go to separate listener
 * classes that call back into the public methods here. Payment runs as a chain: a balance query, a
 * choice of dialog, an order request, then a signed PayReq sent to WeChat. A PaySuccessEvent
 * posted on EventBus opens a follow-up payment dialog.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.OrderDingAdapter
import com.melmerix.hunliqiao.adapter.OrderPersonAdapter
import com.melmerix.hunliqiao.adapter.OrderWeiAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.PayDetailDialogFragment
import com.melmerix.hunliqiao.dialog.PayFinalDialogFragment
import com.melmerix.hunliqiao.dialog.PayMoneyDialogFragment
import com.melmerix.hunliqiao.dialog.PaySecondDialogFragment
import com.melmerix.hunliqiao.event.PaySuccessEvent
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.model.OrderDetailBean
import com.melmerix.hunliqiao.model.PayLeftBean
import com.melmerix.hunliqiao.model.ResultWXPay
import com.melmerix.hunliqiao.util.WxSignUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.SortedMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the loaded order, the payment type and the order id as shared state that the dialog
 * callbacks and payment methods read after the first load.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Lists the earnest-money entries (earnestList) in rv_ding; it is attached to its RecyclerView
     * on each successful load, not in initView.
     */
    private lateinit var mAdapter: OrderDingAdapter
    /**
     * Lists the final-payment entries (finalList) in rv_wei; it is attached the same way as
     * mAdapter.
     */
    private lateinit var mAdapter1: OrderWeiAdapter
    /**
     * Lists one row per banquet contact; this is the only adapter attached once in initView.
     */
    private lateinit var mAdapter2: OrderPersonAdapter
    /**
     * Stays null until the first detail response with code 200, and is replaced by each later
     * successful reload.
     */
    var mOrderDetailBean: OrderDetailBean? = null
    /**
     * Passed as the transType of second-stage payments from paySuccess and showDingDialog; nothing
     * in this class assigns it, so it stays empty unless code outside the class sets it.
     */
    var payType = ""
    /**
     * Read from the "id" extra in initView and reused by onResume, paySuccess and showDingDialog,
     * so initView must run before any of them.
     */
    var orderId = ""
    /**
     * Holds the split banquetCustomer entries from the latest load; it is cleared before each
     * refill so reloads do not add duplicate rows.
     */
    private val mCallPhoneList: ArrayList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    // One instance for the screen: the one registered is the one that sends the pay request.
    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }

    /**
     * Every WeChat call goes through this accessor, so registration, the installed check and
     * sendReq all use the same lazily created instance.
     */
    private fun getApi(): IWXAPI{
        return wxApi
    }

    /**
     * Wires the screen once; loading the data is left to onResume, which also runs on the first
     * start.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The app has to be registered with this IWXAPI before sendReq in payOrder and payOrder1
        // can start a payment.
        getApi().registerApp("YOUR_WECHAT_APP_ID")

        mAdapter = OrderDingAdapter()
        mAdapter1 = OrderWeiAdapter()
        mAdapter2 = OrderPersonAdapter()

        rv_person.layoutManager = LinearLayoutManager(this)
        rv_person.adapter = mAdapter2

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // The order id from the intent is kept in a field because onResume needs it again on every
        // return to the screen.
        orderId = intent.getStringExtra("id")
        intent.getIntExtra("reserveType",-1)
        intent.getIntExtra("receiptType",-1)
        intent.getIntExtra("paymentStatus",-1)
        intent.getIntExtra("paymentType",-1)
        // The money extra is given to all three button listeners as it was at launch; a later
        // reload of the order does not change it.
        val mOrderMoney = intent.getStringExtra("money")

        // The listener objects get this activity and call back into its public methods such as
        // showWhichDialog, cancelOrder, deleteOrder and showDingDialog.
        btn_0.setOnClickListener(Button0ClickListener(this, mOrderMoney))
        btn_1.setOnClickListener(Button1ClickListener(this, mOrderMoney))
        btn_2.setOnClickListener(Button2ClickListener(this, mOrderMoney))
        // Registration makes paySuccess receive PaySuccessEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * Reloading on each resume brings back new payment and button states after the user returns
     * from WeChat or from a dialog.
     */
    override fun onResume() {
        super.onResume()
        getDetailInfo(orderId)
    }
    /**
     * Fetches the order and fills every view only when message.code is 200; any other code leaves
     * the screen as it was, and a network or parse failure shows a toast built by ExceptionHandle.
     */
    private fun getDetailInfo(id:String) {
        // Reuses the ApiService cached in MainRetrofit.mApiMap; on the first call the apply block
        // creates the service and stores it, so later calls in this class take the cached one.
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        // The request runs on the io scheduler and the result arrives on the main thread, where
        // views may be changed; bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        apiService
            .orderDetail(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose<OrderDetailBean>(bindToLifecycle<OrderDetailBean>())
            .subscribe(Consumer { orderDetailBean ->
                if (orderDetailBean.message.code==200){
                    this.mOrderDetailBean = orderDetailBean
                    GlideUtil.display(this,orderDetailBean.coverMap, riv_logo)
                    tv_wedding_date.text = orderDetailBean.serviceTime
                    // Contacts arrive in one string split on ";": "a;b" gives two rows, and an
                    // empty string gives a single empty row, because split always returns at least
                    // one element.
                    val list = orderDetailBean.banquetCustomer.split(";")
                    mCallPhoneList.clear()
                    mCallPhoneList.addAll(list)
                    mAdapter2.setNewData(list)
                    tv_store.text = orderDetailBean.hotelName
                    tv_hall_name.text = orderDetailBean.commodityName
                    // Formats the raw numbers with fixed suffixes, so tableNumber 20 shows as
                    // "20桌", mealAmount 3000 as "￥3000/桌" and serviceCharge 10 as "10%".
                    tv_table_num.text = "${orderDetailBean.tableNumber}桌"
                    tv_meal_price.text = "￥${orderDetailBean.mealAmount}/桌"
                    tv_service_pay.text = "${orderDetailBean.serviceCharge}%"
                    tv_order_amount.text = "￥${orderDetailBean.totalOrders}"
                    tv_return_money.text = "￥${orderDetailBean.fBackMoney}"
                    tv_create_time.text = orderDetailBean.createTime
                    order_money.text = "￥${orderDetailBean.earnestmoney}"

                    // The paid-amount row appears only when paidAmount is neither null nor empty;
                    // otherwise it is removed from the layout with GONE.
                    if (!TextUtils.isEmpty(orderDetailBean.paidAmount)) {
                        ll_wei.visibility = View.VISIBLE
                        tv_wei_money.text = "￥${orderDetailBean.paidAmount}"
                    } else {
                        ll_wei.visibility = View.GONE
                    }
                    // Button codes: 0 hides the button; 1 and 6 to 10 give gray text on a gray
                    // outline; 2 pink; 3 and 4 white text on solid red; 5 a red outline. Example:
                    // btn_0 = 7 shows btn_0Text in gray. Any other nonzero code shows the button
                    // with its text but leaves the old colours.
                    if (orderDetailBean.btn_0 == 0) {
                        btn_0.visibility = View.GONE
                    } else {
                        btn_0.visibility = View.VISIBLE
                        btn_0.text = orderDetailBean.btn_0Text
                        if (orderDetailBean.btn_0 == 1 || orderDetailBean.btn_0 == 6
                            || orderDetailBean.btn_0 == 7 || orderDetailBean.btn_0 == 8
                            || orderDetailBean.btn_0 == 9 || orderDetailBean.btn_0 == 10) {
                            btn_0.setTextColor(ContextCompat.getColor(this,R.color.textGray))
                            btn_0.setBackgroundResource(R.drawable.bg_gray_line_radius_14)
                        } else if (orderDetailBean.btn_0 == 2) {
                            btn_0.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_0.setBackgroundResource(R.drawable.bg_order_pink)
                        } else if (orderDetailBean.btn_0 == 3 || orderDetailBean.btn_0 == 4) {
                            btn_0.setTextColor(ContextCompat.getColor(this,R.color.white))
                            btn_0.setBackgroundResource(R.drawable.bg_order_red)
                        } else if (orderDetailBean.btn_0 == 5) {
                            btn_0.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_0.setBackgroundResource(R.drawable.bg_red_line_radius_14)
                        }
                    }

                    // Same code-to-style mapping as btn_0, applied to btn_1 with btn_1Text.
                    if (orderDetailBean.btn_1 == 0) {
                        btn_1.visibility = View.GONE
                    } else {
                        btn_1.visibility = View.VISIBLE
                        btn_1.text = orderDetailBean.btn_1Text
                        if (orderDetailBean.btn_1 == 1 || orderDetailBean.btn_1 == 6
                            || orderDetailBean.btn_1 == 7 || orderDetailBean.btn_1 == 8
                            || orderDetailBean.btn_1 == 9 || orderDetailBean.btn_1 == 10) {
                            btn_1.setTextColor(ContextCompat.getColor(this,R.color.textGray))
                            btn_1.setBackgroundResource(R.drawable.bg_gray_line_radius_14)
                        } else if (orderDetailBean.btn_1 == 2) {
                            btn_1.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_1.setBackgroundResource(R.drawable.bg_order_pink)
                        } else if (orderDetailBean.btn_1 == 3 || orderDetailBean.btn_1 == 4) {
                            btn_1.setTextColor(ContextCompat.getColor(this,R.color.white))
                            btn_1.setBackgroundResource(R.drawable.bg_order_red)
                        } else if (orderDetailBean.btn_1 == 5) {
                            btn_1.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_1.setBackgroundResource(R.drawable.bg_red_line_radius_14)
                        }
                    }
                    // Same code-to-style mapping again, applied to btn_2 with btn_2Text.
                    if (orderDetailBean.btn_2 == 0) {
                        btn_2.visibility = View.GONE
                    } else {
                        btn_2.visibility = View.VISIBLE
                        btn_2.text = orderDetailBean.btn_2Text
                        if (orderDetailBean.btn_2 == 1 || orderDetailBean.btn_2 == 6
                            || orderDetailBean.btn_2 == 7 || orderDetailBean.btn_2 == 8
                            || orderDetailBean.btn_2 == 9 || orderDetailBean.btn_2 == 10) {
                            btn_2.setTextColor(ContextCompat.getColor(this,R.color.textGray))
                            btn_2.setBackgroundResource(R.drawable.bg_gray_line_radius_14)
                        } else if (orderDetailBean.btn_2 == 2) {
                            btn_2.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_2.setBackgroundResource(R.drawable.bg_order_pink)
                        } else if (orderDetailBean.btn_2 == 3 || orderDetailBean.btn_2 == 4) {
                            btn_2.setTextColor(ContextCompat.getColor(this,R.color.white))
                            btn_2.setBackgroundResource(R.drawable.bg_order_red)
                        } else if (orderDetailBean.btn_2 == 5) {
                            btn_2.setTextColor(ContextCompat.getColor(this,R.color.colorAccent))
                            btn_2.setBackgroundResource(R.drawable.bg_red_line_radius_14)
                        }
                    }

                    // Layout manager and adapter are set again on every successful load, and
                    // setNewData replaces the old list rather than adding to it.
                    rv_ding.layoutManager = LinearLayoutManager(this)
                    rv_ding.adapter = mAdapter
                    mAdapter.setNewData(orderDetailBean.earnestList)

                    rv_wei.layoutManager = LinearLayoutManager(this)
                    rv_wei.adapter = mAdapter1
                    mAdapter1.setNewData(orderDetailBean.finalList)
                }
            }, Consumer<Throwable> {
                // The error path only shows a toast, so views keep the data from the last
                // successful load.
                Toast.makeText(this,ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Asks the server for the remaining balance through payLeft with a fixed "0" second argument,
     * then opens one of three dialogs chosen by btnState; nothing opens unless message.code is
     * 200. Errors go to OrderDetailShowDialogErrorHandler.
     */
    fun showWhichDialog(orderId:String,transType:String,orderMoney:String,btnState:Int) {
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .payLeft(orderId, "0")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose<PayLeftBean>(bindToLifecycle<PayLeftBean>())
            .subscribe(Consumer { payLeftBean ->
                if (payLeftBean.message.code==200){
                    // btnState 1 gives the dialog that offers both a refund and the final payment.
                    if (btnState==1){//退款+尾款
                        val dialogFragment = PayFinalDialogFragment(payLeftBean, orderId)
                        dialogFragment.setOnPayClickListener(object :
                            PayFinalDialogFragment.IOnPayClickListener {
                            override fun pay(money: String, couponId: String) {

                            }

                            override fun refund(id: String) {
                                // Refund needs a second confirmation; only the confirm button
                                // calls cashbackOrder, and setCancelable(false) means a back press
                                // or outside tap cannot dismiss it.
                                val mAlertDialog = AlertDialog.Builder(this@OrderDetailActivity).setTitle("申请退款")
                                    .setMessage("确认申请退款吗？").setNegativeButton("取消",
                                        DialogInterface.OnClickListener { dialog, _ ->
                                            dialog.dismiss()
                                        }).setPositiveButton("确认",
                                        DialogInterface.OnClickListener { dialog, _ ->
                                            cashbackOrder(id)
                                            dialog.dismiss()
                                        }).setCancelable(false).create()
                                // The buttons and message view exist only once the dialog is
                                // shown, so they are styled in the show listener; earlier,
                                // getButton would return null.
                                mAlertDialog.setOnShowListener {
                                    val positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                    val titleTextView = mAlertDialog.findViewById<TextView>(android.R.id.message)
                                    positiveButton.setTextColor(ContextCompat.getColor(this@OrderDetailActivity,R.color.diyColorPrimary))
                                    titleTextView?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }
                                mAlertDialog.show()
                            }

                            // Going on to the final payment opens the payment-detail dialog, which
                            // leads to payOrder.
                            override fun payFinal(orderMoney: String, isHot: String) {
                                showPayDialog(orderId,transType,orderMoney)
                            }
                        })

                        // The amount handed to showWhichDialog goes to the dialog as its
                        // "orderMoney" argument before show is called.
                        val bundle = Bundle()
                        bundle.putString("orderMoney", orderMoney)
                        dialogFragment.arguments = bundle

                        dialogFragment.show(
                            supportFragmentManager,
                            "PayFinalDialogFragment"
                        )
                    }else if (btnState==3 || btnState==4){//按钮3、4：尾款
                        // Codes 3 and 4 hand the balance result to OrderDetailShowDialogConsumer
                        // together with this activity and the payment parameters.
                        OrderDetailShowDialogConsumer(this, transType, btnState, orderId, orderMoney).accept(payLeftBean)
                    }else{//尾款
                        // Every other btnState gets the final-payment-only dialog, whose payFinal
                        // leads to showPayDialog just as in the btnState 1 branch.
                        val dialogFragment = PayMoneyDialogFragment(payLeftBean, orderId)
                        dialogFragment.setOnPayClickListener(object :
                            PayMoneyDialogFragment.IOnPayClickListener {
                            override fun pay(money: String) {

                            }

                            override fun payFinal(orderMoney: String) {
                                showPayDialog(orderId,transType,orderMoney)
                            }

                        })

                        val bundle = Bundle()
                        bundle.putString("orderMoney", orderMoney)
                        dialogFragment.arguments = bundle

                        dialogFragment.show(
                            supportFragmentManager,
                            "PayMoneyDialogFragment"
                        )
                    }
                }
            }, Consumer<Throwable>(OrderDetailShowDialogErrorHandler))
    }
    /**
     * Places the order through payOrder1 on the service with the stored userId, the amount, the
     * total and the type, turns the response into a ResultWXPay via WxPayMapper, and on code "200"
     * dismisses the dialog and starts WeChat Pay.
     */
    private fun payOrder(orderId: String,money:String,transType:String,finalMoney:String,dialogFragment: PayDetailDialogFragment) {
        // Unlike the other requests, this one uses MainRetrofit.apiService directly instead of the
        // mApiMap cache.
        MainRetrofit.apiService
            .payOrder1(SpUtils.getString(this,"userId",""), orderId, money, "10051", transType,finalMoney)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(WxPayMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResultWXPay>(bindToLifecycle<ResultWXPay>())
            .subscribe(Consumer { resultWXPay ->
                if (!getApi().isWXAppInstalled) {
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show()
                    return@Consumer
                }
                // This code is compared with the string "200", while the other responses in this
                // class compare message.code with the number 200.
                val code = resultWXPay.message.code
                if ("200" == code) {
                    dialogFragment.dismiss()
                    // A TreeMap keeps the keys sorted, so the signature input is always in the
                    // order appid, noncestr, package, partnerid, prepayid, timestamp, whatever the
                    // insertion order.
                    val signParams: SortedMap<Any, Any> = TreeMap()
                    val req = PayReq()
                    signParams["appid"] = resultWXPay.appid
                    signParams["noncestr"] = resultWXPay.noncestr
                    signParams["package"] = resultWXPay.packageValue
                    signParams["partnerid"] = resultWXPay.partnerid
                    signParams["prepayid"] = resultWXPay.prepayid
                    signParams["timestamp"] = resultWXPay.timestamp
                    req.appId = resultWXPay.appid
                    req.partnerId = resultWXPay.partnerid
                    req.prepayId = resultWXPay.prepayid
                    req.nonceStr = resultWXPay.noncestr
                    req.timeStamp = resultWXPay.timestamp
                    req.packageValue = resultWXPay.packageValue
                    // The same six values fill both the signing map and the PayReq, so the sign
                    // matches the request's fields; the map uses the lowercase key names, such as
                    // "package" for packageValue.
                    req.sign = WxSignUtil.createSign("UTF-8", signParams)
                    // Sends the request through the registered IWXAPI; any later PaySuccessEvent
                    // reaches paySuccess through EventBus.
                    getApi().sendReq(req)
                }
            }, Consumer<Throwable> {
                Toast.makeText(
                    this,
                    ExceptionHandle.handleException(it),
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    /**
     * Same flow as payOrder but for the second-stage payment from PaySecondDialogFragment: it
     * calls the service's payOrder without a total amount, then signs and sends the PayReq in the
     * same way.
     */
    fun payOrder1(orderId: String,money:String,transType:String,dialogFragment:PaySecondDialogFragment) {
        MainRetrofit.apiService
            .payOrder(SpUtils.getString(this,"userId",""), orderId, money, "10051", transType)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(WxPayMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResultWXPay>(bindToLifecycle<ResultWXPay>())
            .subscribe(Consumer { resultWXPay ->
                if (!getApi().isWXAppInstalled) {
                    // As in payOrder, a missing WeChat app ends the flow with a toast, and the
                    // dialog stays open.
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show()
                    return@Consumer
                }
                val code = resultWXPay.message.code
                if ("200" == code) {
                    dialogFragment.dismiss()
                    val signParams: SortedMap<Any, Any> = TreeMap()
                    val req = PayReq()
                    signParams["appid"] = resultWXPay.appid
                    signParams["noncestr"] = resultWXPay.noncestr
                    signParams["package"] = resultWXPay.packageValue
                    signParams["partnerid"] = resultWXPay.partnerid
                    signParams["prepayid"] = resultWXPay.prepayid
                    signParams["timestamp"] = resultWXPay.timestamp
                    req.appId = resultWXPay.appid
                    req.partnerId = resultWXPay.partnerid
                    req.prepayId = resultWXPay.prepayid
                    req.nonceStr = resultWXPay.noncestr
                    req.timeStamp = resultWXPay.timestamp
                    req.packageValue = resultWXPay.packageValue
                    req.sign = WxSignUtil.createSign("UTF-8", signParams)
                    getApi().sendReq(req)
                }
            }, Consumer<Throwable> {
                Toast.makeText(
                    this,
                    ExceptionHandle.handleException(it),
                    Toast.LENGTH_SHORT
                ).show()
            })
    }
    /**
     * Cancels the order; success only shows a toast and does not reload, so the screen changes at
     * the next onResume. Errors go to CancelOrderErrorHandler.
     */
    fun cancelOrder(id:String) {
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .cancelOrder(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<JustCodeBean>())
            .subscribe(Consumer<JustCodeBean> {messageCommonBean->
                if (messageCommonBean.message.code==200){
                    Toast.makeText(this,"取消订单成功", Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable>(CancelOrderErrorHandler))
    }

    /**
     * Deletes the order and closes the screen on code 200, because there is nothing left to show;
     * errors go to DeleteOrderErrorHandler.
     */
    fun deleteOrder(id:String) {
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .deleteOrder(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<JustCodeBean>())
            .subscribe(Consumer<JustCodeBean> {messageCommonBean->
                if (messageCommonBean.message.code==200){
                    Toast.makeText(this,"删除订单成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }, Consumer<Throwable>(DeleteOrderErrorHandler))
    }

    /**
     * Requests the refund with fixed "1" and reason arguments. A non-200 code shows the server's
     * inform text, so the user sees why it was refused.
     */
    fun cashbackOrder(id: String) {
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .cashbackOrder(id, "1", "申请退款")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<JustCodeBean>())
            .subscribe(Consumer<JustCodeBean> {messageCommonBean->
                if (messageCommonBean.message.code==200){
                    Toast.makeText(this,"您已成功申请退款", Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this,messageCommonBean.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable>(CashbackOrderErrorHandler))
    }

    /**
     * Opens the payment-detail dialog; the dialog gives the amount and total, which go with this
     * order id and type to payOrder.
     */
    fun showPayDialog(orderId: String, transType: String, mOrderMoney: String) {

        val dialogFragment = PayDetailDialogFragment()
        dialogFragment.setOnPayClickListener(object : PayDetailDialogFragment.IOnPayClickListener {
            override fun pay(money: String, totalMoney: String) {
                // The dialog itself is passed along so payOrder can dismiss it once the server
                // accepts the order.
                payOrder(orderId, money, transType, totalMoney, dialogFragment)
            }
        })

        dialogFragment.show(supportFragmentManager, "PayDialogFragment")
    }

    /**
     * Runs on the main thread because it shows a fragment; it reads orderId and payType from the
     * fields, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        val dialogFragment = PaySecondDialogFragment()
        dialogFragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder1(orderId, money,payType,dialogFragment)
            }
        })

        val bundle = Bundle()
        bundle.putString("orderId", orderId)
        bundle.putString("transType", payType)
        // isEvent is set only on this path, which marks the dialog as opened after a payment
        // success; showDingDialog leaves it out.
        bundle.putInt("isEvent", 1)
        dialogFragment.arguments = bundle

        dialogFragment.show(supportFragmentManager, "PaySecondDialogFragment")
    }

    /**
     * Opens the second-stage payment dialog straight away, with the same arguments as paySuccess
     * but without isEvent.
     */
    fun showDingDialog() {
        val dialogFragment = PaySecondDialogFragment()
        dialogFragment.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder1(orderId, money,payType,dialogFragment)
            }
        })

        val bundle = Bundle()
        bundle.putString("orderId", orderId)
        bundle.putString("transType", payType)
        dialogFragment.arguments = bundle

        dialogFragment.show(supportFragmentManager, "PaySecondDialogFragment")
    }

    /**
     * Unregistering balances the register in initView; without it EventBus would keep this
     * destroyed activity and still deliver events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

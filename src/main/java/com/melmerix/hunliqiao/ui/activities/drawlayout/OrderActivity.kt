/*
 * Shows the signed-in user's orders as a paged list and lets each order be opened, cancelled,
 * deleted or paid through WeChat. Tapping pay first asks the server through payLeft how much has
 * already been paid. It then shows PayDialogFragment for a first payment or
 * PaySecondDialogFragment for a follow-up payment. Both dialogs lead to payOrder or payOrder1,
 * which create a server transaction, fetch WeChat prepay fields for it, sign them and hand a
 * PayReq to the WeChat app. orderId and payType are remembered from the last tap and reused by
 * paySuccess when a PaySuccessEvent arrives on the EventBus, which is registered in initView and
 * unregistered in onDestroy.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.widget.TextView
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.OrderAdapter
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.PayDialogFragment
import com.melmerix.hunliqiao.dialog.PaySecondDialogFragment
import com.melmerix.hunliqiao.dialog.showAttConfirmDialog
import com.melmerix.hunliqiao.event.PaySuccessEvent
import com.melmerix.hunliqiao.model.ResultWXPay
import com.melmerix.hunliqiao.util.WxSignUtil
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class OrderActivity : BaseActivity() {

    private lateinit var mAdapter: OrderAdapter
    /**
     * 1-based number of the last page requested; refresh sets it back to 1 and each load-more
     * increments it.
     */
    private var pageIndex = 1
    /**
     * Page size sent with every list request; refresh resets it to 20.
     */
    private var pageCount = 20
    /**
     * Id of the order whose pay or cancel button was tapped last, kept so paySuccess can continue
     * with the same order; it stays "" until the first such tap.
     */
    var orderId = ""

    //微信支付
    private fun getApi(): IWXAPI {
        // A new IWXAPI is built on every call, with the same app id that initView registers.
        return WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registers the app id with WeChat once at startup, before any pay request is sent.
        getApi().registerApp("WX_APP_ID_PLACEHOLDER")

        mAdapter = OrderAdapter()
        // The empty layout appears whenever the adapter holds no orders, for example after a
        // refresh that returns an empty page.
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                // The page number is raised before the fetch, so the first load-more after a
                // refresh asks for page 2, and the results are appended rather than replacing the
                // list.
                pageIndex++
                getOrderList(pageIndex, pageCount, false)
            }

        })
        recycler_view.setAdapter(mAdapter)

        // Passes the tapped order's fields as extras; the "money" extra carries earnestMoney.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<OrderDetailActivity>(
                "id" to mAdapter.data[position].id,
                "reserveType" to mAdapter.data[position].reserveType,
                "receiptType" to mAdapter.data[position].receiptType,
                "paymentStatus" to mAdapter.data[position].paymentStatus,
                "paymentType" to mAdapter.data[position].paymentType,
                "money" to mAdapter.data[position].earnestMoney
            )
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            // The tapped child itself is tv_pay or tv_cancel
            val tvPay = view as TextView
            val tvCancelOrder = view as TextView

            // Recorded for every child tap, cancel included, before branching.
            orderId = mAdapter.data[position].id
            when (view.id) {
                R.id.tv_pay -> {
                    // The button label picks the transaction type: "结清尾款" means the balance
                    // payment, and any other label means the deposit. Both branches pass
                    // earnestMoney as the amount.
                    if (tvPay.text.toString() == "结清尾款") {
                        payType = "10161" // 尾款
                        showWhichDialog(
                            mAdapter.data[position].id,
                            payType,
                            mAdapter.data[position].earnestMoney.toString()
                        )
                    } else {
                        payType = "10160" // 定金
                        showWhichDialog(
                            mAdapter.data[position].id,
                            payType,
                            mAdapter.data[position].earnestMoney.toString()
                        )
                    }
                }
                R.id.tv_cancel -> {
                    // The label "取消订单" cancels the order and reloads the list; any other label
                    // deletes it and removes only that row. Both actions wait for confirmation in
                    // a dialog.
                    if (tvCancelOrder.text.toString() == "取消订单") {
                        showAttConfirmDialog({
                            cancelOrder(mAdapter.data[position].id)
                        }, "确定取消订单吗？", "确定", "取消")
                    } else {
                        showAttConfirmDialog({
                            deleteOrder(mAdapter.data[position].id, position)
                        }, "确定删除订单吗？", "确定", "取消")
                    }
                }
            }
        }

        // Loads the first page when the screen is created.
        refresh()

        back.setOnClickListener { finish() }

        // Without this registration paySuccess would never be called; onDestroy undoes it.
        EventBus.getDefault().register(this)

    }

    /**
     * Opened by showWhichDialog when nothing has been paid yet. orderMoney goes into the "money"
     * argument, and the amount the user confirms is passed to payOrder together with this dialog
     * so it can be dismissed once the WeChat request is ready.
     */
    fun showPayDialog(orderid : String,transtype : String, orderMoney : String) {
        val payDialog = PayDialogFragment()
        payDialog.setOnPayClickListener(object : PayDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder(orderid, money, transtype, payDialog)
            }
        })

        val bundle1 = Bundle()
        bundle1.putString("money",orderMoney)

        payDialog.arguments = bundle1
        payDialog.show(supportFragmentManager, "PayDialogFragment")
    }


    private fun refresh() {
        // Starting again from page 1 with refresh=true makes getOrderList replace the adapter data
        // instead of appending to it.
        pageIndex = 1
        pageCount = 20
        getOrderList(pageIndex, pageCount, true)
    }

    /**
     * The parameters shadow the fields of the same names, so the values come from the caller. The
     * userId is read from SpUtils, defaulting to "", and the "0" argument is passed unchanged.
     */
    private fun getOrderList(pageIndex: Int, pageCount: Int, refresh: Boolean) {
        MainRetrofit.apiService
            .getOrderList(SpUtils.getString(this, "userId", ""), "0", pageIndex, pageCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({
                // Runs for every server response, so the loading indicator stops even when the
                // code is not 200.
                recycler_view.stopLoad()
                if (it.message.code == 200) {
                    // The total count tells the list how many orders exist, so it can know when
                    // every page has been loaded.
                    recycler_view.setTotalCount(it.iTotalCount)
                    if (refresh) {
                        mAdapter.setNewData(it.data)
                    } else {
                        mAdapter.addData(it.data)
                    }
                } else {
                    toast(it.message.inform)
                }
            }, {
                toast(ExceptionHandle.handleException(it))
            })
    }

    fun cancelOrder(id : String) {
        MainRetrofit.apiService
                .cancelOrder(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    // Only a 200 response reloads the list from page 1 and shows a message; other
                    // responses and errors leave the screen unchanged.
                    if (it.message.code == 200) {
                        refresh()
                        toast("取消订单成功")
                    }
                }, {
                })
    }

    fun deleteOrder(id : String, pos : Int){
        MainRetrofit.apiService
            .deleteOrder(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({
                if (it.message.code == 200) {
                    // Only the row at pos is removed locally, with no reload, so the other rows
                    // and the paging state stay as they were.
                    mAdapter.remove(pos)
                    toast("删除订单成功")
                }
            }, {
            })
    }

    //支付
    private fun payOrder(orderid : String, money : String, transtype : String, payDialog : PayDialogFragment) {

        // Two requests run in a chain. payOrder returns a transNumber, and flatMap feeds it to
        // wxPay. Both run on the io scheduler, and the WeChat fields reach the subscriber on the
        // main thread.
        MainRetrofit.apiService.payOrder(
            SpUtils.getString(this, "userId", ""), orderid, money, "10051", transtype
        ) //transactionType 定金 10160, 尾款 10161
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                MainRetrofit.apiService.wxPay(it.transNumber)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ResultWXPay>())
            .subscribe({
                // This check runs after both server calls have returned; without WeChat only a
                // toast is shown and the dialog stays open.
                if (!getApi().isWXAppInstalled) {
                    toast("您还没有安装微信")
                } else {
                    // ResultWXPay's message code is compared as the string "200", unlike the
                    // integer codes of the other responses.
                    if ("200" == it.message.code) {
                        payDialog.dismiss()
                        // A TreeMap keeps its keys in ascending order (appid, noncestr, package,
                        // partnerid, prepayid, timestamp), and WeChat's pay signature is computed
                        // over parameters sorted by key.
                        val sortedMap = TreeMap<Any, Any>()
                        val req = PayReq()

                        sortedMap["appid"] = it.appid
                        sortedMap["noncestr"] = it.noncestr
                        // The "package" parameter is filled from the packageValue field.
                        sortedMap["package"] = it.packageValue
                        sortedMap["partnerid"] = it.partnerid
                        sortedMap["prepayid"] = it.prepayid
                        sortedMap["timestamp"] = it.timestamp
                        //生成签名
                        val sign = WxSignUtil.createSign("UTF-8", sortedMap)
                        req.appId = it.appid
                        req.partnerId = it.partnerid
                        req.prepayId = it.prepayid
                        req.nonceStr = it.noncestr
                        req.timeStamp = it.timestamp
                        req.packageValue = it.packageValue
                        // The request carries the same six values that were signed, plus the sign
                        // computed from them.
                        req.sign = sign
                        getApi().sendReq(req)
                    }
                }
            }, {
                toast(ExceptionHandle.handleException(it))
            })
    }



    /**
     * Asks payLeft how much of the order is already paid. Exactly 0.0 opens the first-payment
     * dialog with orderMoney. Any other amount, for example 500.0, opens PaySecondDialogFragment
     * with only orderId and transtype as arguments. Non-200 responses and errors show nothing.
     */
    fun showWhichDialog(orderid: String, transtype: String, orderMoney: String){

        MainRetrofit.apiService
                .payLeft(orderid,"0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    if(it.message.code == 200 ){
                        if(it.payMoney == 0.0){
                            showPayDialog(orderid,transtype,orderMoney)
                        }
                        else{
                            val paySecondDialog = PaySecondDialogFragment()
                            paySecondDialog.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
                                override fun pay(money: String) {
                                    payOrder1(orderid, money, transtype, paySecondDialog)
                                }
                            })

                            val bundle2 = Bundle()
                            bundle2.putString("orderId",orderid)
                            bundle2.putString("transType",transtype)

                            paySecondDialog.arguments = bundle2

                            paySecondDialog.show(supportFragmentManager, "PaySecondDialogFragment")
                        }
                    }
                }, {
                })
    }

    /**
     * Works the same way as payOrder, but on success it dismisses the PaySecondDialogFragment that
     * started it.
     */
    fun payOrder1(orderid : String, money : String, transtype : String, paySecondDialog : PaySecondDialogFragment) {

        MainRetrofit.apiService.payOrder(
            SpUtils.getString(this, "userId", ""), orderid, money, "10051", transtype
        ) //transactionType 定金 10160, 尾款 10161
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                MainRetrofit.apiService.wxPay(it.transNumber)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<ResultWXPay>())
            .subscribe({
                if (!getApi().isWXAppInstalled) {
                    toast("您还没有安装微信")
                } else {
                    if ("200" == it.message.code) {
                        paySecondDialog.dismiss()
                        val sortedMap = TreeMap<Any, Any>()
                        val req = PayReq()

                        sortedMap["appid"] = it.appid
                        sortedMap["noncestr"] = it.noncestr
                        sortedMap["package"] = it.packageValue
                        sortedMap["partnerid"] = it.partnerid
                        sortedMap["prepayid"] = it.prepayid
                        sortedMap["timestamp"] = it.timestamp
                        //生成签名
                        val sign = WxSignUtil.createSign("UTF-8", sortedMap)
                        req.appId = it.appid
                        req.partnerId = it.partnerid
                        req.prepayId = it.prepayid
                        req.nonceStr = it.noncestr
                        req.timeStamp = it.timestamp
                        req.packageValue = it.packageValue
                        req.sign = sign
                        getApi().sendReq(req)
                    }
                }
            }, {
                toast(ExceptionHandle.handleException(it))
            })
    }

    /**
     * Set by each pay tap and read by paySuccess; it stays "" until the first pay tap.
     */
    var payType = "" // 10160定金, 10161尾款

    /**
     * Called on the main thread for each PaySuccessEvent. It opens a follow-up payment dialog for
     * the remembered orderId and payType. If no pay button has been tapped yet, both values are
     * "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(event: PaySuccessEvent) {
        val paySecondDialog = PaySecondDialogFragment()
        paySecondDialog.setOnPayClickListener(object : PaySecondDialogFragment.IOnPayClickListener {
            override fun pay(money: String) {
                payOrder1(orderId, money, payType, paySecondDialog)
            }
        })

        val bundle2 = Bundle()
        bundle2.putString("orderId",orderId)
        bundle2.putString("transType",payType)
        // "isEvent" is set only on this path, which lets the dialog tell an event-driven opening
        // from one that came from showWhichDialog.
        bundle2.putInt("isEvent",1)

        paySecondDialog.arguments = bundle2

        paySecondDialog.show(supportFragmentManager, "PaySecondDialogFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so a destroyed activity stops receiving
        // PaySuccessEvent.
        EventBus.getDefault().unregister(this)
    }
}

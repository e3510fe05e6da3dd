/*
 * Lets the user type a recharge amount and pays it through WeChat Pay. Each edit is mirrored into
 * tv_money. The recharge button sends tv_money's text, the stored facilitatorId and "1" to
 * wxGetOrderId, and WxPayMapper turns the response into a ResultWXPay. On the main thread, if
 * WeChat is installed and the code is "200", six prepay fields are sorted, signed and copied into
 * a PayReq. That request is sent through the IWXAPI registered in initView.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.MD5
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.MainRetrofit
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

class RechargeActivity : BaseActivity() {
    private val WX_APP_ID = "YOUR_WX_APP_ID"

    private val PARTNER_KEY = "YOUR_PARTNER_KEY"

    // One instance for the screen: the one registered is the one that sends the pay request.
    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }

    /**
     * The first call creates the lazy wxApi with this activity as context, so every later call
     * returns that same registered instance.
     */
    private fun getApi(): IWXAPI {
        return wxApi
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registering before the button listener exists means any getOrderId click reaches sendReq
        // with an already registered API.
        getApi().registerApp(WX_APP_ID)
        val mIvImg = findViewById<View>(R.id.img_back) as ImageView
        mIvImg.setOnClickListener { finish() }

        val mBtnConfirm = findViewById<View>(R.id.btn_recharge) as TextView
        mBtnConfirm.setOnClickListener {
            getOrderId()
        }

        val mEt = findViewById<View>(R.id.et_recharge_money) as EditText
        mEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The whole current text is copied on every change, so tv_money always holds what
            // getOrderId will send. No format or range check happens here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val mTvMoney = findViewById<View>(R.id.tv_money) as TextView
                mTvMoney.text = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    /**
     * The request and WxPayMapper both run on io, and results switch to the main thread for toasts
     * and sendReq. bindToLifecycle stops delivery once the activity's lifecycle ends the binding.
     */
    private fun getOrderId() {
        MainRetrofit.apiService.wxGetOrderId(SpUtils.getString(this, "facilitatorId", ""),
                (findViewById<View>(R.id.tv_money) as TextView).text.toString(), "1").subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(WxPayMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(object : Consumer<ResultWXPay> {
                    override fun accept(pay: ResultWXPay) {
                        // The install check runs only after the order request has already
                        // completed, so the order is fetched even without WeChat.
                        if (!getApi().isWXAppInstalled()) {
                            Toast.makeText(this@RechargeActivity, "您还没有安装微信", Toast.LENGTH_SHORT).show()
                        } else {
                            val meta = pay.message

                            // Any other code string is ignored without a message.
                            if ("200" == meta.code) {
                                // TreeMap keeps keys in ascending order (appid, noncestr, package,
                                // partnerid, prepayid, timestamp), which is the order the signing
                                // helper receives.
                                val signParams: SortedMap<Any, Any> = TreeMap()
                                val req = PayReq()

                                signParams["appid"] = pay.appid
                                signParams["noncestr"] = pay.noncestr
                                signParams["package"] = pay.packageValue
                                signParams["partnerid"] = pay.partnerid
                                signParams["prepayid"] = pay.prepayid
                                signParams["timestamp"] = pay.timestamp

                                // The sign covers exactly these six values, so the fields copied
                                // into req below must match them one for one.
                                val sign = WxSignUtil.createSign("UTF-8", signParams)
                                req.appId = pay.appid
                                req.partnerId = pay.partnerid
                                req.prepayId = pay.prepayid
                                req.nonceStr = pay.noncestr
                                req.timeStamp = pay.timestamp
                                req.packageValue = pay.packageValue
                                req.sign = sign
                                // The payment outcome is not handled in this activity.
                                getApi().sendReq(req)
                            }
                        }
                    }
                }, Consumer { e ->
                    Toast.makeText(this@RechargeActivity, ExceptionHandle.handleException(e), Toast.LENGTH_SHORT).show()
                })
    }

    private fun createSign(characterEncoding: String, parameters: SortedMap<Any, Any>): String {
        return WxSignUtil.createSign(characterEncoding, parameters, this.PARTNER_KEY)
    }

}

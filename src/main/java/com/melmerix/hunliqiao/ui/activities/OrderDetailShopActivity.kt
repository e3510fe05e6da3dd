/*
 * Shows one coupon and its shop, loaded over the network from the "shopId" extra when the screen
 * opens. getShopInfo fills the views and stores the coupon id and both phone numbers in fields.
 * The click handlers read those fields later, so until the response arrives they hold empty
 * strings. Tapping either phone icon opens a two-button confirmation dialog, and only its confirm
 * button goes on to the permission check and the ACTION_CALL intent. View references come from the
 * synthetic import of the layout that getLayoutId returns.
 */
package com.melmerix.hunliqiao.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.GlideUtil
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.MaterialDialog
import com.uuzuche.lib_zxing.activity.CodeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_detail_shop.*

class OrderDetailShopActivity :BaseActivity(), View.OnClickListener {
    // Merchant number for the call dialog; stays "" until a successful response, and a null
    // merchantPhone is also stored as "".
    private var phone = ""
    // Coupon id handed to GiftDetailActivity by the detail button; it is "" before the response,
    // so an early tap opens the detail screen with an empty id.
    private var CouponId=""
    // Customer-service number, filled from telePhone the same way phone is filled from
    // merchantPhone.
    private var servicePhone = ""
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val shopId = intent.getStringExtra("shopId")
        getShopInfo(shopId)
        img_call.setOnClickListener(this)
        img_service_phone.setOnClickListener(this)
        tv_detail_btn.setOnClickListener {
            GiftDetailActivity.start(this@OrderDetailShopActivity, CouponId)
        }
        img_back.setOnClickListener{
            finish()
        }
    }

    // Dials the merchant number. Without CALL_PHONE it only asks for the permission (request code
    // 101, shared with callServicePhone) and places no call on this tap.
    private fun callMerchantPhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 101)
        } else {
            val intent = Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:$phone"))
            startActivity(intent)
        }
    }

    // Same flow as callMerchantPhone, but dials the customer-service number.
    private fun callServicePhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 101)
        } else {
            val intent = Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:$servicePhone"))
            startActivity(intent)
        }
    }
    private fun getShopInfo(shopId: String) {
        // Cached Retrofit service, created and stored on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                    MainRetrofit.mApiMap[ApiService::class] = this
                }
        // The request runs on the io scheduler and the callback on the main thread, which the view
        // updates need; bindToLifecycle disposes the subscription at the matching lifecycle event,
        // so no result reaches a finished screen.
        api.userGetCouponInfo(shopId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    val status = it.message
                    // Success is the string "200" in message.code; any other code only shows
                    // message.inform as a toast and leaves the views and the phone and coupon
                    // fields unchanged.
                    if ("200" == status.code) {
                        tv_title.text=it.categoryName
                        // toString turns the id into text, so a null couponId becomes the text
                        // "null" rather than "".
                        CouponId=it.couponId.toString()
                        tv_time.text=it?.validityTime
                        GlideUtil.display(this,it.merchantImage,img_shop)
                        tv_shop_name.text=it.merchantName
                        tv_address.text=it.merchantAddress
                        phone=it.merchantPhone ?: ""
                        servicePhone=it.telePhone ?: ""
                        tv_youhui.text=it.merchantExplain
                        tv_quan_code.text=it.couponCode
                        // Encodes couponCode as a 400 by 400 pixel QR bitmap; the last argument,
                        // an optional logo image, is left null.
                        val qrCodeBitmap = CodeUtils.createImage(it.couponCode, 400, 400, null)
                        img_qr_code.setImageBitmap(qrCodeBitmap)
                    }else{
                        Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
                    }
                }, {})
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing happens.
        when(v?.id){
            R.id.img_call->{
                val dialog=MaterialDialog(this)
                // The number in the prompt is read from the field at tap time. The first button
                // only closes the dialog; the second closes it and then dials.
                dialog.isTitleShow(false).btnNum(2).content("是否拨打此商家电话:$phone?").btnText("取消", "确定").setOnBtnClickL(OnBtnClickL {
                    dialog.dismiss()
                },OnBtnClickL{
                    dialog.dismiss()
                    callMerchantPhone()
                })
                dialog.show()
            }
            R.id.img_service_phone->{
                val dialog=MaterialDialog(this)
                dialog.isTitleShow(false).btnNum(2).content("是否拨打客服电话:$servicePhone?").btnText("取消", "确定").setOnBtnClickL(OnBtnClickL {
                    dialog.dismiss()
                },OnBtnClickL{
                    dialog.dismiss()
                    callServicePhone()
                })
                dialog.show()
            }
        }
    }

    // Layout whose views the synthetic properties used above refer to.
    override fun getLayoutId() = R.layout.activity_order_detail_shop
}

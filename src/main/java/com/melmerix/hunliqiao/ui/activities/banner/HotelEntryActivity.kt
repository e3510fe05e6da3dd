/*
 * Runs a hotel sign-up form in an activity: the user picks a region on a separate screen, fills in
 * text fields and submits them to the API. The region comes back as a SelectAreaEvent over
 * EventBus and is kept in areaId and areaName until the next selection. commit checks the fields
 * in a fixed order, sends the request off the main thread and handles the reply on it. On a 200
 * reply, clearData empties the text fields.
 */
package com.melmerix.hunliqiao.ui.activities.banner

import android.os.Bundle
import android.widget.Toast

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.getApi
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelEntryListActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_hotel_entry.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

//酒店入驻页面
class HotelEntryActivity : BaseActivity(){
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The region screen does not return a result here; the choice arrives later through
        // receivedSelectAreaEvent.
        tv_select_area.setOnClickListener {
            startActivity<SelectProvinceActivity>()
        }
        btn_commit.setOnClickListener {
            commit()
        }
        btn_look_list.setOnClickListener {
            WebViewActivity.forward(this@HotelEntryActivity, "http://203.0.113.10:52373/ContractModel.aspx")
        }
        // Registration here is paired with unregister in onDestroy, so events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this)
        backTo.setOnClickListener {
            this@HotelEntryActivity.finish()
        }
        img_record.setOnClickListener {
            startActivity<HotelEntryListActivity>()
        }
    }


    /**
     * Empty until a region event arrives, which is why commit treats an empty areaId as "no region
     * chosen".
     */
    private var areaId = ""
    private var areaName = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent){
        // Each event overwrites the previous choice, so only the latest selection is submitted.
        areaId = event.bean?.regionId!!
        areaName = event.bean!!.regionName!!
        tv_select_area.text = areaName
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_hotel_entry


    /**
     * Checks run in the order of the fields. The first empty one shows its message and returns
     * without a request, so one tap reports one missing field. For example, a shop name with no
     * region stops at the region check.
     */
    private fun commit(){
        val shopName = et_shop_name.text.toString()
        if(shopName.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入商户名称", Toast.LENGTH_SHORT).show()
            return
        }
        if(areaId.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请选择地址", Toast.LENGTH_SHORT).show()
            return
        }
        val detailAddress = et_detail_address.text.toString()
        if(detailAddress.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入详细地址", Toast.LENGTH_SHORT).show()
            return
        }
        val meal = et_meal.text.toString()
        if(meal.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入餐标", Toast.LENGTH_SHORT).show()
            return
        }
        val num = et_num.text.toString()
        if(num.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入厅数", Toast.LENGTH_SHORT).show()
            return
        }
        val invitedName = et_invited_name.text.toString()
        if(invitedName.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入邀请人姓名", Toast.LENGTH_SHORT).show()
            return
        }
        val invitedPhone = et_invited_phone.text.toString()
        if(invitedPhone.isEmpty()){
            Toast.makeText(this@HotelEntryActivity,"请输入邀请人电话", Toast.LENGTH_SHORT).show()
            return
        }
        // The user id is read from stored preferences. Work is subscribed on the IO scheduler and
        // observed on the main thread, so the toasts and clearData touch views on the UI thread.
        ApiService::class.getApi().saveHotalBannerInfo(shopName,areaName,areaId,detailAddress,meal,num,invitedName,invitedPhone, SpUtils.getString(this@HotelEntryActivity,"userId",""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<JustCodeBean>())
                .subscribe(Consumer {
                    // Only code 200 clears the form. Any other code, or an error, leaves the
                    // fields as they are and says why.
                    if (it.message.code == 200) {
                        Toast.makeText(this@HotelEntryActivity,"提交成功", Toast.LENGTH_SHORT).show()
                        clearData()
                    } else {
                        Toast.makeText(this@HotelEntryActivity, it.message.inform, Toast.LENGTH_SHORT).show()
                    }
                }, Consumer<Throwable> {
                    // Network or parsing failures are turned into a readable message by
                    // ExceptionHandle, and the form stays filled.
                    Toast.makeText(this@HotelEntryActivity, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * Only the text fields are cleared. areaId, areaName and the region label stay, so the same
     * region is reused on the next submission.
     */
    private fun clearData() {
        et_shop_name.setText("")
        et_detail_address.setText("")
        et_meal.setText("")
        et_num.setText("")
        et_invited_name.setText("")
        et_invited_phone.setText("")
    }
}

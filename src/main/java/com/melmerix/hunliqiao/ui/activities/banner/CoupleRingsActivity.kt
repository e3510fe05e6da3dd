/*
 * Shows a form with name, phone, wedding date, area, table count and meal value, plus a cover
 * image, and submits it for the user stored under "userId". initView loads the user's saved record
 * through getMfldjImage and fills in the fields, locking the form when the record's status is 1.
 * The area is picked in SelectProvinceActivity and arrives back as a SelectAreaEvent, which sets
 * mAreaId. The EventBus registration in initView is paired with the unregistration in onDestroy.
 * commit checks the required fields and posts them through AddMfldjInfo, closing the screen on
 * code 200.
 */
package com.melmerix.hunliqiao.ui.activities.banner

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.createTimePickerWithPast
import com.fenvario.wx.library.utils.toString
import com.fenvario.wx.library.utils.toast
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.api.RequestErrorConsumer
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.jzxiang.pickerview.TimePickerDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_couple_rings.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CoupleRingsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_couple_rings
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        getData()
        tv_wedding_date.setOnClickListener {
            // The dialog is built lazily, on the first tap.
            mTimePickerDialog.show(supportFragmentManager, "tv_wedding_date")
        }
        btn_commit.setOnClickListener {
            commit()
        }
        tv_select_area.setOnClickListener {
            startActivity<SelectProvinceActivity>()
        }
        img_close.setOnClickListener {
            this.finish()
        }
        // Registering here must be matched by the unregister in onDestroy, or the bus keeps
        // delivering events to a finished activity.
        EventBus.getDefault().register(this)
    }

    /**
     * The callback keeps the picked Date in the view's tag and shows it as a dash-separated
     * year-month-day string, which commit later reads back as text.
     */
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePickerWithPast("选择婚期")
        { date ->
            val tvWeddingDate = findViewById<TextView>(R.id.tv_wedding_date)
            tvWeddingDate.tag = date
            tvWeddingDate.text = date.toString("yyyy-MM-dd")
        }
    }

    /**
     * An empty value means no area is chosen, and commit refuses to submit. It is filled either by
     * the area event or by the areaId in the loaded record.
     */
    private var mAreaId = ""

    /**
     * MAIN thread mode makes the view update run on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        mAreaId = event.bean?.regionId.toString()
        findViewById<TextView>(R.id.tv_select_area).text = event.bean?.regionName.toString()

    }

    private fun getData() {
        // reuse the cached ApiService, or create and cache it
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        service
            .getMfldjImage(SpUtils.getString(this, "userId", ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(this.bindToLifecycle())
            .subscribe({
                // Only code 200 changes the screen. The error lambda given to RequestErrorConsumer
                // has an empty body.
                if (it.message.code == 200) {
                    GlideUtil.display(this, it.result.imgData.url, cover)
                    // Each field is filled only when the server value is non-empty, so the
                    // layout's defaults stay otherwise.
                    if (!TextUtils.isEmpty(it.result.infoData.name)) {
                        et_name.setText(it.result.infoData.name)
                    }
                    if (!TextUtils.isEmpty(it.result.infoData.phone)) {
                        et_phone.setText(it.result.infoData.phone)
                    }
                    if (!TextUtils.isEmpty(it.result.infoData.marriagePeriod)) {
                        tv_wedding_date.text = it.result.infoData.marriagePeriod
                    }
                    if (!TextUtils.isEmpty(it.result.infoData.areaText)) {
                        tv_select_area.text = it.result.infoData.areaText
                        // The area id is taken together with its text, so a returning user can
                        // submit without picking the area again.
                        mAreaId = it.result.infoData.areaId
                    }
                    if (!TextUtils.isEmpty(it.result.infoData.tablesNumber)) {
                        et_table.setText(it.result.infoData.tablesNumber)
                    }
                    if (!TextUtils.isEmpty(it.result.infoData.mealMark)) {
                        table_money.setText(it.result.infoData.mealMark)
                    }

                    // Status 1 disables the button and every input, since setting isClickable
                    // false here comes after the click listeners were attached.
                    if (it.result.status == 1) {
                        btn_commit.text = "已提交前往领取"
                        btn_commit.setBackgroundResource(R.drawable.bg_btn_gray_radius_5)
                        btn_commit.isClickable = false
                        et_name.isEnabled = false
                        et_phone.isEnabled = false
                        tv_wedding_date.isClickable = false
                        tv_select_area.isClickable = false
                        et_table.isEnabled = false
                        table_money.isEnabled = false
                    } else {
                        btn_commit.text = "立即领取"
                        btn_commit.setBackgroundResource(R.drawable.bg_btn_yellow_radius_5)
                    }
                }
            }, RequestErrorConsumer() {

            })
    }

    private fun commit() {
        // Name, phone, date and area are checked in that order, and the first empty one shows a
        // toast and stops. Table count and meal value are sent as typed, even if empty.
        val name = et_name.text.toString()
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名")
            return
        }
        val phone = et_phone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
            return
        }
        // Read from the view's text, so a marriagePeriod filled in from the server is sent
        // unchanged when no new date is picked.
        val weddingDate = tv_wedding_date.text.toString()
        if (TextUtils.isEmpty(weddingDate)) {
            toast("请选择婚期")
            return
        }
        if (TextUtils.isEmpty(mAreaId)) {
            toast("请选择地区")
            return
        }
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        service
            .AddMfldjInfo(name, phone, weddingDate, mAreaId, et_table.text.toString(), table_money.text.toString(), SpUtils.getString(this, "userId", ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(this.bindToLifecycle())
            .subscribe({
                // On success the screen closes. Otherwise the server's inform message is shown.
                if (it.message.code == 200) {
                    toast("领取成功")
                    finish()
                } else {
                    toast(it.message.inform)
                }
            }, RequestErrorConsumer() {

            })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

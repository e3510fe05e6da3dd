/*
 * Shows a full-screen booking form for a set-meal package and posts the booking to a backend
 * endpoint. Date comes from a lazily built time picker and area comes back from a separate
 * province-selection screen through an EventBus event that sets areaID. The commit button runs the
 * checks in a fixed order, showing a toast and stopping at the first failure, before commitSign
 * sends the form fields plus the stored user id and the "comboId" argument. EventBus registration
 * must stay paired between onActivityCreated and onDestroy.
 */
package com.melmerix.hunliqiao.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.fenvario.wx.library.base.AbsDialogFragment
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AddFullRefundBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.util.NetCallback
import com.jzxiang.pickerview.TimePickerDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

/**
 *@Description 套餐预约
 */
class SetMealBookDialogFragment : AbsDialogFragment() {

    companion object {
        /**
         * Relative path, so commitSign prefixes it with the API base; it also serves as the
         * request tag.
         */
        private val URL_COMMIT = "HQOAApi/CreateWeddingPackageReserve"
    }

    lateinit var tv_chose_date:TextView
    private lateinit var tv_chose_area:TextView
    private lateinit var et_sign_name: EditText
    private lateinit var et_sign_tel:EditText
    private lateinit var et_sign_num:EditText
    private lateinit var et_sign_meal:EditText

    /**
     * Built only on the first date click; the callback writes the picked date into the view as
     * text in yyyy-MM-dd form, and that text is what the commit check reads.
     */
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePicker("选择婚期") { date ->
            tv_chose_date.tag = date
            tv_chose_date.text = date.toString("yyyy-MM-dd")
        }
    }

    /**
     * Holds the region id from the last SelectAreaEvent; while it stays empty, commit is refused
     * with the area prompt.
     */
    private var areaID = ""

    /**
     * Stretches the dialog window to fill the screen in both directions, overriding the dialog
     * style's own size.
     */
    override fun setWindowAttributes(window: Window?) {
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
    }

    override fun getDialogStyle(): Int = R.style.dialog

    override fun getLayoutId(): Int = R.layout.diaolog_set_meal_book

    /**
     * Taps outside the dialog do not close it; only the delete icon or a successful commit does.
     */
    override fun canCancel(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered before the area screen can be opened, so the SelectAreaEvent posted from
        // there reaches receivedSelectAreaEvent.
        EventBus.getDefault().register(this)
        tv_chose_date = findViewById<TextView>(R.id.et_chose_date)
        tv_chose_area = findViewById<TextView>(R.id.et_chose_area)
        val btn_commit:Button = findViewById<Button>(R.id.btn_diag_commit)
        val iv_delete:ImageView = findViewById<ImageView>(R.id.iv_delete)
        et_sign_name = findViewById<EditText>(R.id.et_sign_name)
        et_sign_tel = findViewById<EditText>(R.id.et_sign_tel)
        et_sign_num = findViewById<EditText>(R.id.et_sign_num)
        et_sign_meal = findViewById<EditText>(R.id.et_sign_meal)
        tv_chose_date.setOnClickListener {
            //选择日期
            mTimePickerDialog.show(childFragmentManager, "TimePickerDialog")
        }
        tv_chose_area.setOnClickListener {
            //选择地区
            startActivity<SelectProvinceActivity>()
        }

        iv_delete.setOnClickListener {
            dismiss()
        }

        // Checks run in order name, phone presence, phone format, date, area, table count, meal
        // standard, so the user sees one prompt at a time.
        btn_commit.setOnClickListener {
            // Name and phone are not trimmed, so a phone typed with a leading space fails isMobile
            // and gets the format prompt.
            val signName = et_sign_name.text.toString()
            val signTel = et_sign_tel.text.toString()
            val signNum = et_sign_num.text.toString().trim()
            val signMeal = et_sign_meal.text.toString().trim()
            val chosedDate = tv_chose_date.text.toString().trim()
            if(TextUtils.isEmpty(signName)){
                toast("请输入姓名")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(signTel)){
                toast("请输入电话")
                return@setOnClickListener
            }
            if(!isMobile(signTel)){
                toast("请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(chosedDate)){
                toast("请输入婚期")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(areaID)){
                toast("请输入地区")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(signNum)){
                toast("请输入桌数")
                return@setOnClickListener
            }
            if(TextUtils.isEmpty(signMeal)){
                toast("请输入餐标")
                return@setOnClickListener
            }
            // The fragment must be created with a "comboId" string argument, otherwise this throws
            // at commit time.
            val mealId = arguments?.getString("comboId")!!
            commitSign(signName,signTel,chosedDate,areaID,signNum,signMeal,mealId)
        }
    }

    //选择地区
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent){
        // Runs on the main thread, so the area label can be updated here directly.
        areaID = event.bean?.regionId.toString()
        if(!TextUtils.isEmpty(event.bean?.regionName)){
            tv_chose_area.text = event.bean?.regionName
        }else{
            tv_chose_area.text = "获取失败"
        }
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown so no further area events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun isMobile(mobile: String): Boolean{
        // Requires exactly 11 digits starting with 1, and the second digit limits the third:
        // "13812345678" matches via 3 then any digit, while "12345678901" fails because 2 is not
        // an allowed second digit.
        val regex = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}$"
        val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(mobile)
        return matcher.matches()
    }

    /*
     *HQOAApi/CreateWeddingPackageReserve
     */
    private fun commitSign(name:String,tel:String,weddingDate:String,area:String,
                           tableNum:String,mealNum:String,schemeId:String){
        // The first branch is taken only for a full URL; with the current relative path the base
        // is always prepended.
        val request: PostRequest<AddFullRefundBean> = if (URL_COMMIT.startsWith("http")) OkGo.post(URL_COMMIT) else OkGo.post(
            "http://203.0.113.10:52373/api/" + URL_COMMIT)
        // The tag lets OkGo find this request by the same path if it has to be cancelled.
        request.tag(URL_COMMIT)
        // PeopleId is read from SharedPreferences under "userId", defaulting to an empty string if
        // no one is stored.
        request.params("PeopleId",SpUtils.getString(context,"userId",""))
        request.params("Name",name)
        request.params("Phone",tel)
        request.params("AreaID",area)
        request.params("WeddingDate",weddingDate)
        request.params("TableNumber",tableNum)
        request.params("MealMark",mealNum)
        request.params("SchemeId",schemeId)
        request.execute(NetCallback(true,childFragmentManager,AddFullRefundBean::class.java,{

        },{
            val message = it.body().message
            // Only a "200" code in the body's message closes the dialog; any other code leaves the
            // form open and shows the server's inform text.
            if (message.code == "200") {
                toast("预订信息提交成功")
                dialog?.dismiss()
            }else{
                Toast.makeText(context, message.inform, Toast.LENGTH_SHORT).show()
            }
        }))
    }
}

/*
 * Collects a wedding sign-up form in a full-screen dialog and posts it to the server.
 * onActivityCreated binds the views and wires the click handlers. The date comes from a lazily
 * built time picker. The area comes back later as a SelectAreaEvent after SelectProvinceActivity
 * is opened, and its id is kept in areaID. The commit button checks each field and stops at the
 * first failure with a toast; otherwise commitSign sends the form with the stored user id and a
 * creation timestamp. The fragment registers with EventBus in onActivityCreated and unregisters in
 * onDestroy, so area results reach it only in between.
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class SignUpDialogFragment : AbsDialogFragment() {
    private lateinit var tv_chose_date: TextView
    private lateinit var tv_chose_area: TextView
    private lateinit var et_sign_name: EditText
    private lateinit var et_sign_tel: EditText
    private lateinit var et_sign_num: EditText
    private lateinit var et_sign_meal: EditText
    /**
     * Stays empty until a SelectAreaEvent arrives, and the commit check treats empty as no area
     * chosen.
     */
    private var areaID:String =""

    // 选择婚期后把日期写入 tv_chose_date
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePicker("选择婚期") {
            tv_chose_date.tag = it
            tv_chose_date.text = it.toString("yyyy-MM-dd")
        }
    }

    /**
     * Stretches the dialog window to the full screen in both directions. Every step is null-safe,
     * so a null window leaves the attributes untouched.
     */
    override fun setWindowAttributes(window: Window?) {
        val lp= window?.attributes
        lp?.width=ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height=ViewGroup.LayoutParams.MATCH_PARENT
        lp?.gravity=Gravity.CENTER
        window?.attributes=lp
    }

    /**
     * Reports the dialog as not cancellable to AbsDialogFragment, so the close icon's dismiss() is
     * the exit wired here.
     */
    override fun canCancel(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.diaolog_sign_up
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration comes before the area click handler is set, because the chosen area returns
        // to this fragment as an event rather than as an activity result.
        EventBus.getDefault().register(this)
        tv_chose_date = findViewById(R.id.et_chose_date)
        tv_chose_area = findViewById(R.id.et_chose_area)
        val btn_commit = findViewById<Button>(R.id.btn_diag_commit)
        val iv_delete = findViewById<ImageView>(R.id.iv_delete)
        et_sign_name = findViewById(R.id.et_sign_name)
        et_sign_tel = findViewById(R.id.et_sign_tel)
        et_sign_num = findViewById(R.id.et_sign_num)
        et_sign_meal = findViewById(R.id.et_sign_meal)
        tv_chose_date.setOnClickListener {
            mTimePickerDialog.show(childFragmentManager,"TimePickerDialog")
        }
        tv_chose_area.setOnClickListener {
            startActivity<SelectProvinceActivity>()
        }
        iv_delete.setOnClickListener {
            dismiss()
        }
        btn_commit.setOnClickListener {
            // Name and phone are read as typed, while table count, meal standard and date are
            // trimmed before the checks.
            val name=et_sign_name.text.toString()
            val tel=et_sign_tel.text.toString()
            val num=et_sign_num.text.toString().trim()
            val meal=et_sign_meal.text.toString().trim()
            val date=tv_chose_date.text.toString().trim()
            // Checks run in this order: name, phone, phone format, date, area, tables, meal. The
            // first one that fails shows its toast and returns, so each tap gives at most one
            // message.
            if (TextUtils.isEmpty(name)){
                Toast.makeText(requireActivity(),"请输入姓名",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tel)){
                Toast.makeText(requireActivity(),"请输入电话",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // For example, 13812345678 passes, while +8613812345678 and 138-1234-5678 fail because
            // the pattern is anchored to exactly eleven digits.
            if (!isMobile(tel)) {
                Toast.makeText(requireActivity(),"请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(date)){
                Toast.makeText(requireActivity(),"请输入婚期",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(areaID)){
                Toast.makeText(requireActivity(),"请输入地区",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(num)){
                Toast.makeText(requireActivity(),"请输入桌数",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(meal)){
                Toast.makeText(requireActivity(),"请输入餐标",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            commitSign(name,tel,date,areaID,num,meal)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        // The id and the label are set separately, so a missing region name changes only the label
        // to the failure text.
        areaID= event.bean?.regionId.toString()
        if (!TextUtils.isEmpty(event.bean?.regionName)){
            tv_chose_area.text=event.bean?.regionName
        }else{
            tv_chose_area.text="获取失败"
        }

    }


    //util 验证手机号
    fun isMobile(mobile:String): Boolean {
        // The pattern needs a leading 1, then a two-digit pair from the allowed groups, then
        // exactly eight digits, for eleven in total. For example, 15912345678 matches through the
        // 5 branch with 9. The pattern is compiled again on every call.
        var p = Pattern.compile("^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}\$", Pattern.CASE_INSENSITIVE);
        var m = p.matcher(mobile);
        return m.matches()
    }

    companion object {
        /**
         * A relative path, which commitSign prefixes with the base address unless it already
         * starts with http.
         */
        private const val URL_COMMIT="HQOAApi/AddFullRefund"

    }
    //提交报名信息
    private fun commitSign(name: String, phone: String, weddingDate: String, areaID: String, tableNumber: String, mealMark: String) {
        // CreateTime is the device's local clock at the moment of submission.
        val date = Date()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val timeString = format.format(date)

        val request: PostRequest<AddFullRefundBean> = if (URL_COMMIT.startsWith("http")) {
            OkGo.post(URL_COMMIT)
        } else {
            OkGo.post("http://203.0.113.10:52373/api/" + URL_COMMIT)
        }
        // Tagging the request with its path lets OkGo find or cancel it by that tag.
        request.tag(URL_COMMIT)
        // UserId is read from shared preferences under userId, with an empty string as the
        // default.
        request.params("UserId", SpUtils.getString(context,"userId",""))
        request.params("Name", name)
        request.params("Phone", phone)
        request.params("AreaID", areaID)
        request.params("WeddingDate", weddingDate)
        request.params("TableNumber", tableNumber)
        request.params("MealMark", mealMark)
        request.params("CreateTime", timeString)
        // NetCallback receives the fragment manager and the bean class for parsing. The first
        // lambda is empty, and the second handles the parsed response.
        request.execute(NetCallback(true, childFragmentManager,
                AddFullRefundBean::class.java,
                {

                },
                {
                    val bean = it.body()
                    // Success means a message code of exactly "200", which closes the dialog. Any
                    // other code shows the server's inform text and leaves the dialog open so the
                    // user can correct the form.
                    if ("200" == bean.message.code) {
                        Toast.makeText(requireActivity(),"报名信息提交成功",Toast.LENGTH_SHORT).show()
                        dialog?.dismiss()

                    } else {
                        Toast.makeText(context ,bean.message.inform,Toast.LENGTH_SHORT).show()

                    }
                }))

    }
}

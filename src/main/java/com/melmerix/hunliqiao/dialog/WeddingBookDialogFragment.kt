/*
 * Collects a wedding banquet booking (name, phone, wedding date, table count and meal standard) in
 * a full-screen dialog, then submits it with the stored user id and the "fId" argument. The date
 * field opens a picker that is built lazily and writes the chosen date back into that field. The
 * submit button checks the fields in a fixed order and posts only when all checks pass. A "200"
 * reply code closes the dialog. Any other code shows the server's message and leaves the dialog
 * open.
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
import com.melmerix.hunliqiao.model.AddFullRefundBean
import com.melmerix.hunliqiao.util.handleHttp
import com.jzxiang.pickerview.TimePickerDialog
import java.util.regex.Pattern

/**
 * Description 婚宴预定弹窗
 *
 */
class WeddingBookDialogFragment : AbsDialogFragment() {


    private lateinit var et_sign_name: EditText
    private lateinit var et_sign_tel: EditText
    private lateinit var et_sign_num: EditText
    private lateinit var et_sign_meal: EditText
    lateinit var tv_chose_date: TextView
    /**
     * The picker is built lazily, on the first tap, after onActivityCreated has assigned
     * tv_chose_date. Its callback stores the raw picked value in the tag and shows it as
     * yyyy-MM-dd text. That text is what the date check and the submission read.
     */
    private val mTimePickerDialog: TimePickerDialog
            by lazy {
                createTimePicker("选择婚期") {
                    tv_chose_date.tag = it
                    tv_chose_date.text = it.toString("yyyy-MM-dd")
                }
            }

    override fun canCancel(): Boolean {
        return false
    }

    /**
     * Stretches the dialog to fill the screen. The safe calls leave a null window untouched.
     */
    override fun setWindowAttributes(window: Window?) {
        var attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.gravity = Gravity.CENTER
        window?.attributes = attributes
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    override fun getLayoutId(): Int {
        return R.layout.diaolog_wedding_book
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Callers must supply an "fId" string argument, because submit passes it on with fId!!.
        val fId = arguments?.getString("fId")
        tv_chose_date = findViewById(R.id.et_chose_date)
        val btm_commit: Button = findViewById(R.id.btn_diag_commit)
        val iv_delete: ImageView = findViewById(R.id.iv_delete)
        et_sign_name = findViewById(R.id.et_sign_name)
        et_sign_tel = findViewById(R.id.et_sign_tel)
        et_sign_num = findViewById(R.id.et_sign_num)
        et_sign_meal = findViewById(R.id.et_sign_meal)
        tv_chose_date.setOnClickListener{
            //显示时间选择器
            mTimePickerDialog.show(childFragmentManager,"TimePickerDialog")
        }
        iv_delete.setOnClickListener {
            this.dismiss() }


        btm_commit.setOnClickListener {
            // Name and phone are not trimmed, unlike the other fields. A name made only of spaces
            // passes the emptiness check. A phone containing spaces fails isMobile.
            val name = et_sign_name.text.toString()
            val phone = et_sign_tel.text.toString()
            val tableNum = et_sign_num.text.toString().trim()
            val meal = et_sign_meal.text.toString().trim()
            val date = tv_chose_date.text.toString().trim()
            // The checks stop at the first failure and show one toast. For example, with both
            // phone and date empty, only the phone message appears.
            if (TextUtils.isEmpty(name)){
                Toast.makeText(requireActivity(), "请输入姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(requireActivity(), "请输入电话", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!isMobile(phone)){
                Toast.makeText(requireActivity(), "请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(date)){
                Toast.makeText(requireActivity(), "请选择婚期", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(tableNum)){
                Toast.makeText(requireActivity(), "请输入桌数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(meal)){
                Toast.makeText(requireActivity(), "请输入餐标", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            commitSign(name,phone,date,tableNum,meal,fId!!)

        }
    }

    /**
     * Accepts exactly 11 digits: a 1, then a second and third digit from the listed ranges, then
     * eight more digits. "13812345678" matches, while "12012345678" fails because 2 is not an
     * allowed second digit.
     */
    fun isMobile(mobile: String): Boolean {
        val regex = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}$"
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(mobile).matches()
    }


    private fun commitSign(
        name: String,
        phone: String,
        weddingDate: String,
        tableNumber: String,
        mealMark: String,
        facid: String) {
        // The user id comes from SpUtils and defaults to an empty string when none is stored.
        // Table count and meal standard are sent as the trimmed text the user typed.
        handleHttp<AddFullRefundBean>(URL_COMMIT,{
            params("UserId",SpUtils.getString(context, "userId", ""))
            params("Name",name)
            params("Phone",phone)
            params("WeddingDate",weddingDate)
            params("TableNumber",tableNumber)
            params("MealMoney",mealMark)
            params("FacId",facid)
        }){
            // Only the exact message code "200" counts as success.
            if ("200" == it.body().message.code){
                Toast.makeText(requireActivity(), "预定信息提交成功", Toast.LENGTH_SHORT).show()
                dialog?.dismiss()
            }else{
                // The server's inform text is shown and the form stays filled, so the user can
                // correct it and resubmit.
                Toast.makeText(context, it.body().message.inform, Toast.LENGTH_SHORT).show()

            }

        }

    }



    companion object {
        private const val URL_COMMIT = "HQOAApi/AddOtherReserve"
    }
}

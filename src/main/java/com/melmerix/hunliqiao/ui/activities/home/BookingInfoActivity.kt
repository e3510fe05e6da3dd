/*
 * Drives a banquet booking form. It fills the hotel, hall, date and table count from the starting
 * intent, loads the hall's meal tiers into a spinner, and lets the user pick a banquet type, a
 * date, up to two role/name/phone contacts and a list of person rows. Choices made in one place
 * are read elsewhere through shared state: typename comes from the type spinner, mealId from the
 * meal spinner, and each role popup checks its pick against the other identity TextView.
 * Publishing checks the first contact and joins the contacts into one string. submit then checks
 * login, meal, date, contacts and table count, sends the reservation, and closes the screen on a
 * 200 code.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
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
import com.melmerix.hunliqiao.adapter.MealLabelArrayAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.interfaces.OnItemDataClickListener
import com.melmerix.hunliqiao.model.AddPersonBean
import com.melmerix.hunliqiao.model.CommitOrderBean
import com.melmerix.hunliqiao.model.CountyCodeBean
import com.melmerix.hunliqiao.model.ResultGetTehuiPrice
import com.melmerix.hunliqiao.model.TehuiPriceBean
import com.jzxiang.pickerview.TimePickerDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_booking_info.*

class BookingInfoActivity : BaseActivity() {

    // Built on first use, so the dialog is created only when the date field is first tapped. The
    // picked Date goes into the tag and is shown as yyyy-MM-dd, and that text is what submit later
    // sends.
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePicker("选择婚期") { date ->
            val timeTv = findViewById<TextView>(R.id.tv_time)
            timeTv.tag = date
            timeTv.text = date.toString("yyyy-MM-dd")
        }
    }

    // Each role popup has its own field so its item click dismisses exactly the window it came
    // from. A new window replaces the field on every tap.
    private var mCountyCodePopupWindow: PopupWindow? = null
    private var mCountyCodePopupWindow1: PopupWindow? = null
    // Sent as the banquet type. It keeps this default text until the type spinner reports a
    // selection.
    private var typename = "婚宴"


    private lateinit var mAdapter: AddPersonAdapter

    // Empty until the meal list loads, and submit refuses to send while it stays empty.
    private var mealId = ""

    override fun getLayoutId() = R.layout.activity_booking_info

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The id extra is dereferenced with !! further down, so starting this screen without it
        // throws.
        val id = intent.getStringExtra("id")
        val hotelName = intent.getStringExtra("hotelName")
        val tingName = intent.getStringExtra("tingName")
        val date = intent.getStringExtra("Date")
        val tableNum = intent.getStringExtra("TableNum")

        tv_hotel.text = hotelName
        tv_room.text = tingName
        tv_time.text = date
        tv_table.setText(tableNum)


        //宴会类型选择
        val banquetTypeList: MutableList<String> = ArrayList()
        banquetTypeList.addAll(resources.getStringArray(R.array.banquet_type))
        banquetTypeAdapter = ArrayAdapter(this, R.layout.item_spinner_match, banquetTypeList)
        spinnerBase.adapter = banquetTypeAdapter
        spinnerBase.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Keeps the label text rather than the index, because the request takes the type
                // name.
                typename = banquetTypeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }



        rv_person.layoutManager = LinearLayoutManager(this)
        mAdapter = AddPersonAdapter()
        rv_person.adapter = mAdapter

        // Starts with one blank person row so the list is not empty when the screen opens.
        mAdapter.addData(AddPersonBean())
        mAdapter.setOnItemChildClickListener { adapter, view, i ->

            val btn_add_item = view.findViewById<TextView>(R.id.btn_add_item)
            when (view.id) {
                R.id.btn_add_item -> {
                    // The row button's text decides the action: a "+" row appends a new blank row,
                    // and any other text removes the tapped row at index i.
                    if (btn_add_item.text.toString() == "+") {
                        mAdapter.addData(AddPersonBean())
                    } else {
                        mAdapter.remove(i)
                    }
                }
                else -> {

                }
            }
        }


        tv_time.setOnClickListener {
            mTimePickerDialog.show(supportFragmentManager, "BookingInfoActivity")
        }

        publish.setOnClickListener {
            val customer = StringBuilder()
            // If the identity field still shows its placeholder text, no role was picked. The
            // first contact must be complete before anything is sent.
            if (tv_identity.text.toString()=="身份"){
                Toast.makeText(this,"请选择身份",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (et_name.text.toString().isEmpty()){
                Toast.makeText(this,"请确保填写了姓名",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (et_phone.text.toString().isEmpty()){
                Toast.makeText(this,"请确保填写了手机号",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Contacts are joined as identity,name,phone with a semicolon before the second
            // contact. For example, role A, name N and phone P alone give "A,N,P", and adding B, M
            // and Q gives "A,N,P;B,M,Q".
            customer.append(tv_identity.text.toString())
            customer.append(",")
            customer.append(et_name.text.toString())
            customer.append(",")
            customer.append(et_phone.text.toString())
            // The second contact is all-or-nothing: it is appended only when role, name and phone
            // are all filled, and otherwise it is dropped without a message.
            if (tv_identity_1.text.toString()!="身份" && et_name_1.text.toString().isNotEmpty() && et_phone_1.text.toString().isNotEmpty()){
                customer.append(";")
                customer.append(tv_identity_1.text.toString())
                customer.append(",")
                customer.append(et_name_1.text.toString())
                customer.append(",")
                customer.append(et_phone_1.text.toString())
            }

            submit(id!!,customer.toString())
        }

        back.setOnClickListener {
            finish()
        }

        tv_identity.setOnClickListener {
            showCountyCode()
        }
        tv_identity_1.setOnClickListener {
            showCountyCode1()
        }

        // Runs once per creation, and mealId stays empty until its success callback runs.
        getMealLabel(id!!)

    }

    // Checks run in a fixed order and stop at the first failure with a toast, so only one problem
    // is reported per tap.
    private fun submit(id:String,customer:String){
        // An empty stored userId is treated as not logged in. The same key is read again for the
        // request body.
        val userId = SpUtils.getString(this, "userId", "")
        if (userId.isEmpty()){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show()
            return
        }
        if (mealId.isEmpty()){
            Toast.makeText(this,"请选择餐标",Toast.LENGTH_SHORT).show()
            return
        }
        if (tv_time.text.toString().isEmpty()){
            Toast.makeText(this,"请选择日期",Toast.LENGTH_SHORT).show()
            return
        }
        if (customer.isEmpty()){
            Toast.makeText(this,"请添加联系人",Toast.LENGTH_SHORT).show()
            return
        }
        if (tv_table.text.toString().isEmpty()){
            Toast.makeText(this,"请填写桌数",Toast.LENGTH_SHORT).show()
            return
        }

        // request takes three parts: an error handler that toasts the handled exception, an
        // onHandle block that builds the Observable on the ApiService receiver, and a trailing
        // success handler. The work is subscribed on the io scheduler and observed on the main
        // thread.
        ApiService::class.request({
            Toast.makeText(this,ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()
        }, onHandle = {

            createBanquetlReserve(
                customer,
                id,
                typename,
                tv_time.text.toString(),
                mealId,
                tv_table.text.toString(),
                "0",
                "",
                et_mark.text.toString(),
                "00000000-0000-0000-0000-000000000000",
                "00000000-0000-0000-0000-000000000000",
                "0",
                "0",
                SpUtils.getString(this@BookingInfoActivity, "userId", ""),
                SpUtils.getString(this@BookingInfoActivity, "userName", "")
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<Any>())
        }) {
            // The result is cast unchecked to CommitOrderBean. Only code 200 finishes the screen;
            // any other code shows the server's inform text and keeps the form open.
            val bean = it as CommitOrderBean
            if (bean.message.code == 200) {
                Toast.makeText(this@BookingInfoActivity,"提交成功",Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this@BookingInfoActivity,bean.message.inform,Toast.LENGTH_SHORT).show()
            }
        }
    }

    //宴会类型选择
    private lateinit var banquetTypeAdapter: ArrayAdapter<String>

    //餐标选择
    private lateinit var mealLabelAdapter: ArrayAdapter<*>
    private fun getMealLabel(id: String) {
        ApiService::class.request({
            Toast.makeText(this,ExceptionHandle.handleException(it),Toast.LENGTH_SHORT).show()
        }, onHandle = {

            getHotelFoodMondy(id
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<ResultGetTehuiPrice>())
        }) {
            // Here the code is compared as the string "200". On any other code the spinner gets no
            // adapter and mealId stays empty.
            if (it.message.code == "200") {
                val list = mutableListOf<TehuiPriceBean>()
                list.addAll(it.data)
                // Defaults to the first tier so a booking can be sent without touching the
                // spinner. An empty list leaves mealId empty, and submit then blocks.
                if (list.size>0){
                    mealId=list[0].id
                }
                mealLabelAdapter = MealLabelArrayAdapter(
                    this@BookingInfoActivity,
                    R.layout.item_spinner_match,
                    R.layout.item_spinner_list,
                    list
                )
                meal_label.adapter = mealLabelAdapter
                meal_label.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // Reads from the same list that was handed to the adapter, so spinner
                        // positions match list indexes one to one.
                        val bean = list[position]
                        mealId = bean.id
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }
    }

    // Builds a fresh role list popup under the first contact row each time it is called.
    private fun showCountyCode() {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.view_county_code, null)
        val recyclerView = layoutView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        // The reverse-layout flag lays the items out from the bottom up.
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        val adapter = CountryCodeAdapter(this)
        adapter.setOnItemClickListener(object : OnItemDataClickListener<CountyCodeBean> {
            override fun onItemClick(data: CountyCodeBean, position: Int) {
                // Blocks picking the role the second contact already holds. For example, if the
                // second contact is 新郎, choosing 新郎 here shows the groom toast and leaves the
                // popup open. Any other duplicate gets the bride message.
                val selected = tv_identity_1.text.toString()
               if (selected==data.countyName){
                   if (data.countyName=="新郎"){
                       Toast.makeText(this@BookingInfoActivity,"不能同时选择两个新郎",Toast.LENGTH_SHORT).show()
                   }else{
                       Toast.makeText(this@BookingInfoActivity,"不能同时选择两个新娘",Toast.LENGTH_SHORT).show()
                   }
                   return
               }
                tv_identity.text = data.countyName
                mCountyCodePopupWindow?.dismiss()
            }
        })
        recyclerView.adapter = adapter
        mCountyCodePopupWindow = PopupWindow(
            layoutView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )
        // 透明背景
        mCountyCodePopupWindow?.setBackgroundDrawable(ColorDrawable())
        // The background drawable together with outside-touchable lets a tap outside close the
        // window. The constructor's last argument makes it focusable.
        mCountyCodePopupWindow?.isOutsideTouchable = true
        mCountyCodePopupWindow?.showAsDropDown(ll_first)
    }
    // Mirrors showCountyCode for the second contact: it checks against the first contact's role,
    // writes tv_identity_1 and anchors under ll_second.
    private fun showCountyCode1() {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.view_county_code, null)
        val recyclerView = layoutView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        val adapter = CountryCodeAdapter(this)
        adapter.setOnItemClickListener(object : OnItemDataClickListener<CountyCodeBean> {
            override fun onItemClick(data: CountyCodeBean, position: Int) {
                val selected = tv_identity.text.toString()
                if (selected==data.countyName){
                    if (data.countyName=="新郎"){
                        Toast.makeText(this@BookingInfoActivity,"不能同时选择两个新郎",Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(this@BookingInfoActivity,"不能同时选择两个新娘",Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                tv_identity_1.text = data.countyName
                mCountyCodePopupWindow1?.dismiss()
            }
        })
        recyclerView.adapter = adapter
        mCountyCodePopupWindow1 = PopupWindow(
            layoutView,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            true
        )
        // 透明背景
        mCountyCodePopupWindow1?.setBackgroundDrawable(ColorDrawable())
        mCountyCodePopupWindow1?.isOutsideTouchable = true
        mCountyCodePopupWindow1?.showAsDropDown(ll_second)
    }
}

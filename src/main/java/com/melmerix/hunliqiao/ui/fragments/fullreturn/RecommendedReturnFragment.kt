/*
 * Collects a wedding referral (the couple's name and phone, wedding date, area, table count and
 * meal standard), checks it and posts it to the server, and shows a cashback amount fetched when
 * the view is built. Name and phone can be filled from a picked contact once READ_CONTACTS is
 * granted: request leads to onRequestPermissionsResult, then the picker, then onActivityResult,
 * then getContacts. Two inputs are not plain text: the wedding date lives as a Date in the date
 * TextView's tag, and the area ID in areaID, which is set from a SelectAreaEvent. The EventBus
 * registration in initView is paired with the unregister in onDestroyView.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.MoneyBean
import com.melmerix.hunliqiao.model.ResultPublishInvitation
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.income.InvitedRecordActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.util.NetCallback
import com.jzxiang.pickerview.TimePickerDialog
import com.lzy.okgo.OkGo

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class RecommendedReturnFragment : BaseFragment() {
    /**
     * Empty means no area chosen yet, and publishing refuses to go on until then; only
     * receivedSelectAreaEvent sets it, and clearData empties it again.
     */
    private var areaID = ""
    /**
     * Built lazily, on the first tap of the date field. The callback stores the chosen Date in the
     * tag, which the publish check reads; the formatted text is for display only. requireView is
     * called at pick time, so it finds the view that exists then.
     */
    private val mTimePickerDialog: TimePickerDialog by lazy {
        createTimePicker("选择婚期") {
            requireView().findViewById<TextView>(R.id.tv_select_date).apply {
                tag = it
                text = it.toString("yyyy年MM月dd日")
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_recommended_return

    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        // request checks the permission before the contact picker opens.
        requireView().findViewById<TextView>(R.id.phone_contacts).setOnClickListener { request() }
        requireView().findViewById<TextView>(R.id.tv_select_date).setOnClickListener {
            mTimePickerDialog.show(childFragmentManager, "date_time_picker")
        }
        // The area shown here changes only through receivedSelectAreaEvent, never through an
        // activity result.
        requireView().findViewById<TextView>(R.id.tv_area).setOnClickListener { startActivity<SelectProvinceActivity>() }
        requireView().findViewById<TextView>(R.id.tv_xieyi).setOnClickListener { WebViewActivity.forward(context!!, "http://203.0.113.10:52373/PrivacyProtocol.aspx") }
        requireView().findViewById<TextView>(R.id.tv_shengming).setOnClickListener { WebViewActivity.forward(context!!, "http://203.0.113.10:52373/Recommended.aspx") }
        // Runs on every initView, so the amount is fetched again each time the view is rebuilt.
        getMoney()
        requireView().findViewById<AppCompatButton>(R.id.btn_record).setOnClickListener {
            // An empty saved userId counts as not logged in, so the user is sent to login instead.
            if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
                startActivity<LoginCodeActivity>()
            } else {
                startActivity<InvitedRecordActivity>()
            }
        }
        // The checks run in this order: login, name, phone, date, area, tables, meal. The first
        // one that fails shows its toast and stops the rest, so only one message appears per tap.
        requireView().findViewById<TextView>(R.id.btn_publish).setOnClickListener {
            if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
                startActivity<LoginCodeActivity>()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.tv_username).text.toString())) {
                Toast.makeText(requireActivity(), "请填写新人姓名", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.tv_user_phone).text.toString())) {
                Toast.makeText(requireActivity(), "请填写新人手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The tag is null before any pick and after clearData, so the `!is Date` test covers
            // both. It also smart-casts tag to Date for the formatting in the publish call.
            val tag = requireView().findViewById<TextView>(R.id.tv_select_date).tag

            if (tag !is Date) {
                Toast.makeText(requireActivity(), "请选择婚期", Toast.LENGTH_SHORT).show()
                // Besides the toast, a missing date opens the picker for the user.
                requireView().findViewById<TextView>(R.id.tv_select_date).performClick()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(areaID)) {
                Toast.makeText(requireActivity(), "请选择地区", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_table).text.toString())) {
                Toast.makeText(requireActivity(), "请输入桌数", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.table_money).text.toString())) {
                Toast.makeText(requireActivity(), "请输入用餐标准", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // All fields go out as the raw entered strings; table count and meal standard are not
            // parsed to numbers here.
            publish(requireView().findViewById<EditText>(R.id.tv_username).text.toString(), requireView().findViewById<EditText>(R.id.tv_user_phone).text.toString(), tag.toString("yyyy-MM-dd HH:mm:ss"), areaID, requireView().findViewById<EditText>(R.id.et_table).text.toString(), requireView().findViewById<EditText>(R.id.table_money).text.toString())
        }
        // Registered per view, matching the unregister in onDestroyView.
        EventBus.getDefault().register(this)
    }

    /**
     * Sends the saved userId, which is an empty string when the user is not logged in. The
     * URL_MONEY tag groups the request under OkGo's per-tag handling. tv_money changes only when
     * the code is 200 and otherwise keeps its old text.
     */
    private fun getMoney() {
        OkGo.post<MoneyBean>("http://203.0.113.10:52373/api/$URL_MONEY")
                .tag(URL_MONEY)
                .params("UserId", SpUtils.getString(context, "userId", ""))
                .execute(NetCallback<MoneyBean>(false, childFragmentManager, MoneyBean::class.java, {}) {
                    // A reply that lands after the page's view is gone has nowhere to show.
                    if (view == null) return@NetCallback
                    val message = it.body().message
                    if (message.code == 200) {
                        requireView().findViewById<TextView>(R.id.tv_money).text = it.body().amount
                    }
                })
    }


    /**
     * Reads the first row of the picked contact for its name, phone flag and ID, then queries the
     * phone table for that ID. Nothing changes when the intent or its URI is null, or when the
     * cursor has no rows.
     */
    private fun getContacts(data: Intent?) {
        if (data == null)
            return
        val uri = data.data
        if (uri != null) {
            val cursor = context?.contentResolver?.query(uri, null, null, null, null)
                    ?: throw NullPointerException()
            if (cursor.moveToFirst()) {
                //姓名
                val username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                //是否有电话号码
                val hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                //联系人id
                val contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                //联系人电话
                var uphone = ""
                // HAS_PHONE_NUMBER comes back as "1" or "0"; the phone query is made only for "1".
                if ("1".equals(hasPhoneNumber, ignoreCase = true)) {
                    val phones = context?.contentResolver?.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactsId, null, null)
                            ?: throw NullPointerException()
                    // Each row overwrites uphone, so the last number wins; with no rows it stays
                    // "".
                    while (phones.moveToNext()) {
                        uphone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                    phones.close()
                }
                cursor.close()

                requireView().findViewById<EditText>(R.id.tv_username).setText(username)
                // Every space, dash and "+86" is removed, wherever it appears: "+86 139-1234-5678"
                // becomes "13912345678".
                requireView().findViewById<EditText>(R.id.tv_user_phone).setText(uphone.replace(" ".toRegex(), "").replace("-".toRegex(), "").replace("\\+86".toRegex(), ""))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // doNext does the real handling; the super call keeps the base behaviour.
        doNext(requestCode, grantResults)
    }

    private fun doNext(requestCode: Int, grantResults: IntArray?) {
        // Only one permission is requested, so grantResults[0] is its result. An empty array, as
        // on a cancelled request, counts as denied.
        if (requestCode == READ_CONTACTS_CODE) {
            if (grantResults != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request code 123 must match the one checked in onActivityResult, or the picked
                // contact is never read.
                startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 123)
            } else {
                Toast.makeText(requireActivity(), "已禁止", Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun request() {
        // If the permission is already granted the picker opens at once; otherwise the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), READ_CONTACTS_CODE)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 123)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to getContacts whatever resultCode is; a cancelled pick stops there on a
        // null intent or URI.
        if (requestCode == 123) {
            getContacts(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Delivered on the main thread because it writes to views. areaID is set even when regionName
     * is empty; then only the label shows the fallback text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        if (requireView().findViewById<TextView>(R.id.tv_area) != null) {
            this@RecommendedReturnFragment.areaID = event.bean?.regionId ?: throw NullPointerException()
            if (!TextUtils.isEmpty(event.bean.regionName)) {
                requireView().findViewById<TextView>(R.id.tv_area).text = event.bean.regionName
            } else {
                requireView().findViewById<TextView>(R.id.tv_area).text = "获取失败"
            }
        }
    }

    /**
     * Both UserId and RecommendId carry the saved userId. A "200" code clears the form and toasts;
     * any other code shows the server's inform text.
     */
    private fun publish(name: String, phone: String, date: String, areaId: String, tables: String, mealmark: String) {
        OkGo.post<ResultPublishInvitation>("http://203.0.113.10:52373/api/$URL_COMMIT")
                .tag(URL_COMMIT)
                .params("UserId", SpUtils.getString(context, "userId", ""))
                .params("Phone", phone)
                .params("UserName", name)
                .params("WeddingDate", date)
                .params("AreaID", areaId)
                .params("TableNumber", tables)
                .params("MealMark", mealmark)
                .params("RecommendId", SpUtils.getString(context, "userId", ""))
                .execute(NetCallback<ResultPublishInvitation>(false, childFragmentManager, ResultPublishInvitation::class.java, {}) {
                    // The same guard as in getMoney, since clearData and the toast need the view
                    // and activity.
                    if (view == null) return@NetCallback
                    val message = it.body().message
                    if ("200" == message.code) {
                        clearData()
                        Toast.makeText(requireActivity(), "提交成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireActivity(), it.body().message.inform, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onDestroyView() {
        // Unregistered before the view goes, so area events no longer reach a fragment without a
        // view.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Resets the text and both non-text inputs, the date tag and areaID, so the next submission
     * needs a fresh date and area.
     */
    private fun clearData() {
        requireView().findViewById<EditText>(R.id.tv_username).setText("")
        requireView().findViewById<EditText>(R.id.tv_user_phone).setText("")
        requireView().findViewById<TextView>(R.id.tv_select_date).text = ""
        requireView().findViewById<TextView>(R.id.tv_select_date).tag = null
        requireView().findViewById<TextView>(R.id.tv_area).text = ""
        areaID = ""
        requireView().findViewById<EditText>(R.id.et_table).setText("")
        requireView().findViewById<EditText>(R.id.table_money).setText("")
    }


    /**
     * The URL constants are both path suffixes and OkGo tags. READ_CONTACTS_CODE links
     * requestPermissions in request to the check in doNext.
     */
    companion object {
        private const val TAG_RECOMMEND_RETURN = "tag_recommend_return"
        private const val URL_COMMIT = "HQOAApi/CreateRecommendReap"
        private const val URL_MONEY = "HQOAApi/CashBack"
        private const val READ_CONTACTS_CODE = 111
    }
}

/*
 * Collects a form of name, phone, table count, meal standard, date, region and an optional list of
 * merchants, and posts it to the server once every check passes. initView builds the merchant
 * list, wires the click handlers and registers for EventBus. The region and merchant screens
 * report back through events, which update areaId and the adapter's list. The date picker keeps
 * the chosen Date in tv_date's tag, which applyInfo reads. The server reply becomes a confirm
 * dialog or a toast, and closing the success dialog clears the form.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.checkEmpty
import com.fenvario.wx.library.utils.changeIME
import com.fenvario.wx.library.utils.isPhoneNumber
import com.fenvario.wx.library.utils.setVisibility
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.PartnerSelectedHotelAdapter
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.event.PartnerHotelEvent
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.NewHotelBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.income.AllocationRecordActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelListActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.weddingbusiness.model.MessageBody
import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class PartnerFragment : BaseFragment() {

    companion object {
        private const val TAG_SELECT_LOCAL = "tag_partner_select_local"
        private const val TAG_SELECT_HOTEL = "tag_partner_select_hotel"

        private const val URL_CHECK_STATE = "HQOAApi/AddPartnerInvitation"
    }

    /**
     * Built on first tap of tv_date; it reads activity!!, so it must first be touched while the
     * fragment is attached.
     */
    private val mTimePickerDialog: TimePickerDialog by lazy {
        TimePickerDialog
                .Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("选择婚期")
                .setThemeColor(
                        ContextCompat.getColor(activity!!.applicationContext, R.color.colorPrimary)
                )
                .setCallBack { _, millseconds ->
                    requireView().findViewById<AppCompatTextView>(R.id.tv_date).apply {
                        // The tag, not the text, is what applyInfo validates and sends; cleanData
                        // resets both together.
                        tag = Date(millseconds)
                        text = Date(millseconds).toString("yyyy-MM-dd")
                    }
                }
                .build()
    }

    /**
     * Assigned in initRecyclerView, which initView runs before registering with EventBus, so the
     * event handlers always find it set.
     */
    private lateinit var mAdapter: PartnerSelectedHotelAdapter

    /**
     * Sent as AreaId. It starts from the saved "region" preference and is replaced by each
     * SelectAreaEvent; null or empty blocks submission.
     */
    var areaId: String? = null


    //地区选择返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedSelectAreaEvent(event: SelectAreaEvent) {
        // Only events tagged "hotel" are handled. Changing region drops the merchants already
        // picked, because the merchant screen is opened with the current areaId.
        if (event.tag == "hotel") {
            val vLocal = requireView().findViewById<AppCompatTextView>(R.id.tv_local)
            mAdapter.setNewData(null)
            vLocal.text = event.bean?.regionName
            areaId = event.bean?.regionId
        }
    }

    //商家选择返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedHotelEvent(event: PartnerHotelEvent) {
        // Merges picked merchants without repeating ones already listed, using DataBean's equals.
        // Example: the list holds [A, B] and the event brings [B, C], so only C is added. When the
        // list is empty, the whole event list is added as it is.
        if (event.tag == TAG_SELECT_HOTEL) {
            mAdapter.apply {
                val exists = data
                if (exists.isNullOrEmpty()) {
                    addData(event.list)
                } else {
                    val addList = mutableListOf<NewHotelBean.DataBean>()
                    val newData = event.list
                    newData.forEach {
                        if (!exists.contains(it)) {
                            addList.add(it)
                        }
                    }
                    addData(addList)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_partner

    override fun lazyLoad() {}

    override fun initView(view: View) {
        view.setOnTouchListener { _, _ ->
            false
        }

        initRecyclerView()
        initListener()


    // The default is "", so with nothing saved areaId is an empty string rather than null;
    // applyInfo rejects both.
    areaId =SpUtils.getString(context, "region", "")
        // The saved region name is shown only when it is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(SpUtils.getString(context, "regionname", ""))) {
            val vLocal = requireView().findViewById<AppCompatTextView>(R.id.tv_local)
            vLocal.text = SpUtils.getString(context, "regionname", "")

        }


        requireView().findViewById<AppCompatTextView>(R.id.tv_agreement).setOnClickListener {
            WebViewActivity.forward(context!!, "http://203.0.113.10:52373/PrivacyProtocol.aspx")
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_statement).setOnClickListener {
            WebViewActivity.forward(context!!, "http://203.0.113.10:52373/Recommended.aspx")
        }

        // Registered last so that mAdapter and the views already exist when an event arrives;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this)
    }

    private fun initRecyclerView() {
        val vRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_hotel)
        vRecyclerView.layoutManager = LinearLayoutManager(vRecyclerView.context)

        val decoration =
                DividerItemDecoration(vRecyclerView.context, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(
                ContextCompat.getDrawable(
                        vRecyclerView.context,
                        R.drawable.ic_divider_transparency_16_ver
                )!!
        )
        vRecyclerView.addItemDecoration(decoration)

        // The placeholder row reuses the merchant item layout with the delete button hidden, and
        // tapping it opens the merchant picker.
        mAdapter = PartnerSelectedHotelAdapter().apply {
            setEmptyView(
                    layoutInflater.inflate(
                            R.layout.item_partner_hotel,
                            vRecyclerView,
                            false
                    ).apply {
                        findViewById<TextView>(R.id.tv_select_name).text = "商家"
                        findViewById<View>(R.id.btn_delete).setVisibility(false)

                    }
            )

            emptyView.setOnClickListener {
                // isNormal is read from the common-merchant radio button at the moment of the tap,
                // and a null areaId is passed as "".
                PartnerHotelListActivity.start(fragment = this@PartnerFragment, type = "1", isNormal = requireView().findViewById<AppCompatRadioButton>(R.id.rb_merchant_common).isChecked, areaId = areaId ?: "", tag = TAG_SELECT_HOTEL)
            }
        }
        // Deleting asks for confirmation first; the row removed is the position captured when the
        // button was clicked.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_delete -> {
                    adapter.apply {
                        AlertDialog
                                .Builder(view.context, R.style.AlertDialogStyle)
                                .setMessage("确定删除该商家吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定") { dialogInterface, i ->
                                    remove(position)
                                    dialogInterface.dismiss()
                                }
                                .create()
                                .show()
                    }
                }
                else -> {

                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, _ ->
        }

        vRecyclerView.adapter = mAdapter
    }

    private fun initListener() {
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.rb_merchant_common, R.id.rb_merchant_rebate -> {
                    // Choosing either merchant type clicks the placeholder row, so the picker
                    // opens with the newly chosen isNormal value.
                    mAdapter.emptyView.performClick()
                }

                R.id.tv_local -> {
                    AnkoInternals.internalStartActivity(requireActivity(), SelectProvinceActivity::class.java, emptyArray())


                }
                R.id.tv_date -> {
                    mTimePickerDialog.show(childFragmentManager, "date_time_picker")
                }
                R.id.btn_recode -> {
                    // Without a saved userId the login screen opens instead of the allocation
                    // records.
                    if (TextUtils.isEmpty(SpUtils.getString(context, "userId", "")))
                        AnkoInternals.internalStartActivity(requireActivity(), LoginCodeActivity::class.java, emptyArray())
                    else
                        AnkoInternals.internalStartActivity(requireActivity(), AllocationRecordActivity::class.java, emptyArray())
                }
                R.id.btn_apply -> {
                    applyInfo()
                }
                else -> {

                }
            }
        }

        requireView().findViewById<AppCompatRadioButton>(R.id.rb_merchant_common).setOnClickListener(
                clickListener
        )
        requireView().findViewById<AppCompatRadioButton>(R.id.rb_merchant_rebate).setOnClickListener(
                clickListener
        )
        requireView().findViewById<AppCompatButton>(R.id.btn_recode).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatButton>(R.id.btn_recode).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(R.id.tv_date).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatTextView>(R.id.tv_local).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatButton>(R.id.btn_apply).setOnClickListener(clickListener)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun applyInfo() {
        // Checks run in this order and each failure returns at once, so the user is prompted about
        // one field at a time. The login check comes first because userId is also sent as
        // RecommendId.
        if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
            AnkoInternals.internalStartActivity(requireActivity(), LoginCodeActivity::class.java, emptyArray())
            return
        }
        // checkEmpty is handed the prompt for its field and returns false when the field is empty.
        if (!requireView().findViewById<AppCompatEditText>(R.id.et_name).checkEmpty("请输入姓名")) {
            return
        }
        if (!requireView().findViewById<AppCompatEditText>(R.id.et_phone).checkEmpty("请输入手机号")) {
            return
        }
        if (!requireView().findViewById<AppCompatEditText>(R.id.et_table_count).checkEmpty("请输入桌数")) {
            return
        }
        if (!requireView().findViewById<AppCompatEditText>(R.id.et_standard).checkEmpty("请输入餐标")) {
            return
        }
        // The phone field is tested for emptiness above and for format here; on a bad format the
        // input method is changed on that field.
        if (!requireView().findViewById<AppCompatEditText>(R.id.et_phone).text.toString()
                        .isPhoneNumber()
        ) {
            Toast.makeText(requireActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            requireView().findViewById<AppCompatEditText>(R.id.et_phone).changeIME()
            return
        }
        val vDate = requireView().findViewById<AppCompatTextView>(R.id.tv_date)
        // The tag holds a Date only after the picker's callback has run, and performClick reopens
        // the picker for the user.
        if (vDate.tag !is Date) {
            Toast.makeText(requireActivity(), "请输入选择婚期", Toast.LENGTH_SHORT).show()
            requireView().findViewById<AppCompatTextView>(R.id.tv_date).performClick()
            return
        }

        if (TextUtils.isEmpty(areaId)) {
            Toast.makeText(requireActivity(), "请选择地区", Toast.LENGTH_SHORT).show()
            requireView().findViewById<AppCompatTextView>(R.id.tv_local).performClick()
            return
        }

        // The merchants are read when the form is submitted, so removals made just before still
        // count.
        val select = mAdapter.data

        // The relative path gets the base address put in front of it; a value starting with "http"
        // would be used as it is.
        val url = if (URL_CHECK_STATE.startsWith("http"))
            URL_CHECK_STATE
        else
            "http://203.0.113.10:52373/api/" + URL_CHECK_STATE
        // The request is tagged with the path constant, so OkGo can find it by that tag. Both the
        // success and the error callback go to onResult, which tells the cases apart by the body.
        OkGo.post<MessageBody>(url)
                .tag(URL_CHECK_STATE)
                .params("Name", requireView().findViewById<AppCompatEditText>(R.id.et_name).text.toString())
                .params("Phone", requireView().findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
                .params(
                        "MarriagePeriod",
                        (vDate.tag as Date).toString("yyyy-MM-dd HH:mm:ss")
                )
                .params("MealMark", requireView().findViewById<AppCompatEditText>(R.id.et_standard).text.toString())
                .params("TableNumber", requireView().findViewById<AppCompatEditText>(R.id.et_table_count).text.toString())
                .params("AreaId", this.areaId)
                .params("RecommendId", SpUtils.getString(getContext(), "userId", ""))
                .params("PredefinedType", "")
                .params("CreateTime", Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"))
                .params("FacilitatorId", if (select.size > 0) {
                    // Joins the merchant ids with ";" and then deletes the trailing separator.
                    // Example: ids 7 and 12 give "7;12". An empty list sends "". The capacity of
                    // 40 per id only sizes the buffer in advance.
                    val sb = StringBuilder(select.size * 40)
                    select.forEach {
                        sb.append(it.id)
                        sb.append(";")
                    }
                    sb.deleteCharAt(sb.length - 1)
                    sb.toString()
                } else {
                    ""
                })
                .execute(NetCallback(
                        true,
                        childFragmentManager,
                        MessageBody::class.java,
                        { onResult(it) },
                        { onResult(it) }
                ))
    }

    private fun onResult(response: Response<MessageBody>) {
        // A missing body or a missing message is reported as a plain submit failure.
        val resultMessage = response.body()?.message
        if (resultMessage == null) {
            Toast.makeText(requireActivity(), "提交失败", Toast.LENGTH_SHORT).show()
        } else {
            if (resultMessage.isOk) {
                confirmDialog {
                    message = "分配成功！"
                    positiveText = "确定"
                    negativeText = "返回"
                    // The form is cleared only when this success dialog is dismissed, not while it
                    // is still showing.
                    dismissListener = { cleanData() }
                }
            } else {
                // Code 204 gets its own dialog. Other failures show the server's inform text when
                // it is non-empty and a generic toast otherwise.
                if (resultMessage.code == 204) {
                    confirmDialog {
                        message = "请先成为合伙人，再进行分配。"
                        positiveText = "申请合伙人"
                        negativeText = "返回"
                        positiveListener = { }
                    }
                } else {
                    if (resultMessage.inform.length > 0) {
                        confirmDialog {
                            message = resultMessage.inform
                            positiveText = "确定"
                        }
                    } else
                        Toast.makeText(requireActivity(), "分配失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Reuses the confirm dialog already attached under the tag, otherwise adds a new one
    private fun confirmDialog(init: ConfirmDialogFragment.Config.() -> Unit) {
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("tag_att_confirm_dialog")
        // A fragment of another type holding the same tag is detached first, so the tag can serve
        // the confirm dialog.
        if (fragment != null && fragment !is ConfirmDialogFragment) {
            fragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
        }
        if (fragment is ConfirmDialogFragment) {
            // An existing dialog only gets the new config; no second dialog is added.
            fragment.config = ConfirmDialogFragment.Config().apply(init)
        } else {
            val transaction = fragmentManager.beginTransaction()
            val dialog = ConfirmDialogFragment()
            dialog.config = ConfirmDialogFragment.Config().apply(init)
            // commitNowAllowingStateLoss adds the dialog at once and still runs if the reply
            // arrives after the state was saved.
            transaction.add(dialog, "tag_att_confirm_dialog").commitNowAllowingStateLoss()
        }
    }

    /**
     * Clears the typed fields, the date text and its tag, and the merchant list. The region and
     * areaId are kept for the next entry.
     */
    private fun cleanData() {
        requireView().findViewById<AppCompatEditText>(R.id.et_name).text?.clear()
        requireView().findViewById<AppCompatEditText>(R.id.et_phone).text?.clear()
        requireView().findViewById<AppCompatEditText>(R.id.et_standard).text?.clear()
        requireView().findViewById<AppCompatEditText>(R.id.et_table_count).text?.clear()
        requireView().findViewById<AppCompatTextView>(R.id.tv_date).apply {
            text = ""
            tag = null
        }

        mAdapter.setNewData(null)
    }

}

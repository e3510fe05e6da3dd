/*
 * Shows a merchant list screen with three lists: a main list and two more filled from the HQData
 * and HSData parts of the same response. The user can tick items, toggle all of them at once, and
 * confirm. Confirming posts every ticked item, tagged with the caller's tag, as one
 * PartnerHotelEvent on the default EventBus and closes the screen. onCreate checks the extras,
 * then initView wires the views, creates the main adapter and fires the first request. Each
 * request goes through requestNet, whose shared mCallback refills all three adapters and updates
 * the main list's empty view.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.changeIME
import com.fenvario.wx.library.utils.ifEmpty
import com.fenvario.wx.library.utils.isGone
import com.fenvario.wx.library.utils.setVisibility
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.PartnerHotelAdapter
import com.melmerix.hunliqiao.event.PartnerHotelEvent
import com.melmerix.hunliqiao.model.NewHotelBean
import com.melmerix.hunliqiao.util.postCommissionaires
import com.lzy.okgo.model.Response

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 商户列表
 */
class PartnerHotelListActivity : BaseActivity() {

    /**
     * Assigned in initView before refresh() runs, so the callback and the click listeners never
     * see it unset.
     */
    lateinit var mAdapter: PartnerHotelAdapter
    /**
     * Whether the last select-all tap selected everything; it decides both the next state and the
     * button label.
     */
    private var mSelect = false
    /**
     * Search term sent as "Name"; empty means no name filter. refresh() clears it and search()
     * sets it from the search box.
     */
    private var mCurrentSearch = ""
    /**
     * Always URL_COMMISSION; no code shown here changes it.
     */
    private var mCurrentUrl = URL_COMMISSION
    /**
     * Reset to 1 by refresh() and search() and lowered on failure, but requestNet never reads it.
     */
    private var pageIndex = 1

    /**
     * 商户所在的区域id
     */
    private var mAreaID = ""

    /**
     * 商户类型
     */
    private var mType = ""

    /**
     * Passed back unchanged in the PartnerHotelEvent so the receiver can tell which request the
     * selection answers.
     */
    private var mTag = ""

    /**
     * HQData 列表
     */
    private val mAdapter2 by lazy {
        PartnerHotelAdapter()
    }

    /**
     * HSData 列表
     */
    private val mAdapter3 by lazy {
        PartnerHotelAdapter()
    }

    /**
     * True shows ordinary merchants (CommissionType "2"); false shows commission merchants ("1").
     * It also sets the title and the buttons' selected state.
     */
    private var isNormal: Boolean = true

    /**
     * 商户分类
     * 点进来的页面
     */

    private var wherePage: String = ""

    /**
     * Rewritten from isNormal at the start of every requestNet call.
     */
    private var commissionType = ""

    /**
     * Runs for every request, successful or not. On success it loads all three lists even when the
     * server code is not 200; in that case it first shows the server's message, or "失败". On
     * failure it lowers pageIndex but never below 1, so after refresh() it goes 1 → 0 → 1.
     */
    private val mCallback = { isSuccess: Boolean, response: Response<NewHotelBean> ->
        if (isSuccess) {
            val body = response.body()
            if (body?.message?.code != 200) {
                Toast.makeText(
                    this,
                    body.message?.inform ?: "失败",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            mAdapter.setNewData(body.data)
            mAdapter2.setNewData(body.HQData)

            mAdapter3.setNewData(body.HSData)
        } else {
            pageIndex--
            if (pageIndex < 1) {
                pageIndex = 1
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_content)
        val adapter = mAdapter
        if (adapter.data.isEmpty()) {
            val emptyView = adapter.emptyView
            emptyView.findViewById<View>(R.id.iv_state).setVisibility(true)
            emptyView.findViewById<TextView>(R.id.tv_state).text =
                response.body()?.message?.inform.ifEmpty("暂无数据")
            emptyView.findViewById<View>(R.id.pb_loading).setVisibility(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_partner_merchant_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty type closes the screen at once. Beyond this check mType is not used.
        mType = intent.getStringExtra(EXTRA_TYPE) ?: ""
        if (mType.isEmpty()) {
            finish()
            return
        }

        mTag = intent.getStringExtra(EXTRA_TAG) ?: ""

        mAreaID = intent.getStringExtra(EXTRA_AREA_ID) ?: ""

        // Defaults to true, which means ordinary merchants, when the extra is absent.
        isNormal = intent.getBooleanExtra(EXTRA_IS_COMMON, true)

        //商户分类
        wherePage = intent.getStringExtra("where") ?: ""

        mCurrentUrl = URL_COMMISSION
        // Also sends the first request, before the two lists below get their adapters.
        initView(isNormal)

        val layoutManager1 = LinearLayoutManager(this)
        val layoutManager2 = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_hq).layoutManager = layoutManager1
        findViewById<RecyclerView>(R.id.rv_hq).adapter = mAdapter2

        findViewById<RecyclerView>(R.id.rv_hs).layoutManager = layoutManager2
        findViewById<RecyclerView>(R.id.rv_hs).adapter = mAdapter3

        // A tap on an avatar opens that merchant's detail page; taps on other child views are
        // ignored.
        mAdapter2.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_avatar) {
                mAdapter2.getItem(position)?.also {
                    PartnerHotelInfoActivity.start(this, it.id, it.name ?: "")
                }
            }
        }
        mAdapter3.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_avatar) {
                mAdapter3.getItem(position)?.also {
                    PartnerHotelInfoActivity.start(this, it.id, it.name ?: "")
                }
            }
        }
    }

    private fun initView(isNormal: Boolean) {
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            if (isNormal) "普通商户列表" else "返佣商户列表"

        findViewById<AppCompatEditText>(R.id.et_search).also {
            // Returns false so the editor action is not consumed even after a search starts.
            it.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                false
            }
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the box after a search sends a new unfiltered request. Clearing it
                    // while no search is active sends nothing.
                    if (s.isNullOrEmpty() && mCurrentSearch.isNotEmpty()) {
                        search()
                    }
                }

            })
        }

        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.btn_back -> {
                    finish()
                }
                R.id.tv_select_all -> {
                    val adapter = mAdapter
                    val adapter2 = mAdapter2
                    val adapter3 = mAdapter3
                    // With nothing loaded in any list there is nothing to select, so the label and
                    // state stay as they are.
                    if (adapter.data.isEmpty() && adapter2.data.isEmpty() && adapter3.data.isEmpty()) {
                        return@OnClickListener
                    }
                    // The label names the next action: after selecting all it reads "全不选",
                    // otherwise "全选".
                    if (!mSelect) {
                        findViewById<AppCompatTextView>(R.id.tv_select_all).text = "全不选"
                    } else {
                        findViewById<AppCompatTextView>(R.id.tv_select_all).text = "全选"
                    }
                    // All three lists get the same new state, so they stay in step whatever each
                    // one held before.
                    adapter.changeSelectState(!mSelect)
                    adapter2.changeSelectState(!mSelect)
                    adapter3.changeSelectState(!mSelect)

                    mSelect = !mSelect
                }
                R.id.btn_confirm -> {
                        // Selections from the three lists are joined in order: main list, then HQ,
                        // then HS. Example: 2 ticked in the main list and 1 in HS give a 3-item
                        // event.
                        val tempList: MutableList<NewHotelBean.DataBean> = ArrayList()
                        val selectedItems = mAdapter.selectedItems()
                        val selectedItems2 = mAdapter2.selectedItems()
                        val selectedItems3 = mAdapter3.selectedItems()

                        tempList.addAll(selectedItems)
                        tempList.addAll(selectedItems2)
                        tempList.addAll(selectedItems3)
                        if (tempList.isEmpty()) {
                            Toast.makeText(this, "未选中任何项", Toast.LENGTH_SHORT).show()
                        } else {
                            EventBus.getDefault().post(PartnerHotelEvent(mTag, tempList))
                            finish()
                        }
                }
            }
        }

        findViewById<AppCompatImageButton>(R.id.btn_back).setOnClickListener(clickListener)

        findViewById<AppCompatTextView>(R.id.tv_select_all).also {
            // The button's selected state follows isNormal, the same as the confirm button below.
            it.isSelected = isNormal
            it.setOnClickListener(clickListener)
        }

        findViewById<AppCompatButton>(R.id.btn_confirm).also {
            it.isSelected = isNormal
            it.setOnClickListener(clickListener)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_content)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            ).also {
                it.setDrawable(
                    ContextCompat.getDrawable(
                        recyclerView.context,
                        R.drawable.ic_divider_1_ver
                    ) ?: throw NullPointerException()
                )
            }
        )

        mAdapter = PartnerHotelAdapter().also { adapter ->
            adapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_avatar) {
                    mAdapter.getItem(position)?.also {
                        PartnerHotelInfoActivity.start(this, it.id, it.name ?: "")
                    }
                }
            }
            // The loading layout serves as the empty view. Inflating against the list without
            // attaching gives it list layout params, which are then widened to fill the list.
            val emptyView = layoutInflater.inflate(R.layout.dialog_loading, recyclerView, false)
            val contentParent = emptyView.findViewById<View>(R.id.ll_content_parent)
            contentParent.background = null
            emptyView.layoutParams = emptyView.layoutParams.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            val iconView = emptyView.findViewById<View>(R.id.iv_state)
            val textView = emptyView.findViewById<TextView>(R.id.tv_state)
            val progressBar = emptyView.findViewById<View>(R.id.pb_loading)
            // A tap retries only when the spinner is hidden, after a response has arrived. A tap
            // while loading is ignored, so a second request cannot start.
            emptyView.setOnClickListener {
                if (progressBar.isGone) {
                    progressBar.setVisibility(true)
                    iconView.setVisibility(false)
                    textView.text = "请稍等…"
                    refresh()
                }
            }
            adapter.emptyView = emptyView
            // Toggles the bean's own isSelected and updates only the tapped row's check mark
            // without notifying the adapter. The flag lives on the data, so confirm reads it from
            // there.
            adapter.setOnItemClickListener { _, view, position ->
                mAdapter.getItem(position)?.also {
                    it.isSelected = !it.isSelected
                    val isSelected = it.isSelected
                    view.findViewById<CheckedTextView>(R.id.tv_check_state)?.isChecked = isSelected
                }
            }
            recyclerView.adapter = adapter

            mAdapter2.setOnItemClickListener { _, view, position ->
                mAdapter2.getItem(position)?.also {
                    it.isSelected = !it.isSelected
                    val isSelected = it.isSelected
                    view.findViewById<CheckedTextView>(R.id.tv_check_state)?.isChecked = isSelected
                }
            }

            mAdapter3.setOnItemClickListener { _, view, position ->
                mAdapter3.getItem(position)?.also {
                    it.isSelected = !it.isSelected
                    val isSelected = it.isSelected
                    view.findViewById<CheckedTextView>(R.id.tv_check_state)?.isChecked = isSelected
                }
            }
        }
        // First load, sent unfiltered.
        refresh()
    }

    fun refresh() {
        // Drops any search term, so retrying from the empty view reloads the full list.
        pageIndex = 1
        mCurrentSearch = ""
        requestNet()
    }

    private fun search() {
        pageIndex = 1
        val etSearch = findViewById<AppCompatEditText>(R.id.et_search)
        // An empty box makes this the same request as refresh().
        mCurrentSearch = etSearch.text?.toString() ?: ""

        if (mCurrentSearch.isNotEmpty()) {
            // The keyboard is changed only when there is a term to search for.
            etSearch.changeIME(false)
        }
        requestNet()
    }

    //Id 商户分类  AreaID区域ID  CommissionType返佣类型(2: 普通商户, 1:返佣商户)   PageIndex 页码  PageCount 条数
    private fun requestNet() {
        // Example: isNormal true, wherePage "", no search gives AreaID=mAreaID, CommissionType=2,
        // PageIndex=1, PageCount=20.
        if (isNormal) {
            commissionType = "2"
        } else {
            commissionType = "1"
        }

        if (!TextUtils.isEmpty(wherePage)) {
            // Parameters are a flat array of alternating keys and values, spread into the vararg.
            // "Id" is added only when wherePage is set, and "Name" only when a search term exists.
            // Each request asks for page 1 with 20 rows.
            mCurrentUrl.postCommissionaires<NewHotelBean>(
                this, mCallback, false, *if (mCurrentSearch.isEmpty())
                    arrayOf(
                        "Id",
                        wherePage,
                        "AreaID",
                        mAreaID,
                        "CommissionType",
                        commissionType,
                        "PageIndex",
                        "1",
                        "PageCount",
                        "20"
                    )
                else
                    arrayOf(
                        "Id",
                        wherePage,
                        "AreaID",
                        mAreaID,
                        "CommissionType",
                        commissionType,
                        "Name",
                        mCurrentSearch,
                        "PageIndex",
                        "1",
                        "PageCount",
                        "20"
                    )
            )
        } else {
            // Same four-key request as above without "Id", used when the screen was opened without
            // a where value.
            mCurrentUrl.postCommissionaires<NewHotelBean>(
                this, mCallback, false, *if (mCurrentSearch.isEmpty())
                    arrayOf(
                        "AreaID",
                        mAreaID,
                        "CommissionType",
                        commissionType,
                        "PageIndex",
                        "1",
                        "PageCount",
                        "20"
                    )
                else
                    arrayOf(
                        "AreaID",
                        mAreaID,
                        "CommissionType",
                        commissionType,
                        "Name",
                        mCurrentSearch,
                        "PageIndex",
                        "1",
                        "PageCount",
                        "20"
                    )
            )
        }
    }

    /**
     * Extra keys shared by the two launchers and onCreate. The "where" key is written out as a
     * literal in both places.
     */
    companion object {

        private const val EXTRA_TYPE = "extra_type"

        private const val EXTRA_AREA_ID = "extra_area_id"

        //区分是普通商户列表,还是返佣商户列表
        private const val EXTRA_IS_COMMON = "extra_is_com"


        private const val EXTRA_TAG = "extra_tag"

        private const val URL_COMMISSION = "HQOAApi/GetCommissionMerchant"

        /**
         * Starts the screen from a fragment without a where value, so requests carry no "Id". The
         * fragment must be attached for requireContext to work.
         */
        fun start(
            fragment: androidx.fragment.app.Fragment,
            type: String,
            isNormal: Boolean,
            areaId: String,
            tag: String
        ) {
            fragment.startActivity(
                Intent(fragment.requireContext(), PartnerHotelListActivity::class.java)
                    .also { intent ->
                        intent.putExtra(EXTRA_IS_COMMON, isNormal)
                        intent.putExtra(EXTRA_TYPE, type)
                        intent.putExtra(EXTRA_AREA_ID, areaId)
                        intent.putExtra(EXTRA_TAG, tag)
                    }
            )
        }

        /**
         * Starts the screen from an activity with a where value that requests send as "Id". When
         * tag is left at its empty default, the posted event carries an empty tag.
         */
        fun startActivity(
            activity: BaseActivity,
            type: String,
            isNormal: Boolean,
            areaId: String,
            wherePage: String,
            tag: String = ""
        ) {
            activity.startActivity(
                Intent(activity, PartnerHotelListActivity::class.java)
                    .also { intent ->
                        intent.putExtra(EXTRA_IS_COMMON, isNormal)
                        intent.putExtra(EXTRA_TYPE, type)
                        intent.putExtra(EXTRA_AREA_ID, areaId)
                        intent.putExtra("where", wherePage)
                        intent.putExtra(EXTRA_TAG, tag)
                    }
            )
        }
    }
}

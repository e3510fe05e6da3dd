/*
 * Shows detail data for one id passed through start(). It asks the server once in onCreate and
 * builds one tab per entry in the response, with each tab carrying its entry as its tag. Selecting
 * a tab fills the horizontal list and three text fields from that entry. The screen closes itself
 * if the id is missing, if the request fails, or if the response holds no entries.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.ifEmpty
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.PartnerHotelInfoAdapter
import com.melmerix.hunliqiao.model.HotelDetailBean
import com.melmerix.hunliqiao.util.NetCallback
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo

class PartnerHotelInfoActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ID = "extra_phi_id"
        private const val EXTRA_TITLE = "extra_phi_title"
        private const val URL = "HQOAApi/GetHoteldetails"

        /**
         * The id must be non-empty, or the activity finishes straight away; the title is shown in
         * the header.
         */
        fun start(context: Context, id: String, title: String) {
            val starter = Intent(context, PartnerHotelInfoActivity::class.java)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TITLE, title)
            context.startActivity(starter)
        }
    }


    override fun getLayoutId(): Int = R.layout.act_partner_merchant_info

    private var mAdapter: PartnerHotelInfoAdapter? = null

    /**
     * Set once in onCreate before the request goes out, and sent as FacilitatorId.
     */
    private var mID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty id finishes the activity, and the return skips view setup and the
        // request.
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        if (id.isEmpty()) {
            finish()
            return
        }
        mID = id
        initView()
        requestDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // changeData reaches the adapter through ?., so once it is nulled here the list update is
        // skipped.
        mAdapter = null;
    }


    private fun initView() {
        // Uses ifEmpty to fall back to "???" for the header title.
        findViewById<AppCompatTextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE).ifEmpty("???")
        findViewById<AppCompatImageButton>(R.id.ib_close).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_content).also { rv ->
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
            val itemDecoration = DividerItemDecoration(rv.context, RecyclerView.HORIZONTAL)
            val drawable = ContextCompat.getDrawable(rv.context, R.drawable.ic_divider_transparency_16_hor)
            // The !! throws if the divider drawable cannot be loaded.
            itemDecoration.setDrawable(drawable!!)
            rv.addItemDecoration(itemDecoration)
            PartnerHotelInfoAdapter().apply {
                rv.adapter = this
                // The empty layout shows whenever the selected entry's list is empty.
                setEmptyView(R.layout.view_partner_hotel_empty, rv)
                mAdapter = this
            }
        }
        findViewById<TabLayout>(R.id.tb_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs tagged with a ContentData react; initData tags every tab it adds this
                // way.
                val tag = tab.tag
                if (tag is HotelDetailBean.ContentData) {
                    changeData(tag)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    private fun changeData(data: HotelDetailBean.ContentData) {
        mAdapter?.setNewData(data.data)
        //配置最低
        findViewById<AppCompatTextView>(R.id.tv_table_min_count).text = getString(R.string.partner_hotel_table_count, data.minTableNumber)
        //最高配置
        findViewById<AppCompatTextView>(R.id.tv_table_max_count).text = getString(R.string.partner_hotel_table_count, data.maxTableCount)
        //服务费
        findViewById<AppCompatTextView>(R.id.tv_table_service_price).text = data.proportion.let {
            // Example: a proportion of null, "" or "0" shows the no-fee string, while "5" is
            // formatted into the fee string as "5".
            if (it.isNullOrEmpty() || "0" == it) getString(R.string.partner_hotel_table_service_fee_str_empty)
            else getString(R.string.partner_hotel_table_service_fee_str, it)
        }
    }

    private fun initData(bean: HotelDetailBean) {
        val content = bean.data
        // A null or empty entry list closes the screen with a toast instead of showing empty tabs.
        if (content.isNullOrEmpty()) {
            finish()
            Toast.makeText(this, "未获取到商家信息", Toast.LENGTH_SHORT).show()
            return
        }
        findViewById<TabLayout>(R.id.tb_tabs).also {
            // Old tabs are removed first so a repeat call does not add duplicates.
            it.removeAllTabs()
            content.forEach { d ->
                it.addTab(it.newTab().setText(d.banquetHallName).setTag(d))
            }
            // Selecting the first tab makes its entry the one shown; getTabAt returns null when
            // there are no tabs, which the ?. allows.
            it.getTabAt(0)?.select()
        }
    }

    private fun requestDetail() {
        OkGo.post<HotelDetailBean>(if (URL.startsWith("http")) URL else "http://203.0.113.10:52373/api/$URL")
                .tag(URL)
                .params("FacilitatorId", mID)
                .execute(NetCallback(true, supportFragmentManager, HotelDetailBean::class.java) { isSuccess, resp ->
                    val body = resp.body()
                    // A null message or an isOk that is not true both count as failure. In that
                    // case the screen closes and shows the server's inform text, or a default text
                    // if that is empty.
                    if (!isSuccess || body == null || body.message?.isOk != true) {
                        finish()
                        Toast.makeText(this, body?.message?.inform.ifEmpty("获取详情失败"), Toast.LENGTH_SHORT).show()
                        return@NetCallback
                    }
                    initData(body)
                })
    }


}

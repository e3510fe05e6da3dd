/*
 * Fetches one cash-back record by the id passed in the starting intent and shows its details and
 * progress steps. initView creates the adapter and attaches it to the list before calling getData,
 * because the success callback writes straight into that adapter. The data is loaded once when the
 * screen is created.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.adapter.SureRecordProgressAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.request
import com.melmerix.hunliqiao.model.SureRecordProgressBean
import com.melmerix.hunliqiao.R
import kotlinx.android.synthetic.main.activity_sure_record_detail.*

/**
 * 确定记录
 */
class SureRecordDetailActivity : BaseActivity() {
    private lateinit var mAdapter: SureRecordProgressAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_sure_record_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = SureRecordProgressAdapter()
        rv_progress.layoutManager = LinearLayoutManager(this)
        rv_progress.adapter = mAdapter
        // The caller must put the record id under the "id" extra.
        val disCashBackId = intent.getStringExtra("id")
        getData(disCashBackId)


        img_back.setOnClickListener {
            finish()
        }
    }

    private fun getData(id: String) {

        request<ApiService, SureRecordProgressBean>({
            getDisCashBackInfo(id)
        }, {
            // Only code 200 fills the views, and any other code shows the server's message while
            // the fields keep their layout values.
            if (it.message.code == 200) {
                tv_name.text = it.result.name
                tv_phone.text = it.result.phone
                tv_date.text = it.result.wedDate
                tv_table_num.text = it.result.tablesNumber
                tv_meal.text = it.result.mealMark
                // The progress steps replace whatever the adapter held before.
                mAdapter.setNewData(it.result.progress)
            } else {
                Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
            }
        }, {
            // Network and parsing failures are turned into readable text by ExceptionHandle, and
            // nothing is retried.
            Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
        })
    }
}

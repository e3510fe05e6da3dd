/*
 * Shows one allocation record passed in the launching intent, lets the user collect hotels into a
 * list, and posts that list to the server. Hotels arrive as a PartnerHotelEvent on EventBus while
 * PartnerHotelListActivity is open, and receivedHotelEvent appends only the new ones to mAdapter.
 * mAdapter is also the only source of the list that gets submitted. Submitting calls allocation,
 * which joins the hotel ids and posts them; every response goes to onResult, which shows either a
 * toast or a ConfirmDialogFragment under one shared tag. initRecyclerView must run before EventBus
 * registration, because the event handler reads mAdapter.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.setVisibility
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.PartnerSelectedHotelAdapter
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.event.PartnerHotelEvent
import com.melmerix.hunliqiao.model.AllocationRecordBean
import com.melmerix.hunliqiao.model.NewHotelBean
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.weddingbusiness.model.Message
import com.melmerix.weddingbusiness.model.MessageBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContinueAllocationActivity : BaseActivity() {

    companion object {
        /**
         * A relative path, so allocation adds the base address in front of it; it also serves as
         * the OkGo request tag.
         */
        private const val URL = "HQOAApi/FPCustomerList"
    }

    /**
     * Assigned in initRecyclerView; its data list is both what the screen shows and what
     * allocation submits.
     */
    private lateinit var mAdapter: PartnerSelectedHotelAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_continue_allocation
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The record must be present under this key, because its fields are read below without
        // null checks and area and id are force-unwrapped when the buttons are tapped.
        val bean = intent.getParcelableExtra<AllocationRecordBean>("allocationBean")

        findViewById<AppCompatTextView>(R.id.tv_name)
            .text = bean.name

        findViewById<AppCompatTextView>(R.id.tv_date)
            .text = bean.weddtime

        findViewById<AppCompatTextView>(R.id.tv_table_num)
            .text = bean.tableNumber

        findViewById<AppCompatTextView>(R.id.tv_phone)
            .text = bean.phone

        findViewById<AppCompatTextView>(R.id.tv_local)
            .text = bean.areaId

        findViewById<AppCompatTextView>(R.id.tv_standard)
            .text = bean.mealMark




        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btn_add_common).setOnClickListener {
            // Both add buttons open the same hotel list with this record's area and id; they
            // differ only in the boolean, which is true here and false for the pay button.
            PartnerHotelListActivity.startActivity(this, "1", true, bean.area!!, bean.id!!)
        }

        findViewById<TextView>(R.id.btn_add_pay).setOnClickListener {
            PartnerHotelListActivity.startActivity(this, "1", false, bean.area!!, bean.id!!)
        }

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            // Requires the record id to be non-null at the moment of the tap.
            allocation(bean.id!!)
        }


        initRecyclerView()

        // Registered only after initRecyclerView has assigned mAdapter, because delivered events
        // reach receivedHotelEvent, which reads it; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. Membership is checked with
     * contains, so the result depends on DataBean equality: with A and B shown and an event
     * carrying B and C, only C is appended. Duplicates inside a single event are not filtered, and
     * when the list is empty the whole event list is added as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivedHotelEvent(event: PartnerHotelEvent) {
        val list1 = mAdapter.data
        if (list1.isEmpty()) {
            mAdapter.addData(event.list)
        } else {
            val list2 = ArrayList<NewHotelBean.DataBean>()
            for (bean in event.list) {
                if (!list1.contains(bean)) {
                    list2.add(bean)
                }
            }
            mAdapter.addData(list2)
        }
    }

    private fun initRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rv_hotel)
        val context = rv.context
        rv.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val divider1 =
            ContextCompat.getDrawable(context, R.drawable.ic_divider_transparency_1_ver)!!
        divider.setDrawable(divider1)
        rv.addItemDecoration(divider)
        mAdapter = PartnerSelectedHotelAdapter()
        // The empty view reuses the item row layout with the delete button hidden and a
        // placeholder name, so an empty list looks like a blank row.
        val emptyView = layoutInflater.inflate(R.layout.item_partner_hotel, rv, false)
        emptyView.findViewById<View>(R.id.btn_delete).setVisibility(false)
        val tvName = emptyView.findViewById<TextView>(R.id.tv_select_name)
        tvName.text = "商家"

        mAdapter.setOnItemChildClickListener(fun(_, view, position) {
            when (view.id) {
                // Removing by position keeps the adapter data, and so the submitted ids, in step
                // with what is shown.
                R.id.btn_delete -> mAdapter.remove(position)
            }
        })
        mAdapter.setOnItemClickListener(fun(_, _, _) {
            // Item taps are passed on to the empty view's click handling.
            emptyView.performClick()
        })
        mAdapter.emptyView = emptyView
        rv.adapter = mAdapter
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    private fun allocation(id: String) {
        val list = mAdapter.data
        // This guard also ensures deleteCharAt below never runs on an empty builder.
        if (list.isEmpty()) {
            Toast.makeText(this, "请分配酒店", Toast.LENGTH_SHORT).show()
            return
        }
        // The capacity is only a size guess of 40 characters per id, to avoid regrowing the
        // builder.
        val sb = StringBuilder(list.size * 40)
        for (bean in list) {
            sb.append(bean.id)
            sb.append(";")
        }
        // Drops the trailing separator, so ids 12, 15 and 20 become "12;15;20".
        sb.deleteCharAt(sb.length - 1)
        // Relative URLs are resolved against the API base address
        val request = if (URL.startsWith("http"))
            OkGo.post<MessageBody>(URL)
        else
            OkGo.post<MessageBody>("http://203.0.113.10:52373/api/" + URL)
        // Tagging with the path lets OkGo cancel this request by its tag.
        request.tag(URL)
        request.params("Id", id)
        request.params("FacilitatorId", sb.toString())
        // onResult is passed in both callback positions, so whichever one NetCallback invokes, the
        // response goes through the same branching.
        request.execute(
            NetCallback(
                true,
                supportFragmentManager,
                MessageBody::class.java,
                ::onResult,
                ::onResult
            )
        )
    }

    /**
     * Branches on the server message. A missing message gives a failure toast, and isOk shows a
     * success dialog whose dismissal closes the screen. Code 204 shows a dialog offering to apply
     * as a partner. Any other code shows message.inform in a dialog, or a toast when inform is
     * empty.
     */
    private fun onResult(response: Response<MessageBody>) {
        val body: MessageBody? = response.body()
        val message: Message? = body?.message
        if (message == null) {
            Toast.makeText(this@ContinueAllocationActivity, "提交失败", Toast.LENGTH_SHORT).show()
        } else if (message.isOk) {
            val fm = supportFragmentManager
            // Only one dialog is kept under this tag. A fragment of another type holding the tag
            // is detached first; an existing ConfirmDialogFragment gets its config replaced;
            // otherwise a new one is added.
            val dialogFragment = fm.findFragmentByTag("tag_att_confirm_dialog")
            if (dialogFragment != null && dialogFragment !is ConfirmDialogFragment) {
                // allowStateLoss lets the commit go through even if the response arrives after the
                // activity state has been saved.
                fm.commitNow(
                    allowStateLoss = true
                ) {
                    detach(dialogFragment)
                }
            }
            if (dialogFragment is ConfirmDialogFragment) {
                val config = ConfirmDialogFragment.Config()
                config.message = "分配成功！"
                config.positiveText = "确定"
                config.negativeText = "返回"
                // Closes the activity once the success dialog is dismissed.
                config.dismissListener = {
                    finish()
                }
                dialogFragment.config = config
            } else {
                fm.commitNow(
                    allowStateLoss = true
                ) {
                    val newFragment = ConfirmDialogFragment()
                    val config = ConfirmDialogFragment.Config()
                    config.message = "分配成功！"
                    config.positiveText = "确定"
                    config.negativeText = "返回"
                    config.dismissListener = {
                        finish()
                    }
                    newFragment.config = config
                    add(newFragment, "tag_att_confirm_dialog")
                }
            }
        } else if (message.code == 204) {
            val fm = supportFragmentManager
            val dialogFragment = fm.findFragmentByTag("tag_att_confirm_dialog")
            if (dialogFragment != null && dialogFragment !is ConfirmDialogFragment) {
                fm.commitNow(
                    allowStateLoss = true
                ) {
                    detach(dialogFragment)
                }
            }
            if (dialogFragment is ConfirmDialogFragment) {
                val config = ConfirmDialogFragment.Config()
                config.message = "请先成为合伙人，再进行分配。"
                config.positiveText = "申请合伙人"
                config.negativeText = "返回"
                // The positive button has no action yet
                config.positiveListener = {
                }
                dialogFragment.config = config
            } else {
                fm.commitNow(
                    allowStateLoss = true
                ) {
                    val newFragment = ConfirmDialogFragment()
                    val config = ConfirmDialogFragment.Config()
                    config.message = "请先成为合伙人，再进行分配。"
                    config.positiveText = "申请合伙人"
                    config.negativeText = "返回"
                    config.positiveListener = {
                    }
                    newFragment.config = config
                    add(newFragment, "tag_att_confirm_dialog")
                }
            }
        } else {
            // An empty inform falls back to a toast instead of showing an empty dialog.
            if (message.inform.isNotEmpty()) {
                val fm = supportFragmentManager
                val dialogFragment = fm.findFragmentByTag("tag_att_confirm_dialog")
                if (dialogFragment != null && dialogFragment !is ConfirmDialogFragment) {
                    // The positional true is allowStateLoss, as in the named calls above.
                    fm.commitNow(
                        true
                    ) {
                        detach(dialogFragment)
                    }
                }
                if (dialogFragment is ConfirmDialogFragment) {
                    val config = ConfirmDialogFragment.Config()
                    config.message = message.inform
                    config.positiveText = "确定"
                    // Only positive text is set, so this dialog carries no negative label, unlike
                    // the other two.
                    dialogFragment.config = config
                } else {
                    fm.commitNow(
                        true
                    ) {
                        val newFragment = ConfirmDialogFragment()
                        val config = ConfirmDialogFragment.Config()
                        config.message = message.inform
                        config.positiveText = "确定"
                        newFragment.config = config
                        add(newFragment, "tag_att_confirm_dialog")
                    }
                }
            } else {
                Toast.makeText(this@ContinueAllocationActivity, "分配失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

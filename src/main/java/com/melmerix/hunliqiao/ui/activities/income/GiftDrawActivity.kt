/*
 * Lets a logged-in user apply for a coupon whose id arrives in the launching intent. onCreate
 * closes the screen when the id or the stored userId is missing, wires the close, apply and
 * date-picker clicks, then posts a qualification query. That query's result drives applyState into
 * either an error screen or the editable form. The apply button checks the fields, posts the form
 * with the coupon id and stored userId, and on success switches to the audit state with inputs
 * locked. The chosen wedding date is carried as a Date in the date view's tag, and both the date
 * check and the submit read it from there.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.checkEmpty
import com.fenvario.wx.library.utils.createTimePicker
import com.fenvario.wx.library.utils.toString
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.weddingbusiness.model.MessageBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 已登录用户领取礼券：查询领取资格并提交申请
 */
class GiftDrawActivity : BaseActivity() {
    /**
     * Created lazily on the first tap of the date field. The callback stores the picked Date in
     * the view's tag so checkSelectDate and addition can read the exact value; the text is only a
     * display format.
     */
    private val mTimePickerDialog by lazy {
        createTimePicker("选择婚期") { date: Date ->
            with(findViewById<AppCompatTextView>(R.id.et_wedding_date)) {
                tag = date
                text = date.toString("yyyy年MM月dd日")
            }
        }
    }

    /**
     * Coupon id from EXTRA_ID, where an empty string means absent. Both requests send it as
     * CouponId.
     */
    private var mID = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When getIntent was given a null id, getStringExtra yields null, which falls back to
        // empty and closes the screen below.
        mID = intent.getStringExtra(EXTRA_ID) ?: ""
        if (mID.isEmpty()) {
            finish()
            return
        }
        // An empty stored userId is treated as not logged in, so the screen toasts and closes
        // before any request is made; both requests send this value as UserId.
        if (SpUtils.getString(this, "userId", "").isEmpty()) {
            Toast.makeText(
                    this,
                    R.string.gift_detail_not_login, Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        // 关闭、申请与选择婚期的点击事件
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                // A single listener dispatches on view id. Every tap on the date field reuses the
                // same lazily built picker.
                when (v.id) {
                    R.id.btn_apply -> addition()
                    R.id.ib_close -> onBackPressed()
                    R.id.et_wedding_date -> mTimePickerDialog.show(supportFragmentManager, "year_month_day")
                }
            }
        }
        findViewById<AppCompatImageButton>(R.id.ib_close).setOnClickListener(listener)
        findViewById<AppCompatButton>(R.id.btn_apply).setOnClickListener(listener)
        // 选择婚期监听点击事件
        findViewById<AppCompatTextView>(R.id.et_wedding_date).setOnClickListener(listener)
        // Runs only after both early exits, so the query always has a non-empty coupon id and
        // userId. The form keeps its layout defaults until the callback calls applyState.
        getLastInputInfo()
    }

    /**
     * 请求上次申请信息
     */
    private fun getLastInputInfo() {
        // A constant that already starts with http is used as is; otherwise BASE_URL is prefixed,
        // so both relative paths here resolve to BASE_URL plus the path.
        OkGo.post<MessageBody>(if (URL_LAST.startsWith("http")) URL_LAST else BASE_URL + URL_LAST)
                .tag(URL_LAST)
                .params("CouponId", mID)
                .params("UserId", SpUtils.getString(this, "userId", ""))
                .execute(
                        NetCallback(
                                false,
                                supportFragmentManager,
                                MessageBody::class.java
                        ) { isOk: Boolean,
                            response: Response<MessageBody> ->
                            val message = response.body()?.message
                            // Failure covers isOk being false, a missing body or message, or
                            // message.isOk() being false. The server's inform text is shown when
                            // it is non-null, even if empty; only a null inform falls back to the
                            // generic string.
                            if (!isOk || message?.isOk() != true) {
                                applyState(STATE_ERROR, message?.inform ?: getString(R.string.gift_detail_obtain_fail))
                            } else {
                                // Qualified: open the editable form with no state text.
                                applyState(STATE_NEW)
                            }
                        }
                )
    }

    /**
     * 申请
     */
    private fun addition() {
        // Checks run in the order name, phone, date and stop at the first one that returns false,
        // so each tap prompts for at most one field.
        if (!findViewById<AppCompatEditText>(R.id.et_name).checkEmpty(R.string.gift_detail_invitation_name_hint)) {
            return
        }
        if (!findViewById<AppCompatEditText>(R.id.et_phone).checkEmpty(R.string.gift_detail_invitation_phone_hint)) {
            return
        }
        // This must pass before the request is built, because the WeddingDate parameter casts the
        // tag to Date and would throw without one.
        if (!checkSelectDate()) return
        // Table count and price are sent as raw text and are not checked, so they may be empty.
        // ReceiveCategory is always "1", and the date is reformatted as yyyy-MM-dd.
        OkGo.post<MessageBody>(if (URL_ADDITION.startsWith("http")) URL_ADDITION else BASE_URL + URL_ADDITION)
                .tag(URL_ADDITION)
                .params("CouponId", mID)
                .params("UserId", SpUtils.getString(this, "userId", ""))
                .params("Phone", findViewById<AppCompatEditText>(R.id.et_phone).text.toString())
                .params("UserName", findViewById<AppCompatEditText>(R.id.et_name).text.toString())
                .params("WeddingDate", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(findViewById<AppCompatTextView>(R.id.et_wedding_date).tag as Date))
                .params("TablesNumber", findViewById<AppCompatEditText>(R.id.et_table_count).text.toString())
                .params("MealMark", findViewById<AppCompatEditText>(R.id.et_table_price).text.toString())
                .params("ReceiveCategory", "1")
                .execute(
                        NetCallback(
                                true,
                                supportFragmentManager,
                                MessageBody::class.java
                        ) { isOk: Boolean,
                            response: Response<MessageBody> ->
                            val message = response.body()?.message
                            // Unlike the query callback, an empty inform also falls back to the
                            // generic failure string. On failure the form stays editable, so the
                            // user can correct it and submit again.
                            if (!isOk || message?.isOk() != true) {
                                Toast.makeText(
                                        this@GiftDrawActivity,
                                        message?.inform?.takeIf { it.isNotEmpty() }
                                                ?: getString(R.string.gift_detail_apply_fail),
                                        Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // Success locks the form: inputs are disabled and the button turns
                                // into a disabled review label.
                                applyState(STATE_AUDIT)
                            }
                        }
                )
    }

    companion object {
        /**
         * id may be null; onCreate then finishes at once.
         */
        fun getIntent(context: Context, id: String?): Intent {
            val intent = Intent(context, GiftDrawActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            return intent
        }

        private const val BASE_URL = "http://203.0.113.1:52373/api/"
        private const val URL_LAST = "HQOAApi/GetCouponQualifications"
        private const val URL_ADDITION = "HQOAApi/CreatCouponCollection"
        private const val EXTRA_ID = "extra_id"
        /**
         * applyState branches on these codes; the request callbacks in this class pass only ERROR,
         * NEW or AUDIT.
         */
        private const val STATE_ERROR = -1
        private const val STATE_FAIL = 0
        private const val STATE_SUCCESS = 1
        private const val STATE_SUCCESS_AGAIN = 2
        private const val STATE_AUDIT = 3
        private const val STATE_NEW = 4
    }

    /**
     * 根据不同的状态做相应的文案与交互
     */
    private fun applyState(state: Int, stateInfo: String = "") {
        // Any code not listed falls back to the apply title, as does SUCCESS_AGAIN.
        findViewById<AppCompatTextView>(R.id.tv_title).setText(when (state) {
            STATE_SUCCESS -> R.string.gift_detail_invitation_action_success
            STATE_AUDIT, STATE_NEW -> R.string.gift_detail_invitation_action_apply
            STATE_SUCCESS_AGAIN -> R.string.gift_detail_invitation_action_apply
            STATE_FAIL -> R.string.gift_detail_invitation_action_fail
            STATE_ERROR -> R.string.gift_detail_invitation_action_error
            else -> R.string.gift_detail_invitation_action_apply
        })
        with(findViewById<AppCompatTextView>(R.id.tv_state)) {
            // The state text is hidden for AUDIT and NEW, so stateInfo is visible only in the
            // other states, such as ERROR with the server's inform. The state view is disabled
            // only for FAIL.
            visibility = if (state == STATE_AUDIT || state == STATE_NEW) View.GONE else View.VISIBLE
            text = stateInfo
            isEnabled = (state != STATE_FAIL)
        }
        with(findViewById<AppCompatButton>(R.id.btn_apply)) {
            // strId is a val assigned exactly once, so every branch, including else, must set it
            // before setText.
            @StringRes val strId: Int
            when (state) {
                // ERROR hides both the button and the input group, leaving only the title and the
                // state text.
                STATE_ERROR -> {
                    visibility = View.GONE
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.GONE
                    strId = R.string.gift_detail_invitation_action_error
                }
                STATE_NEW -> {
                    visibility = View.VISIBLE
                    // 编辑状态
                    strId = R.string.gift_detail_apply
                    // Inputs are enabled before the group is shown, so the form appears editable.
                    changeEditState(true)
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.VISIBLE
                }
                STATE_SUCCESS_AGAIN -> {
                    visibility = View.VISIBLE
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.GONE
                    strId = R.string.gift_detail_invitation_state_success_retry
                }
                STATE_FAIL -> {
                    visibility = View.VISIBLE
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.GONE
                    strId = R.string.gift_detail_retry
                }
                STATE_AUDIT -> {
                    // The group stays visible but disabled, so the submitted values remain
                    // readable and cannot be changed.
                    changeEditState(false)
                    visibility = View.VISIBLE
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.VISIBLE
                    strId = R.string.gift_detail_invitation_state_review
                }
                else -> {
                    visibility = View.GONE
                    this@GiftDrawActivity.findViewById<Group>(R.id.edit_group).visibility = View.GONE
                    strId = R.string.gift_detail_invitation_action_apply
                }
            }
            setText(strId)
            with(this) {
                // FAIL 与 SUCCESS_AGAIN 状态，可选中
                isSelected = state == STATE_FAIL || state == STATE_SUCCESS_AGAIN
                isEnabled = state != STATE_AUDIT
            }
        }
    }

    /**
     * 检查日期编辑框，是否选择了
     */
    private fun checkSelectDate(): Boolean {
        // Only the picker callback sets a Date tag, so the field passes only after a real pick.
        // Otherwise the user gets a toast, and performClick routes through the shared listener to
        // open the picker.
        if (findViewById<AppCompatTextView>(R.id.et_wedding_date).tag !is Date) {
            Toast.makeText(this, R.string.gift_detail_invitation_wedding_day_hint, Toast.LENGTH_SHORT).show()
            findViewById<AppCompatTextView>(R.id.et_wedding_date).performClick()
            return false
        }
        return true
    }

    /**
     * 编辑状态
     *
     * @param isEditState 进行编辑
     */
    private fun changeEditState(isEditState: Boolean) {
        // Toggles the label and input of all five fields together; disabling et_wedding_date also
        // stops taps from opening the picker.
        findViewById<AppCompatTextView>(R.id.tv_name).isEnabled = isEditState
        findViewById<AppCompatEditText>(R.id.et_name).isEnabled = isEditState
        findViewById<AppCompatTextView>(R.id.tv_phone).isEnabled = isEditState
        findViewById<AppCompatEditText>(R.id.et_phone).isEnabled = isEditState
        findViewById<AppCompatTextView>(R.id.tv_wedding_date).isEnabled = isEditState
        findViewById<AppCompatTextView>(R.id.et_wedding_date).isEnabled = isEditState
        findViewById<AppCompatTextView>(R.id.tv_table_count).isEnabled = isEditState
        findViewById<AppCompatEditText>(R.id.et_table_count).isEnabled = isEditState
        findViewById<AppCompatTextView>(R.id.tv_table_price).isEnabled = isEditState
        findViewById<AppCompatEditText>(R.id.et_table_price).isEnabled = isEditState
    }

    /**
     * Every id looked up in this class must exist in this layout.
     */
    override fun getLayoutId() = R.layout.act_gift_draw
}

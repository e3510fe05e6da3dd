/*
 * Covers the application form for a coupon that must be drawn rather than claimed outright. The
 * detail screen sends such a coupon to GiftDrawActivity, which asks the backend about the user's
 * qualification and then shows either an editable form or the reason the user cannot apply.
 * drawScreen opens the screen and waits for that qualification request before any view is read.
 * confirmDate accepts the wedding-date dialog, which opens both from the date field and from the
 * check run on applying. Each test checks the fields sent to the claim path and how the form
 * changes after the answer.
 */
package com.melmerix.hunliqiao.income

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.ui.activities.income.GiftDrawActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date

/** Applying to draw a gift that is not free (GiftDrawActivity). */
@RunWith(RobolectricTestRunner::class)
class GiftDrawTest {

    /**
     * Paths for the qualification check and the claim; the claim path is the one the free claim
     * also uses, here with more fields.
     */
    private val qualification = "/api/HQOAApi/GetCouponQualifications"
    private val collect = "/api/HQOAApi/CreatCouponCollection"
    private val app = RuntimeEnvironment.getApplication()
    private val started = ArrayList<ActivityController<*>>()
    /**
     * A bare Code 200 reply, used for both paths.
     */
    private val ok = """{"Message":{"Code":200,"Inform":"成功"}}"""

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    private fun login() = SpUtils.putString(app, "userId", "u1")

    private fun draw(intent: Intent): GiftDrawActivity =
            Robolectric.buildActivity(GiftDrawActivity::class.java, intent).setup().also { started.add(it) }.get()

    /** The draw screen for coupon g1, as the detail's 立即领取 opens it, once its qualification answer is shown. */
    private fun drawScreen(backend: BackendStandIn): GiftDrawActivity {
        // Requests are counted before opening, so the wait is for this screen's own qualification
        // request; the 300 ms after lets the answer reach the views.
        val asked = backend.requests(qualification).size
        val screen = draw(GiftDrawActivity.getIntent(app, "g1"))
        assertTrue(TestSupport.idleUntil(5000) { backend.requests(qualification).size > asked })
        TestSupport.idleUntil(300)
        return screen
    }

    private fun GiftDrawActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun GiftDrawActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun GiftDrawActivity.edit(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    /** Confirms the open wedding-date picker at its first offer (today). */
    private fun confirmDate(screen: GiftDrawActivity) {
        // The picker is found by its fragment tag, and its confirm button by the text 确定 inside
        // the dialog window.
        val picker = screen.supportFragmentManager.findFragmentByTag("year_month_day") as DialogFragment
        viewWithText(picker.requireDialog().window!!.decorView, "确定")!!.performClick()
        TestSupport.idleUntil(200)
    }

    @Test
    fun applyingToDrawAGiftSendsTheFormAndWaitsForReview() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetCouponInfo", """{"Message":{"Code":200,"Inform":"成功"},"Name":"婚车一天","ReceiveCategory":1}""")
            val detail = Robolectric.buildActivity(GiftDetailActivity::class.java, Intent(app, GiftDetailActivity::class.java)
                    .setAction("action_gift_detail").putExtra("ext_id", "g1")).setup().also { started.add(it) }.get()
            assertTrue(TestSupport.idleUntil(5000) { detail.findViewById<View>(R.id.btn_get).isEnabled })
            detail.findViewById<View>(R.id.btn_get).performClick()
            // Logged out, the first tap only opens login.
            assertEquals(LoginCodeActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
            login()
            detail.findViewById<View>(R.id.btn_get).performClick()
            val intent = shadowOf(detail).nextStartedActivity
            assertEquals(GiftDrawActivity::class.java.name, intent.component!!.className)
            // Opening the form sends no claim yet.
            assertTrue(backend.requests(collect).isEmpty())

            backend.reply(qualification, ok)
            val asked = backend.requests(qualification).size
            val screen = draw(intent)
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(qualification).size > asked })
            // btn_apply appears only after the Code 200 qualification answer has been handled.
            assertTrue(TestSupport.idleUntil(2000) { screen.shown(R.id.btn_apply) })
            assertEquals(mapOf("CouponId" to "g1", "UserId" to "u1"), backend.requests(qualification).last().fields)
            assertEquals("申请领取礼券", screen.text(R.id.tv_title))
            assertEquals("申请领取", screen.text(R.id.btn_apply))
            assertFalse(screen.shown(R.id.tv_state))
            assertTrue(screen.shown(R.id.et_name) && screen.findViewById<View>(R.id.et_name).isEnabled)

            screen.edit(R.id.et_name, "张三")
            screen.edit(R.id.et_phone, "13800138000")
            screen.findViewById<View>(R.id.et_wedding_date).performClick()
            TestSupport.idleUntil(200)
            confirmDate(screen)
            // The picker's first offer is today, shown in the field as yyyy年MM月dd日, while the
            // request's WeddingDate must equal the shared today value.
            assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(Date()), screen.text(R.id.et_wedding_date))
            screen.edit(R.id.et_table_count, "20")
            screen.edit(R.id.et_table_price, "3000")
            backend.reply(collect, ok)
            screen.findViewById<View>(R.id.btn_apply).performClick()
            // A successful application turns the button text into 审核中 and locks the form, but
            // keeps the fields visible.
            assertTrue(TestSupport.idleUntil(5000) { screen.text(R.id.btn_apply) == "审核中" })
            assertEquals(mapOf("CouponId" to "g1", "UserId" to "u1", "Phone" to "13800138000", "UserName" to "张三",
                    "WeddingDate" to today, "TablesNumber" to "20", "MealMark" to "3000",
                    "ReceiveCategory" to "1"), backend.requests(collect).single().fields)
            assertFalse(screen.findViewById<View>(R.id.btn_apply).isEnabled)
            assertFalse(screen.findViewById<View>(R.id.et_name).isEnabled)
            assertTrue(screen.shown(R.id.et_name))
            screen.findViewById<View>(R.id.ib_close).performClick()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun drawScreenClosesWithoutCouponOrLoginAndSaysWhyItCannotApply() {
        TestSupport.backend().use { backend ->
            login()
            // An empty coupon id finishes the screen, and so does a blank userId, which also shows
            // 请先登录; neither sends a qualification request.
            assertTrue(draw(GiftDrawActivity.getIntent(app, "")).isFinishing)
            SpUtils.putString(app, "userId", "")
            assertEquals("请先登录", toastOf { assertTrue(draw(GiftDrawActivity.getIntent(app, "g1")).isFinishing) })
            assertTrue(backend.requests(qualification).isEmpty())

            login()
            // A refusal Code retitles the screen, shows Inform in tv_state and hides the form; an
            // HTTP failure shows a fixed text in the same place.
            backend.reply(qualification, """{"Message":{"Code":204,"Inform":"每人限领一次"}}""")
            val refused = drawScreen(backend)
            assertEquals("无法申请", refused.text(R.id.tv_title))
            assertTrue(refused.shown(R.id.tv_state))
            assertEquals("每人限领一次", refused.text(R.id.tv_state))
            assertFalse(refused.shown(R.id.btn_apply) || refused.shown(R.id.et_name))

            backend.reply(qualification, 404, "")
            assertEquals("获取领取资格失败", drawScreen(backend).text(R.id.tv_state))
        }
    }

    @Test
    fun applyChecksNameThenPhoneThenDateAndShowsTheRefusal() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(qualification, ok)
            val screen = drawScreen(backend)
            val apply = screen.findViewById<View>(R.id.btn_apply)
            // Checks run in the order name, phone, date and stop at the first gap, with focus
            // moved to the empty name field.
            assertEquals("请输入姓名", toastOf { apply.performClick() })
            assertTrue(screen.findViewById<View>(R.id.et_name).hasFocus())
            screen.edit(R.id.et_name, "张三")
            assertEquals("请输入手机号", toastOf { apply.performClick() })
            screen.edit(R.id.et_phone, "13800138000")
            assertEquals("请选择婚期", toastOf { apply.performClick() })
            confirmDate(screen) // the check opened the picker
            assertTrue(backend.requests(collect).isEmpty())

            // A refused claim shows its Inform, or 申请失败 when Inform is empty, and leaves the form
            // enabled.
            backend.reply(collect, """{"Message":{"Code":500,"Inform":"名额已满"}}""")
            assertEquals("名额已满", toastOf { apply.performClick() })
            backend.reply(collect, """{"Message":{"Code":500,"Inform":""}}""")
            assertEquals("申请失败", toastOf { apply.performClick() })
            // Still open for another try.
            assertEquals("申请领取", screen.text(R.id.btn_apply))
            assertTrue(apply.isEnabled && screen.findViewById<View>(R.id.et_name).isEnabled)
        }
    }
}

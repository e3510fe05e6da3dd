/*
 * Tests the 全额返确认 tab of the income page: the form or record view for each claim state, the checks
 * before a claim is sent, confirmation, the amount and voucher claim, accepting or rejecting a
 * result, viewing the voucher, the appeal, and the full-refund sign-up dialog. fullReturn logs in,
 * scripts GetUserQefState with a record in a given state, and waits until the record part shows;
 * for state 0 it waits only for the request. shown turns the visible parts into strings, so each
 * state is compared as one list. Tests then script replies per method, click, and read toasts and
 * backend.sent.
 */
package com.melmerix.hunliqiao.income

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.ui.ImageGridActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.started
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.AppealActivity
import com.melmerix.hunliqiao.ui.activities.ShopActivity
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.FullReturnFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** I10-I17: the 全额返确认 tab (FullReturnFragment): the claim in each state, the appeal and the sign-up. */
@RunWith(RobolectricTestRunner::class)
class IncomeFullReturnTest {

    /**
     * These are the claim form's fields, read together through text(*form) in this order.
     */
    private val form = intArrayOf(R.id.et_phone, R.id.et_name, R.id.tv_area_select, R.id.tv_wedding_date, R.id.tv_shop_name)

    @After
    fun close() = closeAll()

    /**
     * The reply for GetUserQefState. State chooses which parts of the tab show. Id f1 is what the
     * confirm, claim and audit requests send back, and voucher fills MoneyVoucher.
     */
    private fun record(state: Int, voucher: String = "") = """{"Message":{"Code":200,"Inform":""},"State":$state,"Id":"f1","Name":"小李",
        "Phone":"13800000000","RegionName":"市南区","WeddingDate":"2025-10-01","BusinessName":"海景酒店","Money":"500","MoneyVoucher":"$voucher"}"""

    /** The tab, logged in, once the record (hotel type) in [state] is shown. */
    private fun fullReturn(backend: BackendStandIn, state: Int, voucher: String = ""): FullReturnFragment {
        login()
        backend.on("GetUserQefState", record(state, voucher))
        return incomePage().page<FullReturnFragment>().also {
            // For state 0 the form shows instead of ll_status_1, so only the request is awaited.
            settle { backend.sent("GetUserQefState").isNotEmpty() && (state == 0 || it.requireView().v<View>(R.id.ll_status_1).isShown) }
        }
    }

    /** What the tab offers: the form, or the record with its amount, voucher and buttons. */
    private fun shown(v: View): List<String> {
        val out = ArrayList<String>()
        // A disabled field is marked (fixed), so an amount that cannot be edited reads as
        // ￥500(fixed).
        fun fixed(id: Int) = if (v.v<View>(id).isEnabled) "" else "(fixed)"
        if (v.v<View>(R.id.ll_status_0).isShown) out += "form"
        if (v.v<View>(R.id.ll_status_1).isShown) out += v.text(R.id.tv_name, R.id.tv_phone, R.id.tv_area, R.id.tv_date, R.id.tv_shop).joinToString("/")
        if (v.v<View>(R.id.ll_money).isShown) out += "￥" + v.text(R.id.et_money)[0] + fixed(R.id.et_money)
        if (v.v<View>(R.id.ll_pic).isShown) out += "voucher" + fixed(R.id.add_pic)
        // Buttons and labels are listed by their shown text in this fixed order, so states with
        // the same parts but different buttons still compare as different.
        out += listOf(R.id.tv_checking, R.id.btn_not_pass, R.id.btn_pass, R.id.btn_sure, R.id.btn_commit, R.id.btn_commit_second, R.id.tv_pass)
                .filter { v.v<View>(it).isShown }.map { v.text(it)[0] }
        return out
    }

    /** I10: each state of my record for the chosen voucher type shows its own form. */
    @Test
    fun eachStateOfTheRecordShowsItsOwnForm() {
        TestSupport.backend().use { backend ->
            val v = fullReturn(backend, 0).requireView()
            val loads = backend.sent("GetUserQefState")
            // The first load asks for Type 0, the hotel voucher.
            assertEquals(listOf("u1", "0"), loads[0].of("Id", "Type"))
            assertEquals(listOf("form", "提交"), shown(v))
            val info = "小李/13800000000/市南区/2025-10-01/海景酒店"
            val fixed = listOf(info, "￥500(fixed)", "voucher(fixed)")
            // State 0 shows the form with 提交. State 1 shows the record with 确认. State 2 shows the
            // form again with 再次提交. States 3 and 5 have an editable amount and voucher. State 4
            // fixes the amount and offers 不通过 and 通过. States 6 to 9 fix everything and differ only
            // in their last label.
            val expected = listOf(1 to listOf(info, "确认"), 2 to listOf("form", "再次提交"), 3 to listOf(info, "￥", "voucher", "提交"),
                    4 to listOf(info, "￥500(fixed)", "voucher", "不通过", "通过"), 5 to listOf(info, "￥", "voucher", "再次提交"),
                    6 to fixed + "去申诉", 7 to fixed + "审核通过", 8 to fixed + "申诉中", 9 to fixed + "审核中，请耐心等待", 0 to listOf("form", "提交"))
            // Every change of type reloads the record of that type.
            val types = listOf(Triple(R.id.rb_type_marry, "1", "婚庆消费凭证"), Triple(R.id.rb_type_dress, "2", "婚纱消费凭证"),
                    Triple(R.id.rb_type_hotel, "0", "酒店消费凭证"))
            expected.forEachIndexed { i, (state, looks) ->
                backend.on("GetUserQefState", record(state))
                // i % 3 cycles through marry, dress and hotel, so each step picks a different type
                // from the one before. For example, i = 0 sends 1, i = 1 sends 2 and i = 2 sends
                // 0.
                val (radio, type, label) = types[i % 3]
                v.click(radio)
                // i + 2 counts the first load from fullReturn plus one load for each click so far.
                settle { backend.sent("GetUserQefState").size == i + 2 && shown(v) == looks }
                assertEquals(listOf(type, label), listOf(backend.sent("GetUserQefState").last().field("Type")) + v.text(R.id.tv_select_which))
                assertEquals("state $state", looks, shown(v))
                // State 2 refills the form from the record, except the shop name, which is left
                // empty.
                if (state == 2) assertEquals(listOf("13800000000", "小李", "市南区", "2025-10-01", ""), v.text(*form))
            }
            // A refused load leaves the tab as it was; a failed one says so.
            backend.on("GetUserQefState", msg(500, "x"))
            v.click(R.id.rb_type_marry)
            settle { backend.sent("GetUserQefState").size == expected.size + 2 }
            // The extra settle gives a refused reply time to change the tab, which it must not do.
            settle(200)
            assertEquals(listOf("form", "提交"), shown(v))
            backend.on("GetUserQefState", null)
            assertEquals("网络错误(500)", toastOf { v.click(R.id.rb_type_dress) })
        }
    }

    /** I11: a claim is checked in order, takes its merchant from the shop list, and is sent. */
    @Test
    fun submitsAClaimAfterCheckingItWithTheMerchantPickedFromTheShopList() {
        TestSupport.backend().use { backend ->
            backend.on("GetUserQefState", record(0)).on("UserCashbackSave", msg("\"500\"", "该婚期已提交"))
            backend.on("GetFaciliList", """{"Message":{"Code":200,"Inform":""},"Data":[{"Id":"f7","Name":"海景酒店"},{"Id":"f8","Name":"喜庆婚庆"}]}""")
            val full = incomePage().page<FullReturnFragment>()
            val v = full.requireView()
            val host = full.requireActivity()
            v.click(R.id.btn_commit)
            // Before login, the commit button starts the login screen instead of checking the
            // form.
            assertEquals(LoginCodeActivity::class.java.name, started(host))
            login()
            // Commit checks phone, name, area and merchant in that order. Opening the shop picker
            // first needs a phone number of the right form: seven digits are refused and eleven
            // are accepted.
            fun commit() = toastOf { v.click(R.id.btn_commit) }
            fun shop() = toastOf { v.click(R.id.tv_shop_name) }
            assertEquals("手机号不能为空", commit())
            assertEquals("请输入手机号", shop())
            v.put(R.id.et_phone, "1380000")
            assertEquals("请输入正确的手机号", shop())
            v.put(R.id.et_phone, "13800000000")
            assertEquals("名字不能为空", commit())
            v.put(R.id.et_name, "小李")
            assertEquals("请选择地区", commit())
            v.click(R.id.tv_area_select)
            assertEquals(SelectProvinceActivity::class.java.name, started(host))
            pickArea()
            assertEquals("请选择商户", commit())

            v.click(R.id.tv_shop_name)
            val shops = follow<ShopActivity>(host)
            val list = shops.v<RecyclerView>(R.id.recycler_view)
            settle { rows(list).size == 2 }
            // The shop list request sends the typed phone as Id, with the hotel type 0.
            assertEquals(listOf("13800000000", "0"), backend.sent("GetFaciliList")[0].of("Id", "Type"))
            // Picking a row closes ShopActivity and fills the shop name. Its id f7 is what the
            // claim later sends as BusinessId.
            click(rows(list)[0])
            assertTrue(shops.isFinishing)
            v.click(R.id.tv_wedding_date)
            pickToday(full.childFragmentManager, "full_return")
            assertEquals(listOf("13800000000", "小李", "市南区", today, "海景酒店"), v.text(*form))

            assertEquals("该婚期已提交", commit())
            // A refused save keeps what was typed.
            assertEquals(listOf("13800000000", "小李"), v.text(*form).take(2))
            backend.on("UserCashbackSave", msg("\"200\""))
            val loads = backend.sent("GetUserQefState").size
            assertEquals("提交成功", commit())
            assertEquals(listOf("u1", "f7", "13800000000", "小李", "172", today, "0"), backend.sent("UserCashbackSave").last()
                    .of("UserId", "BusinessId", "Phone", "Name", "RegionId", "WeddingDate", "Type"))
            // A successful save reloads the record once and clears phone and name, while area,
            // date and shop stay.
            assertTrue(settle { backend.sent("GetUserQefState").size == loads + 1 })
            assertEquals(listOf("", "", "市南区", today, "海景酒店"), v.text(*form))
        }
    }

    /** I12: the record under review is confirmed. */
    @Test
    fun confirmsTheRecordUnderReview() {
        TestSupport.backend().use { backend ->
            val v = fullReturn(backend, 1).requireView()
            // The reply is set before the click, and the toast that follows is returned.
            fun confirm(json: String?) = toastOf { backend.on("UserCashbackConfirm", json); v.click(R.id.btn_sure) }
            assertEquals("记录已确认", confirm(msg(500, "记录已确认")))
            assertEquals("网络错误(500)", confirm(null))
            // The successful confirm reloads the record, so state 3 is scripted first. Seeing its
            // voucher part afterwards shows that the reload happened.
            backend.on("GetUserQefState", record(3))
            assertEquals("提交成功", confirm(OK))
            assertEquals(listOf("f1", "u1"), backend.sent("UserCashbackConfirm").last().of("Id", "UserId"))
            assertTrue(settle { shown(v).contains("voucher") })
        }
    }

    /** I13: the cash-back is claimed with its amount and, if picked, the voucher photo uploaded first. */
    @Test
    fun claimsTheCashBackWithTheAmountAndTheUploadedVoucher() {
        TestSupport.backend().use { backend ->
            val full = fullReturn(backend, 5)
            val v = full.requireView()
            backend.on("UserCashbackSaveM", OK)
            fun send() = v.v<View>(R.id.btn_commit_second).performClick()
            fun saved() = backend.sent("UserCashbackSaveM").last().of("Id", "Money", "MoneyVoucher", "UserId")
            // An empty amount is refused before any request is sent.
            assertEquals("请输入返现金额", toastOf { send() })
            // Without a photo the amount goes alone.
            v.put(R.id.et_money, "300")
            assertEquals("提交成功", toastOf { send() })
            // Without a photo, MoneyVoucher is sent empty and no upload is made.
            assertEquals(listOf("f1", "300", "", "u1"), saved())

            v.click(R.id.add_pic)
            // add_pic starts the image picker for a result, and pickPhoto answers it.
            assertEquals(ImageGridActivity::class.java.name, shadowOf(full.requireActivity()).peekNextStartedActivityForResult().intent.component!!.className)
            pickPhoto(full.requireActivity())
            // A failed upload sends nothing and ends the wait.
            backend.on("/FileStorage.aspx", null)
            v.put(R.id.et_money, "500")
            send()
            assertTrue(settle { backend.sent("/FileStorage.aspx").size == 1 && ShadowDialog.getLatestDialog()?.isShowing == false })
            assertEquals(1, backend.sent("UserCashbackSaveM").size)
            backend.reply("/FileStorage.aspx", 200, "img-77")
            assertEquals("提交成功", toastOf { send() })
            // The upload carries UserId 0, Type 1 and the file voucher.png. Its reply body img-77
            // becomes MoneyVoucher.
            backend.sent("/FileStorage.aspx").last().let { assertEquals(listOf("0", "1", "voucher.png"), it.of("UserId", "Type") + it.files["file"]) }
            assertEquals(listOf("f1", "500", "img-77", "u1"), saved())
            // A refused save shows its Inform text.
            backend.on("UserCashbackSaveM", msg(500, "金额超出"))
            assertEquals("金额超出", toastOf { send() })
        }
    }

    /** I14: the cash-back result is accepted (通过) or rejected (不通过). */
    @Test
    fun acceptsOrRejectsTheCashBackResult() {
        TestSupport.backend().use { backend ->
            val v = fullReturn(backend, 4).requireView()
            assertEquals("提交成功", toastOf { backend.on("UserCashbackAudit", OK); v.click(R.id.btn_pass) })
            assertEquals("已处理", toastOf { backend.on("UserCashbackAudit", msg(500, "已处理")); v.click(R.id.btn_not_pass) })
            // 通过 sends Type 1 and 不通过 sends Type 0, both with an empty Info.
            assertEquals(listOf(listOf("f1", "1", "", "u1"), listOf("f1", "0", "", "u1")), backend.sent("UserCashbackAudit").map { it.of("Id", "Type", "Info", "UserId") })
        }
    }

    /** I15: the stored voucher photo opens in the viewer. */
    @Test
    fun theStoredVoucherOpensInThePhotoViewer() {
        TestSupport.backend().use { backend ->
            val voucher = backend.url() + "/voucher.png"
            val full = fullReturn(backend, 6, voucher)
            full.requireView().click(R.id.add_pic)
            val viewer = shadowOf(full.requireActivity()).nextStartedActivity
            assertEquals(PhotoActivity::class.java.name, viewer.component!!.className)
            assertEquals(listOf(voucher) to 0, viewer.getStringArrayListExtra("imgs") to viewer.getIntExtra("now", -1))
        }
    }

    /** I16: a failed cash-back is appealed with the amount, a remark and an uploaded voucher. */
    @Test
    fun appealsAFailedCashBack() {
        TestSupport.backend().use { backend ->
            val full = fullReturn(backend, 6)
            val host = full.requireActivity()
            backend.on("GetAppealData", msg(500, "暂无可申诉的记录"))
            assertEquals("暂无可申诉的记录", toastOf { full.requireView().click(R.id.img_appeal) })
            // A refused appeal load shows its text and starts nothing.
            assertNull(started(host))
            backend.on("GetAppealData", """{"Message":{"Code":200,"Inform":""},"Result":{"OrderId":"o5","Name":"小李","Phone":"13800000000",
                "Wedding":"2025-10-01","FacName":"海景酒店"}}""")
            // tv_pass, shown as 去申诉 in state 6, loads the appeal data with the user id and type 0,
            // and starts AppealActivity once the data comes.
            full.requireView().click(R.id.tv_pass)
            settle { shadowOf(host).peekNextStartedActivity() != null }
            assertEquals(listOf("u1", "0"), backend.sent("GetAppealData").last().of("Id", "Type"))
            // While the appeal screen's request is held, its three category rows already show; its
            // details fill in only after release.
            val release = holdIo()
            val appeal = follow<AppealActivity>(host)
            settle { rows(appeal.v(R.id.rv_content)).size == 3 }
            release()
            settle { appeal.text(R.id.tv_phone)[0] != "" }
            assertEquals(listOf("小李", "13800000000", "2025-10-01", "海景酒店"), appeal.text(R.id.tv_name, R.id.tv_phone, R.id.tv_wedding_date, R.id.tv_shop_name))
            assertEquals(listOf(listOf("酒店"), listOf("婚庆"), listOf("婚纱")), rowTexts(appeal.v(R.id.rv_content)))

            fun send(json: String? = null) = toastOf { json?.let { backend.on("AddCashbackAppeal", it) }; appeal.click(R.id.btn_commit) }
            // The picture is checked before the amount.
            assertEquals("请选择图片", send())
            appeal.click(R.id.img_pic)
            pickPhoto(appeal)
            // The upload reply img-88 is what FileIds later carries.
            backend.reply("/FileStorage.aspx", 200, "img-88")
            assertEquals("请输入消费金额", send())
            appeal.window.decorView.apply { put(R.id.et_cost_money, "800"); put(R.id.et_bei_zhu, "金额有误") }
            // A failed commit is told and ends the wait.
            backend.on("AddCashbackAppeal", null)
            assertEquals("网络错误(500)", send())
            // The loading dialog must be closed after the failed commit.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("已在申诉中", send(msg(500, "已在申诉中")))
            // A refused commit keeps the appeal screen open; only a successful one finishes it.
            assertFalse(appeal.isFinishing)
            assertEquals("提交成功", send(OK))
            assertTrue(appeal.isFinishing)
            // CashbackId is the OrderId o5 from the appeal data.
            assertEquals(listOf("u1", "o5", "800", "img-88", "金额有误"), backend.sent("AddCashbackAppeal").last().of("UserId", "CashbackId", "Amount", "FileIds", "Reason"))

            // Without its record there is nothing to appeal against: a failed load is told and the screen closes.
            backend.on("GetAppealData", null)
            // lateinit lets the activity opened inside the toastOf block be kept for the check
            // after it.
            lateinit var failed: AppealActivity
            assertEquals("网络错误(500)", toastOf { failed = open(AppealActivity::class.java, "identify" to "0") })
            assertTrue(failed.isFinishing)
        }
    }

    /** I17: the full-refund sign-up checks its fields in order and sends them. */
    @Test
    fun signsUpForFullRefundAfterCheckingTheFieldsInOrder() {
        TestSupport.backend().use { backend ->
            val full = fullReturn(backend, 0)
            full.requireView().click(R.id.img_sign_up)
            // The dialog fragment is found by its tag in the tab's child fragment manager, and its
            // dialog window holds the fields.
            val sign = full.childFragmentManager.findFragmentByTag("SignUpDialogFragment") as DialogFragment
            val d = sign.requireDialog().window!!.decorView
            fun commit() = toastOf { d.click(R.id.btn_diag_commit) }
            // Each pass commits, expects the message for the first missing or wrong field, then
            // fills that field. 12800000000 has eleven digits but is still refused, and
            // 13800000000 passes.
            for ((said, field, value) in listOf(Triple("请输入姓名", R.id.et_sign_name, "小李"), Triple("请输入电话", R.id.et_sign_tel, "12800000000"),
                    Triple("请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号", R.id.et_sign_tel, "13800000000"))) {
                assertEquals(said, commit())
                d.put(field, value)
            }
            assertEquals("请输入婚期", commit())
            d.click(R.id.et_chose_date)
            pickToday(sign.childFragmentManager, "TimePickerDialog")
            assertEquals("请输入地区", commit())
            d.click(R.id.et_chose_area)
            assertEquals(SelectProvinceActivity::class.java.name, started(full.requireActivity()))
            // An area pick with an empty value shows 获取失败 in the area field; a proper pick
            // follows.
            pickArea("")
            assertEquals("获取失败", d.text(R.id.et_chose_area)[0])
            pickArea()
            assertEquals("请输入桌数", commit())
            d.put(R.id.et_sign_num, "20")
            assertEquals("请输入餐标", commit())
            d.put(R.id.et_sign_meal, "2000")

            backend.on("AddFullRefund", msg("\"500\"", "已报名"))
            assertEquals("已报名", commit())
            // A refused sign-up keeps the dialog showing.
            assertTrue(sign.requireDialog().isShowing)
            backend.on("AddFullRefund", msg("\"200\""))
            assertEquals("报名信息提交成功", commit())
            // A successful sign-up dismisses the dialog, so its fragment is no longer added.
            assertFalse(sign.isAdded)
            val sent = backend.sent("AddFullRefund").last()
            assertEquals(listOf("u1", "小李", "13800000000", "172", today, "20", "2000"),
                    sent.of("UserId", "Name", "Phone", "AreaID", "WeddingDate", "TableNumber", "MealMark"))
            // CreateTime is today's date followed by a time of day in hh:mm:ss form.
            assertTrue(sent.field("CreateTime")!!.matches(Regex("$today \\d\\d:\\d\\d:\\d\\d")))
        }
    }
}

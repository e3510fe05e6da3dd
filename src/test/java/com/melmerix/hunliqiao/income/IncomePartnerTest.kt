package com.melmerix.hunliqiao.income

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.started
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toast
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelInfoActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelListActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.PartnerFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** I1, I2, I6, I7: the 推荐返现 tab (PartnerFragment), its merchant list and a merchant's halls. */
@RunWith(RobolectricTestRunner::class)
class IncomePartnerTest {

    /**
     * These are the form's six fields in screen order; view.text(*form) reads them in this order,
     * ending with date and area.
     */
    private val form = intArrayOf(R.id.et_name, R.id.et_phone, R.id.et_table_count, R.id.et_standard, R.id.tv_date, R.id.tv_local)

    /**
     * JUnit calls this after every test, whether it passed or failed.
     */
    @After
    fun close() = closeAll()

    /**
     * Each call builds a fresh income page and takes its one PartnerFragment.
     */
    private fun partner(): PartnerFragment = incomePage().page()

    /** The merchant list the form's 普通商户 / 返佣商户 opens, loaded. */
    private fun merchants(partner: PartnerFragment, button: Int = R.id.rb_merchant_common): PartnerHotelListActivity {
        // The button picks the list kind: the default is the common list, sent with CommissionType
        // 2, and rb_merchant_rebate is the rebate list, sent with CommissionType 1.
        partner.requireView().click(button)
        // It waits until the main list shows both main-list merchants of MERCHANTS (h1 and h2), so
        // callers get a loaded list.
        return follow<PartnerHotelListActivity>(partner.requireActivity()).also { settle { rows(it.v(R.id.rv_content)).size == 2 } }
    }

    /**
     * The checks of the three lists come in the order main, HQ, HS; with MERCHANTS that is h1, h2,
     * q1, s1.
     */
    private fun checks(list: PartnerHotelListActivity) = intArrayOf(R.id.rv_content, R.id.rv_hq, R.id.rv_hs)
            .flatMap { rows(list.v(it)).map { row -> row.v<CheckedTextView>(R.id.tv_check_state).isChecked } }

    /** I1: the form is checked in order, the picked merchants join it, and the allocation is sent. */
    @Test
    fun allocatesACoupleToThePickedMerchantsAfterCheckingTheFormInOrder() {
        TestSupport.backend().use { backend ->
            backend.on("GetCommissionMerchant", MERCHANTS).on("AddPartnerInvitation", OK)
            val partner = partner()
            val view = partner.requireView()
            // Before login, apply opens the login screen instead of checking the form.
            view.click(R.id.btn_apply)
            assertEquals(LoginCodeActivity::class.java.name, started(partner.requireActivity()))
            login()
            // This clicks without click's settle and returns the toast the attempt shows.
            fun apply() = toastOf { view.v<View>(R.id.btn_apply).performClick() }
            // Each round applies once, expects the message for the first unmet field, then fills
            // that field. The phone is first filled short (1380000), so round five gets the format
            // message; then the 11-digit number fixes it. The list order is the order the form
            // checks in.
            for ((said, field, value) in listOf(Triple("请输入姓名", R.id.et_name, "小李"), Triple("请输入手机号", R.id.et_phone, "1380000"),
                    Triple("请输入桌数", R.id.et_table_count, "20"), Triple("请输入餐标", R.id.et_standard, "2000"),
                    Triple("请输入正确的手机号", R.id.et_phone, "13800000000"))) {
                assertEquals(said, apply())
                view.put(field, value)
            }
            // Date and area are checked only after all text fields pass.
            assertEquals("请输入选择婚期", apply())
            pickToday(partner.childFragmentManager, "date_time_picker")
            // A missing area both toasts and opens the province picker.
            assertEquals("请选择地区", apply())
            assertEquals(SelectProvinceActivity::class.java.name, started(partner.requireActivity()))
            pickArea()

            // The picks of the merchant list (of this area) join the form once each.
            repeat(2) {
                // The list is opened twice, and h1 and s1 are picked each time; the rows below
                // show each merchant once, so a repeated pick is not added again.
                val list = merchants(partner)
                click(rows(list.v(R.id.rv_content))[0])
                click(rows(list.v(R.id.rv_hs))[0])
                list.click(R.id.btn_confirm)
                assertTrue(list.isFinishing)
            }
            // The first list request carries area 172 and CommissionType 2; Id is null because no
            // such field was sent.
            assertEquals(listOf("172", "2", null), backend.sent("GetCommissionMerchant")[0].of("AreaID", "CommissionType", "Id"))
            val picked = view.v<RecyclerView>(R.id.rv_hotel)
            // Each picked row shows the label 商家, the name with the fee from Proportion (5 and 8),
            // and a delete button.
            assertEquals(listOf(listOf("商家", "海景酒店（服务费 5%）", "删除"), listOf("商家", "白纱婚纱（服务费 8%）", "删除")), rowTexts(picked))
            // Delete asks first; only the positive button removes the s1 row.
            click(rows(picked)[1].v(R.id.btn_delete))
            val ask = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(TestSupport.texts(dialogRoot()).contains("确定删除该商家吗？"))
            click(ask.getButton(DialogInterface.BUTTON_POSITIVE))
            assertEquals(1, rows(picked).size)

            view.click(R.id.btn_apply)
            // The !! fails the test if await gives null instead of the request.
            val sent = backend.await("/api/HQOAApi/AddPartnerInvitation", 5000)!!
            // Only the remaining merchant, h1, goes out as FacilitatorId; MealMark is the standard
            // (2000) and TableNumber the table count (20).
            assertEquals(listOf("小李", "13800000000", "2000", "20", "172", "u1", "", "h1"),
                    sent.of("Name", "Phone", "MealMark", "TableNumber", "AreaId", "RecommendId", "PredefinedType", "FacilitatorId"))
            // The wedding date is today's date with the picker's time of day.
            assertTrue(sent.field("MarriagePeriod")!!.matches(Regex("$today \\d\\d:\\d\\d:\\d\\d")))
            // The result dialog appears only after the reply arrives.
            settle { dialogTexts().isNotEmpty() }
            assertEquals(listOf("分配成功！", "返回", "确定"), dialogTexts())
            // Closing it empties the form but keeps the area.
            click(dialogRoot(), "确定")
            assertEquals(listOf("", "", "", "", "", "市南区"), view.text(*form))
            // The picked list goes back to one row showing only 商家.
            assertEquals(listOf(listOf("商家")), rowTexts(picked))
        }
    }

    /** I1: what each refusal of AddPartnerInvitation tells the user. */
    @Test
    fun aRefusedAllocationSaysWhyInADialogOrAToast() {
        TestSupport.backend().use { backend ->
            login()
            val partner = partner()
            val view = partner.requireView()
            // The first four fields get valid values, so only the reply decides the outcome.
            form.take(4).zip(listOf("小李", "13800000000", "20", "2000")).forEach { (id, text) -> view.put(id, text) }
            view.click(R.id.tv_date)
            pickToday(partner.childFragmentManager, "date_time_picker")
            pickArea()
            // Each attempt sets a new reply, dismisses the previous dialog and clears toasts, so
            // only this attempt's message is read. It then waits up to 3000 ms for a toast or a
            // dialog.
            fun reply(json: String?): Pair<String?, List<String>> {
                backend.on("AddPartnerInvitation", json)
                ShadowDialog.getLatestDialog()?.dismiss()
                ShadowToast.reset()
                view.click(R.id.btn_apply)
                settle(3000) { toast() != null || dialogTexts().isNotEmpty() }
                return toast() to dialogTexts()
            }
            // Code 204 means the user is not a partner yet and offers 申请合伙人 in a dialog.
            assertEquals(null to listOf("请先成为合伙人，再进行分配。", "返回", "申请合伙人"), reply(msg(204)))
            // Code 500 with an Inform shows that Inform in a dialog. Without an Inform it toasts
            // 分配失败, and an HTTP failure toasts 提交失败.
            assertEquals(null to listOf("该客户已被分配", "确定"), reply(msg(500, "该客户已被分配")))
            assertEquals("分配失败" to emptyList<String>(), reply(msg(500)))
            assertEquals("提交失败" to emptyList<String>(), reply(null))
            // No refusal clears what was typed.
            assertEquals("小李", view.text(R.id.et_name)[0])
        }
    }

    /** I2 (and the way in): 推荐返现 is the income page's first tab; its agreement and statement links open their pages. */
    @Test
    fun agreementAndStatementOpenTheirPages() {
        val income = incomePage()
        val pager = income.requireView().v<ViewPager>(R.id.vp)
        assertEquals(listOf("推荐返现", "全额返确认", "全额返领取"), TestSupport.texts(income.requireView().v(R.id.magic_indicator)))
        // The pager starts on the partner page.
        assertTrue((pager.adapter as BaseFragmentAdapter).getItem(pager.currentItem) is PartnerFragment)
        // Clicking the third title moves the pager to index 2. The partner page is still reachable
        // because all sub-pages were created.
        click((income.requireView().v<MagicIndicator>(R.id.magic_indicator).navigator as CommonNavigator).titleContainer.getChildAt(2))
        assertEquals(2, pager.currentItem)
        val partner = income.page<PartnerFragment>()
        val pages = listOf(R.id.tv_agreement, R.id.tv_statement).map {
            partner.requireView().click(it)
            // Each link starts WebViewActivity; only the webUrl extra differs.
            shadowOf(partner.requireActivity()).nextStartedActivity.also { page ->
                assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            }.getStringExtra("webUrl")
        }
        assertEquals(listOf("http://203.0.113.10:52373/PrivacyProtocol.aspx", "http://203.0.113.10:52373/Recommended.aspx"), pages)
    }

    /** I6: the merchant list searches by name, selects rows or all of them, and says why it is empty. */
    @Test
    fun merchantListSearchesSelectsAllAndShowsWhyItIsEmpty() {
        TestSupport.backend().use { backend ->
            backend.on("GetCommissionMerchant", MERCHANTS)
            login()
            // The rebate button titles the list 返佣商户列表 and sends CommissionType 1.
            val list = merchants(partner(), R.id.rb_merchant_rebate)
            val asked = backend.sent("GetCommissionMerchant")
            assertEquals("返佣商户列表", list.text(R.id.tv_title)[0])
            assertEquals("1", asked[0].field("CommissionType"))
            // A Proportion of 5 shows as 服务费 5%, and 0 as 无服务费.
            assertEquals(listOf(listOf("海景酒店", "服务费 5%"), listOf("山景酒店", "无服务费")), rowTexts(list.v(R.id.rv_content)))
            // Confirming with nothing checked only toasts and leaves the list open.
            assertEquals("未选中任何项", toastOf { list.click(R.id.btn_confirm) })

            val all = list.v<TextView>(R.id.tv_select_all)
            // Select all checks the rows of all three lists, and its label becomes 全不选.
            click(all)
            assertEquals("全不选" to listOf(true, true, true, true), all.text.toString() to checks(list))
            // This unchecks q1, third in the check order.
            click(rows(list.v(R.id.rv_hq))[0])
            assertEquals(listOf(true, true, false, true), checks(list))
            // Pressed again with one row unchecked, it clears every list and reads 全选.
            click(all)
            assertEquals("全选" to listOf(false, false, false, false), all.text.toString() to checks(list))

            // Search sends the name; clearing the box asks for all again (here refused: the reason shows in the list).
            val search = list.v<EditText>(R.id.et_search)
            // The next reply is MERCHANTS without h2, so the search shows one row.
            backend.on("GetCommissionMerchant", MERCHANTS.replace(Regex(""",\s*\{"Id":"h2"[^}]*}"""), ""))
            search.setText("海景")
            // The search is sent on the keyboard's search action.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            assertTrue(settle { rows(list.v(R.id.rv_content)).size == 1 })
            backend.on("GetCommissionMerchant", msg(500, "该区域暂无商户"))
            // Clearing the box sends a request by itself, with no search action, and the refused
            // reply's Inform is toasted.
            assertEquals("该区域暂无商户", toastOf { search.setText("") })
            // drop(1) skips the request made on opening: the search sent Name 海景, and the cleared
            // request sent no Name.
            assertEquals(listOf("海景", null), backend.sent("GetCommissionMerchant").drop(1).map { it.field("Name") })
            settle { list.findViewById<View>(R.id.tv_state) != null }
            // The empty-state container is two levels above tv_state.
            val empty = list.v<View>(R.id.tv_state).parent.parent as View
            assertEquals(listOf("该区域暂无商户"), TestSupport.texts(empty))
            // The loading spinner is gone once the reason shows.
            assertEquals(View.GONE, empty.v<View>(R.id.pb_loading).visibility)
            // On an empty list, select all leaves the label at 全选.
            click(all)
            assertEquals("全选", all.text.toString())
            backend.on("GetCommissionMerchant", null)
            // Tapping the empty view retries; an HTTP failure shows 暂无数据 instead of a reason.
            click(empty)
            assertTrue(settle { empty.text(R.id.tv_state)[0] == "暂无数据" })
            // There were four requests: opening, search, clearing and the retry.
            assertEquals(4, backend.sent("GetCommissionMerchant").size)
        }
    }

    /** I7: a merchant's avatar opens its halls, one tab each, with their prices, table range and fee. */
    @Test
    fun merchantInfoShowsEachHallsPricesTablesAndFee() {
        TestSupport.backend().use { backend ->
            backend.on("GetCommissionMerchant", MERCHANTS).on("GetHoteldetails", """{"Message":{"Code":200,"Inform":""},"Data":[
                {"BanquetHallName":"牡丹厅","MaxTableCount":"30","MinTableNumber":"10","Proportion":"5","Data":[{"Name":"如意宴","Price":"3000"},
                {"Name":"吉祥宴","Price":"2000"}]},{"BanquetHallName":"玫瑰厅","MaxTableCount":"12","MinTableNumber":"6","Proportion":"0","Data":[]}]}""")
            login()
            val list = merchants(partner())
            // The avatar opens the merchant's details.
            click(rows(list.v(R.id.rv_content))[0].v(R.id.iv_avatar))
            val info = follow<PartnerHotelInfoActivity>(list)
            val tabs = info.v<TabLayout>(R.id.tb_tabs)
            settle { tabs.tabCount == 2 }
            // The details request carries the tapped merchant's id.
            assertEquals("h1", backend.sent("GetHoteldetails")[0].field("FacilitatorId"))
            // The title is the merchant's name, and there is one tab per hall, in reply order.
            assertEquals(listOf("海景酒店", "牡丹厅", "玫瑰厅"), info.text(R.id.tv_title) + (0..1).map { "${tabs.getTabAt(it)!!.text}" })
            val shown = intArrayOf(R.id.tv_table_min_count, R.id.tv_table_max_count, R.id.tv_table_service_price)
            assertEquals(listOf(listOf("如意宴", "3000"), listOf("吉祥宴", "2000")), rowTexts(info.v(R.id.rv_content)))
            // The first hall shows MinTableNumber as 10桌, MaxTableCount as 30桌 and Proportion 5 as
            // 服务费：5%.
            assertEquals(listOf("10桌", "30桌", "服务费：5%"), info.text(*shown))
            tabs.getTabAt(1)!!.select()
            settle(200)
            // The second tab's Proportion 0 reads 无服务费, and its empty menu replaces the first
            // hall's rows.
            assertEquals(listOf("6桌", "12桌", "无服务费"), info.text(*shown))
            assertTrue(rowTexts(info.v(R.id.rv_content)).none { it.contains("如意宴") })
        }
    }

    /** I7: without a merchant, or when its details cannot be had, the page closes and says why. */
    @Test
    fun merchantInfoClosesWithTheReasonWhenThereIsNothingToShow() {
        TestSupport.backend().use { backend ->
            assertTrue(open(PartnerHotelInfoActivity::class.java, "extra_phi_id" to "").isFinishing)
            assertEquals(0, backend.requests().size)
            fun reply(json: String?): Pair<Boolean, String?> {
                backend.on("GetHoteldetails", json)
                // lateinit is needed because the page is assigned inside toastOf's block.
                lateinit var info: PartnerHotelInfoActivity
                val said = toastOf { info = open(PartnerHotelInfoActivity::class.java, "extra_phi_id" to "h1") }
                // In every failing case the title stays ??? and the page finishes after toasting.
                assertEquals("???", info.text(R.id.tv_title)[0])
                return info.isFinishing to said
            }
            // A 500 reply with an Inform toasts that Inform, success with empty Data toasts
            // 未获取到商家信息, and an HTTP failure toasts 获取详情失败.
            assertEquals(true to "商家已下线", reply(msg(500, "商家已下线")))
            assertEquals(true to "未获取到商家信息", reply("""{"Message":{"Code":200,"Inform":""},"Data":[]}"""))
            assertEquals(true to "获取详情失败", reply(null))
        }
    }
}

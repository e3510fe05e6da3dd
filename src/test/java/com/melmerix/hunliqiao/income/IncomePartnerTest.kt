package com.melmerix.hunliqiao.income

import android.content.DialogInterface
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.WebViewActivity
import com.google.android.material.tabs.TabLayout
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelInfoActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelListActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.PartnerFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** I1, I2, I6, I7: the 推荐返现 tab (PartnerFragment), its merchant list and a merchant's halls. */
@RunWith(RobolectricTestRunner::class)
class IncomePartnerTest {

    @After
    fun close() = closeAll()

    private val today get() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    private fun partner(): PartnerFragment = incomePage().page()

    private fun list(activity: PartnerHotelListActivity, id: Int) = activity.findViewById<RecyclerView>(id)

    /** Ticks the rows of [list] at [positions]; returns their check marks. */
    private fun tick(list: RecyclerView, vararg positions: Int) = positions.forEach { click(rows(list)[it]) }

    private fun checks(activity: PartnerHotelListActivity) = listOf(R.id.rv_content, R.id.rv_hq, R.id.rv_hs)
            .flatMap { rows(list(activity, it)).map { row -> row.v<CheckedTextView>(R.id.tv_check_state).isChecked } }

    /** I1: the form is checked in order, the picked merchants join it, and the allocation is sent. */
    @Test
    fun allocatesACoupleToThePickedMerchantsAfterCheckingTheFormInOrder() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetCommissionMerchant", MERCHANTS)
            backend.reply("${API}AddPartnerInvitation", OK)
            val partner = partner()
            val view = partner.requireView()
            val host = partner.requireActivity()
            click(view.v(R.id.btn_apply))
            assertEquals(LoginCodeActivity::class.java.name, started(host))

            login()
            fun apply() = toastOf { view.v<View>(R.id.btn_apply).performClick() }
            assertEquals("请输入姓名", apply())
            view.v<EditText>(R.id.et_name).setText("小李")
            assertEquals("请输入手机号", apply())
            view.v<EditText>(R.id.et_phone).setText("1380000")
            assertEquals("请输入桌数", apply())
            view.v<EditText>(R.id.et_table_count).setText("20")
            assertEquals("请输入餐标", apply())
            view.v<EditText>(R.id.et_standard).setText("2000")
            assertEquals("请输入正确的手机号", apply())
            view.v<EditText>(R.id.et_phone).setText("13800000000")
            assertEquals("请输入选择婚期", apply())
            pickToday(partner.childFragmentManager, "date_time_picker")
            assertEquals(today, view.v<TextView>(R.id.tv_date).value())
            assertEquals("请选择地区", apply())
            assertEquals(SelectProvinceActivity::class.java.name, started(host))
            EventBus.getDefault().post(SelectAreaEvent("hotel", AreaBean.DataBean().apply { regionId = "172"; regionName = "市南区" }))
            settle(200)
            assertEquals("市南区", view.v<TextView>(R.id.tv_local).value())

            // 普通商户: the commission-merchant list of this area; the picks join the form once each.
            val picked = view.v<RecyclerView>(R.id.rv_hotel)
            repeat(2) {
                click(view.v(R.id.rb_merchant_common))
                val merchants = follow<PartnerHotelListActivity>(host)
                settle { rows(list(merchants, R.id.rv_content)).size == 2 }
                tick(list(merchants, R.id.rv_content), 0)
                tick(list(merchants, R.id.rv_hs), 0)
                click(merchants.v(R.id.btn_confirm))
                assertTrue(merchants.isFinishing)
            }
            backend.requests("${API}GetCommissionMerchant")[0].let {
                assertEquals(listOf("172", "2", null), listOf(it.field("AreaID"), it.field("CommissionType"), it.field("Id")))
            }
            assertEquals(listOf(listOf("商家", "海景酒店（服务费 5%）", "删除"), listOf("商家", "白纱婚纱（服务费 8%）", "删除")), rowTexts(picked))

            // 删除 asks first.
            click(rows(picked)[1].v(R.id.btn_delete))
            val ask = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(TestSupport.texts(ask.root()).contains("确定删除该商家吗？"))
            click(ask.getButton(DialogInterface.BUTTON_POSITIVE))
            assertEquals(1, rows(picked).size)

            click(view.v(R.id.btn_apply))
            val sent = backend.await("${API}AddPartnerInvitation", 5000)!!
            assertEquals(listOf("小李", "13800000000", "2000", "20", "172", "u1", "", "h1"),
                    listOf("Name", "Phone", "MealMark", "TableNumber", "AreaId", "RecommendId", "PredefinedType", "FacilitatorId").map { sent.field(it) })
            assertTrue(sent.field("MarriagePeriod")!!.matches(Regex("$today \\d\\d:\\d\\d:\\d\\d")))
            settle { dialogTexts().contains("分配成功！") }
            assertEquals(listOf("分配成功！", "返回", "确定"), dialogTexts())
            // Closing it empties the form but keeps the area.
            click(ShadowDialog.getLatestDialog().root(), "确定")
            assertEquals(listOf("", "", "", "", "", "市南区"), listOf(R.id.et_name, R.id.et_phone, R.id.et_table_count, R.id.et_standard,
                    R.id.tv_date, R.id.tv_local).map { view.v<TextView>(it).value() })
            assertEquals(listOf(listOf("商家")), rowTexts(picked))
        }
    }

    /** I1: what each reply of AddPartnerInvitation tells the user. */
    @Test
    fun aRefusedAllocationSaysWhyInADialogOrAToast() {
        TestSupport.backend().use { backend ->
            login()
            val partner = partner()
            val view = partner.requireView()
            view.v<EditText>(R.id.et_name).setText("小李")
            view.v<EditText>(R.id.et_phone).setText("13800000000")
            view.v<EditText>(R.id.et_table_count).setText("20")
            view.v<EditText>(R.id.et_standard).setText("2000")
            click(view.v(R.id.tv_date))
            pickToday(partner.childFragmentManager, "date_time_picker")
            EventBus.getDefault().post(SelectAreaEvent("hotel", AreaBean.DataBean().apply { regionId = "172"; regionName = "市南区" }))
            settle(200)
            fun reply(json: String?): Pair<String?, List<String>> {
                if (json == null) backend.reply("${API}AddPartnerInvitation", 500, "") else backend.reply("${API}AddPartnerInvitation", json)
                ShadowDialog.getLatestDialog()?.dismiss()
                ShadowDialog.reset()
                ShadowToast.reset()
                click(view.v(R.id.btn_apply))
                settle(3000) { toast() != null || dialogTexts().isNotEmpty() }
                return toast() to dialogTexts()
            }
            assertEquals(null to listOf("请先成为合伙人，再进行分配。", "返回", "申请合伙人"), reply("""{"Message":{"Code":204,"Inform":""}}"""))
            assertEquals(null to listOf("该客户已被分配", "确定"), reply("""{"Message":{"Code":500,"Inform":"该客户已被分配"}}"""))
            assertEquals("分配失败" to emptyList<String>(), reply("""{"Message":{"Code":500,"Inform":""}}"""))
            assertEquals("提交失败" to emptyList<String>(), reply(null))
            // A refusal keeps what was typed.
            assertEquals("小李", view.v<TextView>(R.id.et_name).value())
        }
    }

    /** I2: the agreement and statement links open their pages. */
    @Test
    fun agreementAndStatementOpenTheirPages() {
        val partner = partner()
        val pages = listOf(R.id.tv_agreement, R.id.tv_statement).map {
            click(partner.requireView().v(it))
            shadowOf(partner.requireActivity()).nextStartedActivity.also { page ->
                assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            }.getStringExtra("webUrl")
        }
        assertEquals(listOf("http://203.0.113.10:52373/PrivacyProtocol.aspx", "http://203.0.113.10:52373/Recommended.aspx"), pages)
    }

    /** I6: the merchant list searches by name, selects rows or all of them, and says when nothing came. */
    @Test
    fun merchantListSearchesSelectsAllAndShowsWhyItIsEmpty() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetCommissionMerchant", MERCHANTS)
            login()
            val partner = partner()
            click(partner.requireView().v(R.id.rb_merchant_rebate))
            val merchants = follow<PartnerHotelListActivity>(partner.requireActivity())
            settle { rows(list(merchants, R.id.rv_content)).size == 2 }
            assertEquals("返佣商户列表", merchants.v<TextView>(R.id.tv_title).value())
            assertEquals("1", backend.requests("${API}GetCommissionMerchant")[0].field("CommissionType"))
            assertEquals(listOf(listOf("海景酒店", "服务费 5%"), listOf("山景酒店", "无服务费")), rowTexts(list(merchants, R.id.rv_content)))
            assertEquals("未选中任何项", toastOf { merchants.v<View>(R.id.btn_confirm).performClick() })

            val all = merchants.v<TextView>(R.id.tv_select_all)
            click(all)
            assertEquals("全不选" to listOf(true, true, true, true), all.value() to checks(merchants))
            tick(list(merchants, R.id.rv_hq), 0)
            assertEquals(listOf(true, true, false, true), checks(merchants))
            click(all)
            assertEquals("全选" to listOf(false, false, false, false), all.value() to checks(merchants))

            // Search sends the name; clearing the box lists all again.
            val search = merchants.v<EditText>(R.id.et_search)
            search.setText("海景")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle { backend.requests("${API}GetCommissionMerchant").size == 2 }
            assertEquals("海景", backend.requests("${API}GetCommissionMerchant")[1].field("Name"))
            search.setText("")
            settle { backend.requests("${API}GetCommissionMerchant").size == 3 }
            assertNull(backend.requests("${API}GetCommissionMerchant")[2].field("Name"))

            // Nothing found: the reason shows in the list, and 全选 does nothing; a tap on it asks again.
            backend.reply("${API}GetCommissionMerchant", """{"Message":{"Code":500,"Inform":"该区域暂无商户"}}""")
            assertEquals("该区域暂无商户", toastOf { search.setText("山"); search.onEditorAction(EditorInfo.IME_ACTION_SEARCH) })
            val empty = merchants.v<View>(R.id.tv_state).parent.parent as View
            assertEquals(listOf("该区域暂无商户"), TestSupport.texts(empty))
            assertEquals(View.GONE, empty.v<View>(R.id.pb_loading).visibility)
            click(all)
            assertEquals("全选", all.value())
            backend.reply("${API}GetCommissionMerchant", 500, "")
            click(empty)
            settle { backend.requests("${API}GetCommissionMerchant").size == 5 }
            settle { empty.v<TextView>(R.id.tv_state).value() == "暂无数据" }
            assertNull(backend.requests("${API}GetCommissionMerchant")[4].field("Name"))
        }
    }

    /** I7: a merchant's avatar opens its halls, one tab each, with their prices, table range and fee. */
    @Test
    fun merchantInfoShowsEachHallsPricesTablesAndFee() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetCommissionMerchant", MERCHANTS)
            backend.reply("${API}GetHoteldetails", """{"Message":{"Code":200,"Inform":""},"Data":[{"BanquetID":"b1","BanquetHallName":"牡丹厅",
                "MaxTableCount":"30","MinTableNumber":"10","Proportion":"5","Data":[{"Name":"如意宴","Price":"3000"},{"Name":"吉祥宴","Price":"2000"}]},
                {"BanquetID":"b2","BanquetHallName":"玫瑰厅","MaxTableCount":"12","MinTableNumber":"6","Proportion":"0","Data":[]}]}""")
            login()
            val partner = partner()
            click(partner.requireView().v(R.id.rb_merchant_common))
            val merchants = follow<PartnerHotelListActivity>(partner.requireActivity())
            settle { rows(list(merchants, R.id.rv_content)).size == 2 }
            click(rows(list(merchants, R.id.rv_content))[0].v(R.id.iv_avatar))
            val info = follow<PartnerHotelInfoActivity>(merchants)
            val tabs = info.v<TabLayout>(R.id.tb_tabs)
            settle { tabs.tabCount == 2 }
            assertEquals("h1", backend.await("${API}GetHoteldetails", 0)!!.field("FacilitatorId"))
            assertEquals("海景酒店", info.v<TextView>(R.id.tv_title).value())
            assertEquals(listOf("牡丹厅", "玫瑰厅"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
            fun shown() = listOf(R.id.tv_table_min_count, R.id.tv_table_max_count, R.id.tv_table_service_price).map { info.v<TextView>(it).value() }
            assertEquals(listOf(listOf("如意宴", "3000"), listOf("吉祥宴", "2000")), rowTexts(info.v(R.id.rv_content)))
            assertEquals(listOf("10桌", "30桌", "服务费：5%"), shown())
            tabs.getTabAt(1)!!.select()
            settle(200)
            assertEquals(listOf("6桌", "12桌", "无服务费"), shown())
            assertFalse(rowTexts(info.v(R.id.rv_content)).contains(listOf("如意宴", "3000")))
        }
    }

    /** I7: without a merchant, or when the details cannot be had, the page closes and says why. */
    @Test
    fun merchantInfoClosesWithTheReasonWhenThereIsNothingToShow() {
        TestSupport.backend().use { backend ->
            assertTrue(open(PartnerHotelInfoActivity::class.java, "extra_phi_id" to "", "extra_phi_title" to "x").isFinishing)
            fun reply(json: String?): Pair<Boolean, String?> {
                if (json == null) backend.reply("${API}GetHoteldetails", 500, "") else backend.reply("${API}GetHoteldetails", json)
                ShadowToast.reset()
                val info = open<PartnerHotelInfoActivity>(PartnerHotelInfoActivity::class.java, "extra_phi_id" to "h1", "extra_phi_title" to "")
                settle(3000) { toast() != null }
                assertEquals("???", info.v<TextView>(R.id.tv_title).value())
                return info.isFinishing to toast()
            }
            assertEquals(true to "商家已下线", reply("""{"Message":{"Code":500,"Inform":"商家已下线"}}"""))
            assertEquals(true to "未获取到商家信息", reply("""{"Message":{"Code":200,"Inform":""},"Data":[]}"""))
            assertEquals(true to "获取详情失败", reply(null))
            assertEquals(0, backend.requests("${API}GetHoteldetails").count { it.field("FacilitatorId") != "h1" })
        }
    }
}

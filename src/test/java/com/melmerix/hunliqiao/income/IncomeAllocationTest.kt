package com.melmerix.hunliqiao.income

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.income.AllocationDetailActivity
import com.melmerix.hunliqiao.ui.activities.income.AllocationRecordActivity
import com.melmerix.hunliqiao.ui.activities.income.ContinueAllocationActivity
import com.melmerix.hunliqiao.ui.activities.income.PartnerHotelListActivity
import com.melmerix.hunliqiao.ui.activities.income.SureRecordDetailActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.AllocationRecordFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.PartnerFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.SureRecordFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** I3-I5, I8, I9: the records behind 分配记录 (allocations and confirmations) and what they lead to. */
@RunWith(RobolectricTestRunner::class)
class IncomeAllocationTest {

    private val records = """{"Message":{"Code":200,"Inform":""},"iTotalCount":2,"Data":[
        {"Id":"r1","Name":"小李","Phone":"13800000000","Weddtime":"2025-10-01","TableNumber":"20","MealMark":"2000","AreaId":"172","Area":"市南区","SFFP":1},
        {"Id":"r2","Name":"小张","Phone":"13900000000","Weddtime":"2025-11-11","TableNumber":"18","MealMark":"1800","AreaId":"173","Area":"市北区","SFFP":0}]}"""

    @After
    fun close() = closeAll()

    /** 分配记录 as PartnerFragment opens it, logged in, with its records loaded. */
    private fun recordsScreen(backend: com.melmerix.hunliqiao.backend.BackendStandIn): AllocationRecordActivity {
        backend.reply("${API}GetFPCustomerList", records)
        login()
        val partner = incomePage().page<PartnerFragment>()
        click(partner.requireView().v(R.id.btn_recode))
        val screen = follow<AllocationRecordActivity>(partner.requireActivity())
        settle { rows(allocations(screen)).size == 2 }
        return screen
    }

    private fun allocations(screen: AllocationRecordActivity) =
            screen.supportFragmentManager.fragments.filterIsInstance<AllocationRecordFragment>().single()
                    .requireView().v<MyLoadRecyclerView>(R.id.recycler_view).recyclerView

    /** I3: the allocation records, searchable by the customer's phone. */
    @Test
    fun allocationRecordsListTheCustomersAndSearchByPhone() {
        TestSupport.backend().use { backend ->
            val partner = incomePage().page<PartnerFragment>()
            click(partner.requireView().v(R.id.btn_recode))
            assertEquals(LoginCodeActivity::class.java.name, started(partner.requireActivity()))

            val screen = recordsScreen(backend)
            assertEquals(listOf("分配记录", "确认记录"), TestSupport.texts(screen.v(R.id.magic_indicator)))
            backend.requests("${API}GetFPCustomerList")[0].let {
                assertEquals(listOf("u1", "", "1", "20"), listOf("RecommendId", "Phone", "PageIndex", "PageCount").map { key -> it.field(key) })
            }
            assertEquals(listOf(listOf("小李", "继续分配", "13800000000", "婚期：2025-10-01", "桌数：20", "地区：172", "餐标：2000"),
                    listOf("小张", "已被他人推荐", "13900000000", "婚期：2025-11-11", "桌数：18", "地区：173", "餐标：1800")), rowTexts(allocations(screen)))

            backend.reply("${API}GetFPCustomerList", """{"Message":{"Code":200,"Inform":""},"iTotalCount":1,"Data":[
                {"Id":"r2","Name":"小张","Phone":"13900000000","Weddtime":"2025-11-11","TableNumber":"18","MealMark":"1800","AreaId":"173","SFFP":0}]}""")
            val search = screen.v<EditText>(R.id.et_search_phone)
            search.setText("139")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle { rows(allocations(screen)).size == 1 }
            assertEquals(listOf("139", "1"), backend.requests("${API}GetFPCustomerList")[1].let { listOf(it.field("Phone"), it.field("PageIndex")) })
            // A refused search leaves the list as it was.
            backend.reply("${API}GetFPCustomerList", """{"Message":{"Code":500,"Inform":"查询失败"}}""")
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            settle { backend.requests("${API}GetFPCustomerList").size == 3 }
            settle(300)
            assertEquals("小张", TestSupport.texts(rows(allocations(screen)).single())[0])
        }
    }

    /** I4: one allocation's merchants per category, three at first, all after 展开. */
    @Test
    fun allocationDetailShowsTheMerchantsOfEachCategoryThreeUntilExpanded() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetFPdetailsList", """{"Id":"r1","Name":"小李","Phone":"13800000000","Weddtime":"2025-10-01","TableNumber":"20",
                "MealMark":"2000","AreaId":"172","Area":"市南区","JDData":[{"FacilitatorName":"海景酒店","Proportion":"5.50","Status":"0"},
                {"FacilitatorName":"山景酒店","Proportion":"0","Status":"1"},{"FacilitatorName":"湖景酒店","Proportion":"","Status":"1"},
                {"FacilitatorName":"江景酒店","Proportion":"3","Status":"0"}],"HQData":[{"FacilitatorName":"喜庆婚庆","Proportion":"2","Status":"1"}],"HSData":[]}""")
            val screen = recordsScreen(backend)
            click(rows(allocations(screen))[0])
            val detail = follow<AllocationDetailActivity>(screen)
            val hotels = detail.v<RecyclerView>(R.id.rv_hotel)
            settle { rows(hotels).isNotEmpty() }
            assertEquals("r1", backend.await("${API}GetFPdetailsList", 0)!!.field("Id"))
            assertEquals(listOf("小李", "13800000000", "婚期：2025-10-01", "桌数：20", "地区：172", "餐标：2000"),
                    listOf(R.id.tv_name, R.id.tv_phone, R.id.tv_marriage_date, R.id.tv_table_nums, R.id.tv_area, R.id.tv_money).map { detail.v<TextView>(it).value() })
            val firstThree = listOf(listOf("海景酒店", "返佣比例：5.5%", "等待接单"), listOf("山景酒店", "无返佣", "商家已接单"), listOf("湖景酒店", "无返佣", "商家已接单"))
            assertEquals(firstThree + listOf(listOf("展开")), rowTexts(hotels))
            click(rows(hotels).last(), "展开")
            assertEquals(firstThree + listOf(listOf("江景酒店", "返佣比例：3%", "等待接单"), listOf("收起")), rowTexts(hotels))
            click(rows(hotels).last(), "收起")
            assertEquals(firstThree + listOf(listOf("展开")), rowTexts(hotels))
            assertEquals(listOf(listOf("喜庆婚庆", "返佣比例：2%", "商家已接单"), listOf("展开")), rowTexts(detail.v(R.id.rv_celebration)))
            // No merchant, no 展开.
            assertEquals(0, detail.v<RecyclerView>(R.id.rv_dress).adapter!!.itemCount)
        }
    }

    /** I5: a customer still open to allocation gets more merchants, picked from both lists. */
    @Test
    fun continuesAllocatingACustomerToMoreMerchants() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetCommissionMerchant", MERCHANTS)
            val screen = recordsScreen(backend)
            click(rows(allocations(screen))[1].v(R.id.tv_can_allocation))
            assertNull(started(screen))
            click(rows(allocations(screen))[0].v(R.id.tv_can_allocation))
            val more = follow<ContinueAllocationActivity>(screen)
            assertEquals(listOf("小李", "13800000000", "2025-10-01", "20", "172", "2000"),
                    listOf(R.id.tv_name, R.id.tv_phone, R.id.tv_date, R.id.tv_table_num, R.id.tv_local, R.id.tv_standard).map { more.v<TextView>(it).value() })
            assertEquals("请分配酒店", toastOf { more.v<View>(R.id.btn_commit).performClick() })

            // Each list is asked for this customer and area; a merchant picked twice is listed once.
            for ((button, picks) in listOf(R.id.btn_add_common to listOf(0), R.id.btn_add_pay to listOf(0, 1))) {
                click(more.v(button))
                val merchants = follow<PartnerHotelListActivity>(more)
                val list = merchants.v<RecyclerView>(R.id.rv_content)
                settle { rows(list).size == 2 }
                picks.forEach { click(rows(list)[it]) }
                click(merchants.v(R.id.btn_confirm))
            }
            assertEquals(listOf(listOf("r1", "市南区", "2"), listOf("r1", "市南区", "1")), backend.requests("${API}GetCommissionMerchant")
                    .map { listOf(it.field("Id"), it.field("AreaID"), it.field("CommissionType")) })
            val picked = more.v<RecyclerView>(R.id.rv_hotel)
            assertEquals(listOf("海景酒店（服务费 5%）", "山景酒店（无服务费）"), rowTexts(picked).map { it[1] })
            click(rows(picked)[1].v(R.id.btn_delete))
            assertEquals(1, rows(picked).size)

            // Not a partner yet: the dialog says so and the page stays.
            backend.reply("${API}FPCustomerList", """{"Message":{"Code":204,"Inform":""}}""")
            click(more.v(R.id.btn_commit))
            settle { dialogTexts().isNotEmpty() }
            assertEquals(listOf("请先成为合伙人，再进行分配。", "返回", "申请合伙人"), dialogTexts())
            click(ShadowDialog.getLatestDialog().root(), "返回")
            assertFalse(more.isFinishing)
            assertEquals("提交失败", toastOf { backend.reply("${API}FPCustomerList", 500, ""); more.v<View>(R.id.btn_commit).performClick() })

            backend.reply("${API}FPCustomerList", OK)
            click(more.v(R.id.btn_commit))
            settle { dialogTexts().contains("分配成功！") }
            assertEquals(listOf("r1", "h1"), backend.requests("${API}FPCustomerList").last().let { listOf(it.field("Id"), it.field("FacilitatorId")) })
            click(ShadowDialog.getLatestDialog().root(), "确定")
            assertTrue(more.isFinishing)
        }
    }

    /** I8, I9: confirmation records show each category's progress; one opens its cash-back steps. */
    @Test
    fun confirmationRecordsShowEachCategorysProgressAndOpenTheCashBackSteps() {
        TestSupport.backend().use { backend ->
            backend.reply("${API}GetDisMonthList", """{"Message":{"Code":200,"Inform":""},"Result":[{"Date":"2025-09","Data":[
                {"Id":"c1","Name":"小李","Phone":"13800000000","Date":"2025-10-01","State_0":1,"State_1":0,"State_2":4},
                {"Id":"c2","Name":"小张","Phone":"13900000000","Date":"2025-11-11","State_0":3,"State_1":5,"State_2":2}]}]}""")
            backend.reply("${API}GetDisCashBackInfo", """{"Message":{"Code":200,"Inform":""},"Result":{"Name":"小张","Phone":"13900000000",
                "WedDate":"2025-11-11","TablesNumber":"18","MealMark":"1800","Progress":[{"Type":0,"Name":"海景酒店","Prop":5,"PropMoney":900,"State":3},
                {"Type":1,"Name":"喜庆婚庆","Prop":2,"PropMoney":100,"State":5},{"Type":2,"Name":"白纱婚纱","Prop":3,"PropMoney":60,"State":4}]}}""")
            val screen = recordsScreen(backend)
            screen.v<ViewPager>(R.id.vp).currentItem = 1
            val sure = screen.supportFragmentManager.fragments.filterIsInstance<SureRecordFragment>().single()
            val months = sure.requireView().v<MyLoadRecyclerView>(R.id.rv_sure_record).recyclerView
            settle { rows(months).isNotEmpty() }
            assertEquals("u1", backend.requests("${API}GetDisMonthList")[0].field("Id"))
            assertEquals(listOf("2025-09", "小李", "13800000000", "婚期：2025-10-01", "酒店进度：客源审核中", "婚纱进度：返现成功",
                    "小张", "13900000000", "婚期：2025-11-11", "酒店进度：金额审核中", "婚庆进度：返现失败", "婚纱进度：驳回"), TestSupport.texts(rows(months)[0]))

            click(rows(rows(months)[0].v(R.id.rv_real_data))[1])
            val detail = follow<SureRecordDetailActivity>(screen)
            val steps = detail.v<RecyclerView>(R.id.rv_progress)
            settle { rows(steps).size == 3 }
            assertEquals("c2", backend.await("${API}GetDisCashBackInfo", 0)!!.field("Id"))
            assertEquals(listOf("小张", "13900000000", "2025-11-11", "18", "1800"),
                    listOf(R.id.tv_name, R.id.tv_phone, R.id.tv_date, R.id.tv_table_num, R.id.tv_meal).map { detail.v<TextView>(it).value() })
            val accent = ContextCompat.getColor(detail, R.color.colorAccent)
            // Each row: its title, merchant, share and money, the steps reached and the red dots.
            assertEquals(listOf(listOf("酒店名称", "海景酒店", "5%", "900", "3", "2"), listOf("婚庆名称", "喜庆婚庆", "2%", "100", "3", "3"),
                    listOf("婚纱名称", "白纱婚纱", "3%", "60", "4", "3")), rows(steps).map { row ->
                listOf(R.id.tv_title, R.id.tv_name, R.id.tv_identify, R.id.tv_tab).map { row.v<TextView>(it).value() } +
                        listOf(R.id.tv_commit_source, R.id.tv_source_check, R.id.tv_money_check, R.id.tv_extime_state_4)
                                .count { row.v<TextView>(it).currentTextColor == accent }.toString() +
                        listOf(R.id.dian1, R.id.dian2, R.id.dian3)
                                .count { shadowOf(row.v<ImageView>(it).drawable).createdFromResId == R.mipmap.icon_red_dian }.toString()
            })

            // Refusals are told: on the detail, and on the list when it reloads on coming back.
            backend.reply("${API}GetDisCashBackInfo", """{"Message":{"Code":500,"Inform":"记录不存在"}}""")
            assertEquals("记录不存在", toastOf { open<SureRecordDetailActivity>(SureRecordDetailActivity::class.java, "id" to "c9") })
            backend.reply("${API}GetDisMonthList", """{"Message":{"Code":500,"Inform":"请稍后再试"}}""")
            assertEquals("请稍后再试", toastOf { comeBack(screen) })
            assertEquals(1, rows(months).size)
        }
    }
}

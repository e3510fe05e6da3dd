/*
 * Exercises the 分配记录 screens under Robolectric. Each test scripts backend replies by method name,
 * opens a screen through the income page's PartnerFragment or directly, then clicks, scrolls and
 * settles until a request count or a row count is reached. recordsScreen is the shared entry
 * point: it scripts the two-record list, logs in, follows the started AllocationRecordActivity and
 * waits for both rows. allocations reaches the list inside that activity's single
 * AllocationRecordFragment. Requests are checked afterwards through backend.sent, which keeps each
 * method's calls in order, so an index such as sent(...)[1] counts every call of that method made
 * since the backend was created.
 */
package com.melmerix.hunliqiao.income

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.opened
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.started
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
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
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** I3-I5, I8, I9: the records behind 分配记录 (allocations and confirmations) and what they lead to. */
@RunWith(RobolectricTestRunner::class)
class IncomeAllocationTest {

    /**
     * Two customers. r1 has SFFP 1 and r2 has SFFP 0, which the list shows as 继续分配 and 已被他人推荐.
     * iTotalCount 2 matches the two rows recordsScreen waits for. AreaId holds the names shown
     * under 地区, while Area holds the ids 172 and 173 that later requests carry.
     */
    private val records = """{"Message":{"Code":200,"Inform":""},"iTotalCount":2,"Data":[{"Id":"r1","Name":"小李","Phone":"13800000000",
        "Weddtime":"2025-10-01","TableNumber":"20","MealMark":"2000","AreaId":"市南区","Area":"172","SFFP":1},{"Id":"r2","Name":"小张",
        "Phone":"13900000000","Weddtime":"2025-11-11","TableNumber":"18","MealMark":"1800","AreaId":"市北区","Area":"173","SFFP":0}]}"""

    @After
    fun close() = closeAll()

    /** 分配记录 as PartnerFragment opens it, logged in, with its records loaded. */
    private fun recordsScreen(backend: BackendStandIn): AllocationRecordActivity {
        // The reply is registered before login and before the click, so the very first list
        // request already receives it.
        backend.on("GetFPCustomerList", records)
        login()
        val partner = incomePage().page<PartnerFragment>()
        partner.requireView().click(R.id.btn_recode)
        // Waiting for both rows lets callers index rows 0 and 1 as soon as this returns.
        return follow<AllocationRecordActivity>(partner.requireActivity()).also { settle { rows(allocations(it)).size == 2 } }
    }

    /**
     * single() fails unless the records screen holds exactly one AllocationRecordFragment. The
     * inner recyclerView of MyLoadRecyclerView is the view that rows, scrollBy and the adapter
     * count act on.
     */
    private fun allocations(screen: AllocationRecordActivity) = screen.supportFragmentManager.fragments
            .filterIsInstance<AllocationRecordFragment>().single().requireView().v<MyLoadRecyclerView>(R.id.recycler_view).recyclerView

    /** I3: the allocation records, searchable by the customer's phone, 20 a page. */
    @Test
    fun allocationRecordsListTheCustomersAndSearchByPhone() {
        TestSupport.backend().use { backend ->
            val partner = incomePage().page<PartnerFragment>()
            partner.requireView().click(R.id.btn_recode)
            // Before login, the 分配记录 button starts LoginCodeActivity instead of the records
            // screen; recordsScreen then logs in and presses it again.
            assertEquals(LoginCodeActivity::class.java.name, started(partner.requireActivity()))

            val screen = recordsScreen(backend)
            val list = allocations(screen)
            val asked = backend.sent("GetFPCustomerList")
            assertEquals(listOf("分配记录", "确认记录"), TestSupport.texts(screen.v(R.id.magic_indicator)))
            // The first request asks for page 1 of 20 with an empty phone, so the unfiltered list
            // is loaded.
            assertEquals(listOf("u1", "", "1", "20"), asked[0].of("RecommendId", "Phone", "PageIndex", "PageCount"))
            // SFFP decides the second text of a row: 1 shows 继续分配 and 0 shows 已被他人推荐.
            assertEquals(listOf(listOf("小李", "继续分配", "13800000000", "婚期：2025-10-01", "桌数：20", "地区：市南区", "餐标：2000"),
                    listOf("小张", "已被他人推荐", "13900000000", "婚期：2025-11-11", "桌数：18", "地区：市北区", "餐标：1800")), rowTexts(list))

            // The regex removes the r1 object together with the comma after it, so the search
            // reply holds only r2. DOT_MATCHES_ALL lets the match run across the line break inside
            // the raw string.
            backend.on("GetFPCustomerList", records.replace(Regex("""\{"Id":"r1".*?},""", RegexOption.DOT_MATCHES_ALL), ""))
            val search = screen.v<EditText>(R.id.et_search_phone).apply { setText("139") }
            // Each search sends one request, so find waits until the running total of list
            // requests reaches count, then settles a little longer so that the reply has been
            // applied before the list is read.
            fun find(count: Int) {
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                settle { backend.sent("GetFPCustomerList").size == count }
                settle(300)
            }
            find(2)
            settle { list.adapter!!.itemCount == 1 }
            // The second request carries the typed 139 and starts again at page 1.
            assertEquals(listOf("139", "1"), backend.sent("GetFPCustomerList")[1].of("Phone", "PageIndex"))
            assertEquals(listOf("小张"), rowTexts(list).map { it[0] })
            // A refused or failed search leaves the list as it was; a failure must not end the app.
            val crashes = rxCrashes()
            // Code 500 is a refusal with its own Inform text. The null reply set below makes the
            // call itself fail. Neither may change the rows or add to crashes.
            backend.on("GetFPCustomerList", msg(500, "查询失败"))
            find(3)
            backend.on("GetFPCustomerList", null)
            find(4)
            assertEquals(listOf("小张"), rowTexts(list).map { it[0] })
            assertEquals(emptyList<Throwable>(), crashes)

            // Scrolling to the end fetches the next page of the same search and adds it.
            fun page(from: Int, count: Int) = """{"Message":{"Code":200,"Inform":""},"iTotalCount":21,"Data":[""" +
                    (from until from + count).joinToString(",") { """{"Id":"p$it","Name":"客户$it","SFFP":${if (it < 8) 1 else 0}}""" } + "]}"
            backend.on("GetFPCustomerList", page(1, 20))
            find(5)
            settle { list.adapter!!.itemCount == 20 }
            // A page that failed is asked for again on the next scroll.
            backend.on("GetFPCustomerList", null)
            // Scrolling far past the end asks for page 2. With a null reply this sixth request
            // fails.
            list.scrollBy(0, 100000)
            settle { backend.sent("GetFPCustomerList").size == 6 }
            settle(300)
            backend.on("GetFPCustomerList", page(21, 1))
            // Scrolling back a little and then down again reaches the end anew, so page 2 is asked
            // for a second time and is answered this time.
            list.scrollBy(0, -50)
            list.scrollBy(0, 100000)
            settle { list.adapter!!.itemCount == 21 }
            // The search text is kept across pages, and the failed page 2 is asked for again
            // rather than being skipped to page 3.
            assertEquals(listOf("139", "2"), backend.sent("GetFPCustomerList").last().of("Phone", "PageIndex"))
            assertEquals(listOf("客户21", "已被他人推荐"), TestSupport.texts(rows(list).last()).take(2))
            // A row shown in a view that held a 继续分配 row does not open 继续分配.
            click(rows(list).last().v(R.id.tv_can_allocation))
            assertNull(started(screen))

            // Leaving while a search is under way: its answer must not reach the page that is gone.
            val release = holdIo()
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            opened.first { it.get() === screen }.pause().stop().destroy()
            release()
            // Waits up to 1000 for a crash to show up, then checks that none did.
            settle(1000) { crashes.isNotEmpty() }
            assertEquals(emptyList<Throwable>(), crashes)
        }
    }

    /** I3: only the shown tab's title is bold (a paint flag kept only by native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onlyTheShownTabsTitleIsBold() {
        TestSupport.backend().use { backend ->
            val screen = recordsScreen(backend)
            // Each title is found by its text inside the indicator, and its paint's fake-bold flag
            // is read. The result follows the order 分配记录, 确认记录.
            fun bold() = listOf("分配记录", "确认记录").map { (viewWithText(screen.v(R.id.magic_indicator), it) as TextView).paint.isFakeBoldText }
            assertEquals(listOf(true, false), bold())
            // smoothScroll false switches pages at once, so the bold change can be read straight
            // after.
            screen.v<ViewPager>(R.id.vp).setCurrentItem(1, false)
            assertEquals(listOf(false, true), bold())
        }
    }

    /** I4: one allocation's merchants per category, three at first, all after 展开. */
    @Test
    fun allocationDetailShowsTheMerchantsOfEachCategoryThreeUntilExpanded() {
        // JDData feeds the hotel list and HQData the rv_celebration list. HSData is empty, which
        // leaves rv_dress with no items.
        TestSupport.backend().use { backend ->
            backend.on("GetFPdetailsList", """{"Id":"r1","Name":"小李","Phone":"13800000000","Weddtime":"2025-10-01","TableNumber":"20",
                "MealMark":"2000","AreaId":"市南区","JDData":[{"FacilitatorName":"海景酒店","Proportion":"5.50","Status":"0"},
                {"FacilitatorName":"山景酒店","Proportion":"0","Status":"1"},{"FacilitatorName":"湖景酒店","Proportion":"","Status":"1"},
                {"FacilitatorName":"江景酒店","Proportion":"3","Status":"0"}],"HQData":[{"FacilitatorName":"喜庆婚庆","Proportion":"2","Status":"1"}],"HSData":[]}""")
            val screen = recordsScreen(backend)
            click(rows(allocations(screen))[0])
            val detail = follow<AllocationDetailActivity>(screen)
            val hotels = detail.v<RecyclerView>(R.id.rv_hotel)
            settle { rows(hotels).isNotEmpty() }
            // Tapping row 0 sends r1's Id to the detail request.
            assertEquals("r1", backend.sent("GetFPdetailsList")[0].field("Id"))
            assertEquals(listOf("小李", "13800000000", "婚期：2025-10-01", "桌数：20", "地区：市南区", "餐标：2000"),
                    detail.text(R.id.tv_name, R.id.tv_phone, R.id.tv_marriage_date, R.id.tv_table_nums, R.id.tv_area, R.id.tv_money))
            // Proportion becomes text: 5.50 shows as 返佣比例：5.5% with its trailing zero dropped, 3
            // shows as 3%, and both 0 and an empty string show 无返佣. Status 0 shows 等待接单 and Status
            // 1 shows 商家已接单.
            val three = listOf(listOf("海景酒店", "返佣比例：5.5%", "等待接单"), listOf("山景酒店", "无返佣", "商家已接单"), listOf("湖景酒店", "无返佣", "商家已接单"))
            // There are four hotels, but only the first three are shown, followed by a 展开 row. A
            // category with a single merchant still ends in a 展开 row, as the celebration list
            // below shows.
            assertEquals(three + listOf(listOf("展开")), rowTexts(hotels))
            // 展开 adds the fourth hotel and turns the last row into 收起; 收起 brings back the list of
            // three.
            click(rows(hotels).last(), "展开")
            assertEquals(three + listOf(listOf("江景酒店", "返佣比例：3%", "等待接单"), listOf("收起")), rowTexts(hotels))
            click(rows(hotels).last(), "收起")
            assertEquals(three + listOf(listOf("展开")), rowTexts(hotels))
            assertEquals(listOf(listOf("喜庆婚庆", "返佣比例：2%", "商家已接单"), listOf("展开")), rowTexts(detail.v(R.id.rv_celebration)))
            assertEquals(0, detail.v<RecyclerView>(R.id.rv_dress).adapter!!.itemCount)

            // A failed load leaves the page empty; it must not end the app.
            val crashes = rxCrashes()
            backend.on("GetFPdetailsList", null)
            click(rows(allocations(screen))[1])
            val failed = follow<AllocationDetailActivity>(screen)
            settle { backend.sent("GetFPdetailsList").size == 2 }
            settle(300)
            // Row 1 is r2, so the failed request still carries r2's Id, and the name field stays
            // empty.
            assertEquals(listOf("r2", ""), listOf(backend.sent("GetFPdetailsList")[1].field("Id")) + failed.text(R.id.tv_name))
            assertEquals(emptyList<Throwable>(), crashes)
        }
    }

    /** I5: a customer still open to allocation gets more merchants, picked from both lists. */
    @Test
    fun continuesAllocatingACustomerToMoreMerchants() {
        TestSupport.backend().use { backend ->
            backend.on("GetCommissionMerchant", MERCHANTS)
            val screen = recordsScreen(backend)
            // r2 has SFFP 0, so its control starts nothing. r1's control opens
            // ContinueAllocationActivity filled with r1's details.
            click(rows(allocations(screen))[1].v(R.id.tv_can_allocation))
            assertNull(started(screen))
            click(rows(allocations(screen))[0].v(R.id.tv_can_allocation))
            val more = follow<ContinueAllocationActivity>(screen)
            assertEquals(listOf("小李", "13800000000", "2025-10-01", "20", "市南区", "2000"),
                    more.text(R.id.tv_name, R.id.tv_phone, R.id.tv_date, R.id.tv_table_num, R.id.tv_local, R.id.tv_standard))
            // Committing with no merchant picked is refused with a toast.
            assertEquals("请分配酒店", toastOf { more.click(R.id.btn_commit) })

            // Each list is asked for this customer and area; a merchant picked twice is listed once.
            for ((button, picks) in listOf(R.id.btn_add_common to listOf(0), R.id.btn_add_pay to listOf(0, 1))) {
                more.click(button)
                val list = follow<PartnerHotelListActivity>(more).v<RecyclerView>(R.id.rv_content)
                settle { rows(list).size == 2 }
                picks.forEach { click(rows(list)[it]) }
                list.rootView.click(R.id.btn_confirm)
            }
            // Both list requests carry r1's Id and its Area 172. The common button sends
            // CommissionType 2 and the paid button sends 1, in the order the buttons were pressed.
            assertEquals(listOf(listOf("r1", "172", "2"), listOf("r1", "172", "1")), backend.sent("GetCommissionMerchant").map { it.of("Id", "AreaID", "CommissionType") })
            val picked = more.v<RecyclerView>(R.id.rv_hotel)
            assertEquals(listOf("海景酒店（服务费 5%）", "山景酒店（无服务费）"), rowTexts(picked).map { it[1] })
            // Deleting the second picked row leaves only the first merchant, whose id h1 is what
            // the final commit sends.
            click(rows(picked)[1].v(R.id.btn_delete))
            assertEquals(1, rows(picked).size)

            // Not a partner yet: the dialog says so and the page stays.
            backend.on("FPCustomerList", msg(204))
            more.click(R.id.btn_commit)
            settle { dialogTexts().isNotEmpty() }
            assertEquals(listOf("请先成为合伙人，再进行分配。", "返回", "申请合伙人"), dialogTexts())
            click(dialogRoot(), "返回")
            assertFalse(more.isFinishing)
            // A failed commit shows 提交失败, not the 网络错误(500) text that other screens show.
            assertEquals("提交失败", toastOf { backend.on("FPCustomerList", null); more.click(R.id.btn_commit) })

            backend.on("FPCustomerList", OK)
            more.click(R.id.btn_commit)
            settle { dialogTexts().contains("分配成功！") }
            assertEquals(listOf("r1", "h1"), backend.sent("FPCustomerList").last().of("Id", "FacilitatorId"))
            click(dialogRoot(), "确定")
            // Only 确定 on the success dialog finishes the page.
            assertTrue(more.isFinishing)
        }
    }

    /** I8, I9: confirmation records show each category's progress; one opens its cash-back steps. */
    @Test
    fun confirmationRecordsShowEachCategorysProgressAndOpenTheCashBackSteps() {
        TestSupport.backend().use { backend ->
            backend.on("GetDisMonthList", """{"Message":{"Code":200,"Inform":""},"Result":[{"Date":"2025-09","Data":[{"Id":"c1","Name":"小李",
                "Phone":"13800000000","Date":"2025-10-01","State_0":1,"State_1":0,"State_2":4},{"Id":"c2","Name":"小张","Phone":"13900000000",
                "Date":"2025-11-11","State_0":3,"State_1":5,"State_2":2}]}]}""")
            backend.on("GetDisCashBackInfo", """{"Message":{"Code":200,"Inform":""},"Result":{"Name":"小张","Phone":"13900000000",
                "WedDate":"2025-11-11","TablesNumber":"18","MealMark":"1800","Progress":[{"Type":0,"Name":"海景酒店","Prop":5,"PropMoney":900,"State":3},
                {"Type":1,"Name":"喜庆婚庆","Prop":2,"PropMoney":100,"State":5},{"Type":2,"Name":"白纱婚纱","Prop":3,"PropMoney":60,"State":4}]}}""")
            val screen = recordsScreen(backend)
            // Moving to the second page shows SureRecordFragment, whose list request sends the
            // same u1 as Id.
            screen.v<ViewPager>(R.id.vp).currentItem = 1
            val months = screen.supportFragmentManager.fragments.filterIsInstance<SureRecordFragment>().single()
                    .requireView().v<MyLoadRecyclerView>(R.id.rv_sure_record).recyclerView
            settle { rows(months).isNotEmpty() }
            assertEquals("u1", backend.sent("GetDisMonthList")[0].field("Id"))
            // Progress states map to words: 1 is 客源审核中, 2 is 驳回, 3 is 金额审核中, 4 is 返现成功 and 5 is
            // 返现失败. All months and customers of a month are the texts of one outer row.
            assertEquals(listOf("2025-09", "小李", "13800000000", "婚期：2025-10-01", "酒店进度：客源审核中", "婚纱进度：返现成功",
                    "小张", "13900000000", "婚期：2025-11-11", "酒店进度：金额审核中", "婚庆进度：返现失败", "婚纱进度：驳回"), TestSupport.texts(rows(months)[0]))

            // Each month row holds its own rv_real_data list. Entry 1 there is c2, whose id the
            // detail request sends.
            click(rows(rows(months)[0].v(R.id.rv_real_data))[1])
            val detail = follow<SureRecordDetailActivity>(screen)
            val steps = detail.v<RecyclerView>(R.id.rv_progress)
            settle { rows(steps).size == 3 }
            assertEquals("c2", backend.sent("GetDisCashBackInfo")[0].field("Id"))
            assertEquals(listOf("小张", "13900000000", "2025-11-11", "18", "1800"), detail.text(R.id.tv_name, R.id.tv_phone, R.id.tv_date, R.id.tv_table_num, R.id.tv_meal))
            // Type 0, 1 and 2 give the titles 酒店名称, 婚庆名称 and 婚纱名称. Prop gains a percent sign and
            // PropMoney is shown as is. State 3 colours three step labels in accent and shows two
            // red dots, state 5 gives three labels and three dots, and state 4 gives all four
            // labels and three dots.
            val accent = ContextCompat.getColor(detail, R.color.colorAccent)
            // Each row: its title, merchant, share and money, then how many steps are reached and how many dots are red.
            assertEquals(listOf(listOf("酒店名称", "海景酒店", "5%", "900", "3", "2"), listOf("婚庆名称", "喜庆婚庆", "2%", "100", "3", "3"),
                    listOf("婚纱名称", "白纱婚纱", "3%", "60", "4", "3")), rows(steps).map { row ->
                row.text(R.id.tv_title, R.id.tv_name, R.id.tv_identify, R.id.tv_tab) +
                        "${listOf(R.id.tv_commit_source, R.id.tv_source_check, R.id.tv_money_check, R.id.tv_extime_state_4)
                                .count { row.v<TextView>(it).currentTextColor == accent }}" +
                        "${listOf(R.id.dian1, R.id.dian2, R.id.dian3).count { shadowOf(row.v<ImageView>(it).drawable).createdFromResId == R.mipmap.icon_red_dian }}"
            })

            // Refusals are told: on the detail, and on the list when it reloads on coming back.
            backend.on("GetDisCashBackInfo", msg(500, "记录不存在"))
            // Opening the detail directly with an unknown id shows the refusal's Inform text.
            assertEquals("记录不存在", toastOf { open(SureRecordDetailActivity::class.java, "id" to "c9") })
            backend.on("GetDisMonthList", msg(500, "请稍后再试"))
            assertEquals("请稍后再试", toastOf { comeBack(screen) })
            // A failed load also ends the pull-to-refresh spinner.
            val spinner = months.parent as SwipeRefreshLayout
            // The spinner is turned on by hand so the test can see a failed load turn it off.
            spinner.isRefreshing = true
            backend.on("GetDisMonthList", null)
            assertEquals("网络错误(500)", toastOf { comeBack(screen) })
            assertTrue(settle { !spinner.isRefreshing })
            // The failed reload keeps the single month row that was already shown.
            assertEquals(1, rows(months).size)
        }
    }
}

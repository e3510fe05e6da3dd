/*
 * Tests the 返现商家 screen, reached from FullReturnFragment's btn_cash_back. It has a tab for each
 * category (酒店, 婚庆, 婚纱), each category has its own region tabs, and each region has its own list
 * page. Every category fetches the region list, then each region page fetches its merchants:
 * hotels from GetAllBanquetHallList, and the other two categories from GetCashbackFacilitatorList
 * with a Type. category finds a category fragment by class, and list reaches through that
 * fragment's ViewPager adapter to one region page's list, so the pages must exist before list is
 * called.
 */
package com.melmerix.hunliqiao.income

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.opened
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.activities.home.BusinessDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.ui.activities.income.CashBackBusinessActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.FullReturnFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.HotelCashBackFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.WeddingCashBackFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.WeddingDressCashBackFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** I18: 返现商家, the cash-back merchants by category and region. */
@RunWith(RobolectricTestRunner::class)
class IncomeCashBackTest {

    /**
     * The backend method names are kept in fields so that scripting replies and checking requests
     * use the same strings.
     */
    private val areas = "GetRegionList"
    private val halls = "GetAllBanquetHallList"
    private val shops = "GetCashbackFacilitatorList"

    @After
    fun close() = closeAll()

    private fun cashBack(): CashBackBusinessActivity {
        val full = incomePage().page<FullReturnFragment>()
        full.requireView().click(R.id.btn_cash_back)
        // Pressing btn_cash_back starts CashBackBusinessActivity, and follow returns it.
        return follow(full.requireActivity())
    }

    private fun category(screen: CashBackBusinessActivity, type: Class<out Fragment>) =
            screen.supportFragmentManager.fragments.single { type.isInstance(it) }

    /** The list of the region page at [index] of a category. */
    private fun list(category: Fragment, index: Int): RecyclerView =
            (category.requireView().v<ViewPager>(R.id.view_pager).adapter as BaseFragmentAdapter).getItem(index)
                    .requireView().v<MyLoadRecyclerView>(R.id.recycler_view).recyclerView

    /** I18: each category lists its merchants per region (全部区域 first); a merchant opens its page. */
    @Test
    fun listsTheCashBackMerchantsOfEachCategoryByRegionAndOpensOne() {
        TestSupport.backend().use { backend ->
            backend.on(areas, """{"Message":{"Code":200,"Inform":""},"Data":[{"RegionId":"172","RegionName":"市南区"}]}""")
            backend.on(halls, """{"Message":{"Code":200,"Inform":""},"iTotalCount":2,"Data":[{"BanquetID":"b1","BanquetHallName":"牡丹厅",
                "FloorPrice":"2000","MinTableNumber":10,"MaxTableCount":30,"HotelLogo":"","Name":"海景酒店","HeadImg":"","FacilitatorId":"f1","Prop":"5"},
                {"BanquetID":"b2","BanquetHallName":"玫瑰厅","FloorPrice":"1500","MinTableNumber":6,"MaxTableCount":12,"HotelLogo":"","Name":"山景酒店",
                "HeadImg":"","FacilitatorId":"f2","Prop":"0"}]}""")
            backend.on(shops, """{"Message":{"Code":200,"Inform":""},"TotalCount":2,"Data":[{"Id":"w1","Name":"喜庆婚庆","Logo":"","CoverMap":"",
                "Proportion":"3"},{"Id":"w2","Name":"白纱婚纱","Logo":"","CoverMap":"","Proportion":"0"}]}""")
            val screen = cashBack()
            val kinds = listOf(HotelCashBackFragment::class.java, WeddingCashBackFragment::class.java, WeddingDressCashBackFragment::class.java)
            // Each category gets two region pages, 全部区域 plus the one region returned. Waiting for
            // two child fragments in all three categories therefore means every list has been set
            // up.
            settle { kinds.all { category(screen, it).childFragmentManager.fragments.size == 2 } }
            val tabs = screen.v<TabLayout>(R.id.tab_layout)
            assertEquals(listOf("酒店", "婚庆", "婚纱"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // Each category asks for the regions once, each time with RegionID 171.
            assertEquals(listOf("171", "171", "171"), backend.sent(areas).map { it.field("RegionID") })
            for (kind in kinds) {
                val regions = category(screen, kind).requireView().v<TabLayout>(R.id.tab_layout)
                assertEquals(listOf("全部区域", "市南区"), (0 until regions.tabCount).map { regions.getTabAt(it)!!.text.toString() })
            }

            val hotel = category(screen, HotelCashBackFragment::class.java)
            settle { rows(list(hotel, 0)).size == 2 }
            // The two hotel pages ask with AreaID 171 and 172. 172 is 市南区 from the region reply,
            // so 171 belongs to the 全部区域 page, the same id the region request sent.
            assertEquals(setOf("171", "172"), backend.sent(halls).map { it.field("AreaID") }.toSet())
            assertEquals(listOf("1", "20", "0", "0", "1"), backend.sent(halls)[0].of("PageIndex", "PageCount", "SortField", "Sort", "IsCashBack"))
            // Prop 5 adds 下单立返5% while Prop 0 adds nothing, so the second row has one text fewer.
            // The table range joins MinTableNumber and MaxTableCount with a dash.
            assertEquals(listOf(listOf("海景酒店", "牡丹厅", "￥2000/桌起", "桌数：", "10-30", "下单立返5%"), listOf("山景酒店", "玫瑰厅", "￥1500/桌起", "桌数：", "6-12")),
                    rowTexts(list(hotel, 0)))
            click(rows(list(hotel, 0))[0])
            shadowOf(screen).nextStartedActivity.let {
                assertEquals(HotelDetailActivity::class.java.name, it.component!!.className)
                // BanquetID goes into both id and banquetID, FacilitatorId into facilitatorId, and
                // Prop into rate.
                assertEquals(listOf("b1", "b1", "f1", "5"), listOf("id", "banquetID", "facilitatorId", "rate").map(it::getStringExtra))
            }

            // 婚庆 and 婚纱 ask for their own type; a merchant opens its page.
            for (kind in kinds.drop(1)) {
                val page = category(screen, kind)
                // Page 1 is the 市南区 page. Both categories get the same shops reply, so their rows
                // are the same, and Proportion 0 shows no 下单立返 text.
                settle { rows(list(page, 1)).size == 2 }
                assertEquals(listOf("喜庆婚庆", "下单立返3%"), TestSupport.texts(rows(list(page, 1))[0]))
                assertEquals(listOf("白纱婚纱"), TestSupport.texts(rows(list(page, 1))[1]))
                click(rows(list(page, 1))[0])
                shadowOf(screen).nextStartedActivity.let {
                    assertEquals(BusinessDetailActivity::class.java.name, it.component!!.className)
                    // The merchant's Id goes into both fId and fUserId, and Proportion goes into
                    // rate.
                    assertEquals(listOf("w1", "w1", "3"), listOf("fId", "fUserId", "rate").map(it::getStringExtra))
                }
            }
            // 婚庆 asks with Type 0 and 婚纱 with Type 1, each for both region ids, which makes four
            // distinct pairs.
            assertEquals(setOf("171/0", "172/0", "171/1", "172/1"), backend.sent(shops).map { it.field("RegionId") + "/" + it.field("Type") }.toSet())
        }
    }

    /** I18: a refused region list or merchant list is told. */
    @Test
    fun refusedRegionsOrListsAreTold() {
        TestSupport.backend().use { backend ->
            backend.on(areas, msg(500, "区域加载失败"))
            // A refused region list shows its Inform text as soon as the screen opens.
            assertEquals("区域加载失败", toastOf { cashBack() })
            // With an empty region list, each category still has its 全部区域 page. Its merchant
            // request is refused and its text is shown.
            backend.on(areas, """{"Message":{"Code":200,"Inform":""},"Data":[]}""")
            backend.on(halls, msg(500, "酒店加载失败"))
            backend.on(shops, msg(500, "商家加载失败"))
            // Earlier toasts are cleared so that both texts below must come from this opening.
            ShadowToast.reset()
            cashBack()
            assertTrue(settle { ShadowToast.showedToast("酒店加载失败") && ShadowToast.showedToast("商家加载失败") })
            backend.on(areas, null)
            // A null reply shows the generic 网络错误(500) text.
            assertEquals("网络错误(500)", toastOf { cashBack() })
        }
    }
    /** I18: a page of merchants that fails is told, and the next scroll asks for it again. */
    @Test
    fun aFailedPageIsToldAndAskedForAgain() {
        TestSupport.backend().use { backend ->
            backend.on(areas, """{"Message":{"Code":200,"Inform":""},"Data":[]}""")
            // One reply carries both total fields and both id fields, so it fits the hotel and
            // shop requests alike. A total of 21 leaves one row after the first 20.
            fun page(vararg ids: Int) = """{"Message":{"Code":200,"Inform":""},"iTotalCount":21,"TotalCount":21,"Data":[""" +
                    ids.joinToString(",") { """{"BanquetID":"b$it","Id":"w$it","Name":"商家$it","Prop":"0","Proportion":"0"}""" } + "]}"
            backend.on(halls, page(*(1..20).toList().toIntArray())).on(shops, page(*(1..20).toList().toIntArray()))
            val screen = cashBack()
            // type is null for hotels, whose requests carry no Type, so field("Type") == null
            // picks them out. Types 0 and 1 tell apart the two shop categories that share one
            // path.
            for ((kind, path, type) in listOf(Triple(HotelCashBackFragment::class.java, halls, null),
                    Triple(WeddingCashBackFragment::class.java, shops, "0"), Triple(WeddingDressCashBackFragment::class.java, shops, "1"))) {
                settle { category(screen, kind).childFragmentManager.fragments.size == 1 }
                val list = list(category(screen, kind), 0)
                settle { list.adapter!!.itemCount == 20 }
                // Scrolling to the end with a null reply asks for page 2, fails and shows the
                // toast.
                assertEquals("网络错误(500)", toastOf { backend.on(path, null); list.scrollBy(0, 100000) })
                backend.on(path, page(21))
                // Scrolling back and down reaches the end anew, so page 2 is asked for again and
                // is answered with row 21.
                list.scrollBy(0, -50)
                list.scrollBy(0, 100000)
                assertTrue(settle { list.adapter!!.itemCount == 21 })
                // This category's last two requests are both page 2: the failed one and its retry.
                assertEquals(listOf("2", "2"), backend.sent(path).filter { it.field("Type") == type }.takeLast(2).map { it.field("PageIndex") })
            }
        }
    }

    /** I18: a region list the system rebuilds (after the app was in the background) keeps its region. */
    @Test
    fun rebuiltRegionListsKeepTheirRegion() {
        TestSupport.backend().use { backend ->
            backend.on(areas, """{"Message":{"Code":200,"Inform":""},"Data":[{"RegionId":"172","RegionName":"市南区"}]}""")
            val screen = cashBack()
            // One region gives two pages per category: two hall requests, and four shop requests
            // (two categories times two regions).
            settle { backend.sent(halls).size == 2 && backend.sent(shops).size == 4 }
            // recreate rebuilds the activity and its fragments. Each rebuilt page must ask again
            // with its own region, which doubles the counts.
            opened.first { it.get() === screen }.recreate()
            settle { backend.sent(halls).size == 4 && backend.sent(shops).size == 8 }
            // drop skips the requests made before the rebuild, so only the rebuilt pages' ids are
            // compared.
            assertEquals(setOf("171", "172"), backend.sent(halls).drop(2).map { it.field("AreaID") }.toSet())
            assertEquals(setOf("171/0", "172/0", "171/1", "172/1"), backend.sent(shops).drop(4).map { it.field("RegionId") + "/" + it.field("Type") }.toSet())
        }
    }
}

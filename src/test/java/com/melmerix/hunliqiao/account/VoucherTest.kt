/*
 * Checks the voucher bag screen against a backend object that answers the coupon list endpoint
 * with queued JSON and records each request's form fields. Each test logs in, queues a reply,
 * opens VoucherBagActivity, and then finds each tab's RecyclerView through that tab's fragment. It
 * checks rows, paging requests and the screen that the use button starts. Replies are queued
 * before the screen opens because every tab asks for its first page as it starts. closeAll runs
 * after each test.
 */
package com.melmerix.hunliqiao.account

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.rows
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.OrderDetailShopActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.VoucherBagActivity
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherHaveFragment
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherNotFragment
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherOverdueFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A15-A16: the voucher bag (unused, used, expired) and using an unused voucher. */
@RunWith(RobolectricTestRunner::class)
class VoucherTest {

    private val vouchers = API + "GetCouponCollectionList"

    @After
    fun close() = closeAll()

    /**
     * Builds one list page. iTotalCount is the total the server claims, and each n in ids becomes
     * a voucher with Id vn, merchant 商家n and a CreateTime built from n. So page(8, 1..6) gives six
     * rows out of eight, which leaves one more page to fetch. The CreateTime template puts one 0
     * before n, so only ids from 1 to 9 give a two-digit day.
     */
    private fun page(total: Int, ids: IntRange) = codeText("200", "", """"iTotalCount":$total,"Data":[${ids.joinToString(",") {
        """{"Id":"v$it","MerchantName":"商家$it","CategoryName":"火锅","CreateTime":"2025-01-0$it"}"""
    }}]""")

    /**
     * Takes the one fragment of type T among the activity's fragments. single() throws if that
     * tab's fragment is missing or appears twice, and requireView() throws if its view isn't
     * created yet, so every tab's fragment must exist when this is called.
     */
    private inline fun <reified T : Fragment> list(bag: VoucherBagActivity): RecyclerView =
            bag.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()
                    .findViewById<MyLoadRecyclerView>(R.id.recycler_view).recyclerView

    @Test
    fun a15_a16_theThreeTabsListTheirVouchersPageOnAndAnUnusedOneIsUsedAtItsShop() {
        TestSupport.backend().use { backend ->
            login("u1")
            backend.reply(vouchers, page(8, 1..6))
            val bag = open(VoucherBagActivity::class.java)
            val tabs = bag.findViewById<TabLayout>(R.id.tab_layout)
            assertEquals(listOf("未使用", "已使用", "已过期"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            // All three tabs send their first request when the bag opens, not when a tab is
            // selected, so exactly three requests arrive.
            assertTrue(settle { backend.requests(vouchers).size == 3 })
            // Each tab sends its own Type, so the three first requests cover three different Type
            // values.
            assertEquals(setOf("0", "1", "2"), backend.requests(vouchers).map { it.field("Type") }.toSet())
            backend.requests(vouchers).forEach {
                // Every first request asks for page 1, 20 per page, for the logged-in user u1.
                assertEquals(listOf("u1", "1", "20"), listOf("UserId", "PageIndex", "PageCount").map { key -> it.field(key) })
            }

            val unused = list<VoucherNotFragment>(bag)
            assertTrue(settle { unused.adapter!!.itemCount == 6 })
            val first = rows(unused).first()
            assertEquals(listOf("商家1", "火锅", "有效期：2025-01-01", "去使用"), TestSupport.texts(first))
            // The used tab gets the same reply, and its row shows the same fields but has no use
            // button text.
            assertEquals(listOf("商家1", "火锅", "有效期：2025-01-01"), TestSupport.texts(rows(list<VoucherHaveFragment>(bag)).first()))

            // The reply for the next page holds ids 7 and 8, which brings the unused tab to 8
            // rows, equal to iTotalCount.
            backend.reply(vouchers, page(8, 7..8))
            // Scrolling far past the end reaches the bottom of the list and makes it fetch page 2,
            // still with Type 0.
            unused.scrollBy(0, 100000)
            assertTrue(settle { unused.adapter!!.itemCount == 8 })
            assertEquals(listOf("0", "2"), listOf("Type", "PageIndex").map { backend.requests(vouchers).last().field(it) })
            unused.scrollBy(0, 100000)
            settle(300)
            // With 8 of 8 shown, the second scroll sends nothing, so there are still four
            // requests: three first pages and one page 2.
            assertEquals(4, backend.requests(vouchers).size)

            // Scrolls back so that row 0 is bound again before its button is clicked.
            unused.scrollToPosition(0)
            rows(unused).first().findViewById<View>(R.id.tv_use_btn).performClick()
            val intent = shadowOf(bag).nextStartedActivity
            assertEquals(OrderDetailShopActivity::class.java.name, intent.component!!.className)
            // The voucher's Id, v1, travels as the extra shopId.
            assertEquals("v1", intent.getStringExtra("shopId"))

        }
    }

    @Test
    fun a15_aFailedPageIsToldAndAskedForAgainOnEachTab() {
        TestSupport.backend().use { backend ->
            login("u1")
            backend.reply(vouchers, page(8, 1..6))
            val bag = open(VoucherBagActivity::class.java)
            // The same steps run for each tab in turn, so the backend's request list keeps growing
            // across tabs. last() always refers to the tab being checked.
            listOf(list<VoucherNotFragment>(bag), list<VoucherHaveFragment>(bag), list<VoucherOverdueFragment>(bag)).forEach { rv ->
                assertTrue(settle { rv.adapter!!.itemCount == 6 })
                backend.reply(vouchers, 404, "")
                // When the next page gets an HTTP 404, a toast names the status code.
                assertEquals("网络错误(404)", toastOf { rv.scrollBy(0, 100000) })
                backend.reply(vouchers, page(8, 7..8))
                // A small scroll up and then down again lets the list reach its end once more. The
                // retry asks for page 2 again, not page 3.
                rv.scrollBy(0, -100)
                rv.scrollBy(0, 100000)
                assertTrue(settle { rv.adapter!!.itemCount == 8 })
                assertEquals("2", backend.requests(vouchers).last().field("PageIndex"))
            }
        }
    }

    @Test
    fun a15_aRefusedListSaysWhy() {
        TestSupport.backend().use { backend ->
            login("u1")
            backend.reply(vouchers, codeText("500", "请先登录"))
            // A refusal with Code 500 is toasted with its Inform text while the screen opens.
            assertEquals("请先登录", toastOf { open(VoucherBagActivity::class.java) })
        }
    }
}

/*
 * Drives the home tab of MainActivity under Robolectric against the backend that TestSupport
 * scripts, and checks which requests the tab sends and what it shows or opens. Each test queues
 * replies for the region, hall-list and banner endpoints. It then starts MainActivity and reaches
 * the first page's view through the ViewPager adapter. Assertions wait through
 * TestSupport.idleUntil with a millisecond limit, so they run only once replies have been bound to
 * views. Every started controller is kept so that the After hook can take its activity down after
 * the test.
 */
package com.melmerix.hunliqiao.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.banner.CoupleRingsActivity
import com.melmerix.hunliqiao.ui.activities.banner.HotelEntryActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The home tab (MainHotelFragment): district strip, banquet-hall list, banner and cover. */
@RunWith(RobolectricTestRunner::class)
class HomeHotelTest {

    /**
     * Endpoint paths that replies are scripted for and that requests are looked up by. A later
     * reply call on the same path replaces what the next request to that path gets, which the
     * tests rely on to switch between failing and succeeding pages.
     */
    private val list = "/api/HQOAApi/GetAllBanquetHallList"
    private val region = "/api/HQOAApi/GetRegionList"
    private val banner = "/api/HQOAApi/GetWeChatBanner"
    /**
     * Controllers started during a test, so that destroy takes every activity started here through
     * the end of its lifecycle.
     */
    private val started = ArrayList<ActivityController<*>>()

    /**
     * Runs after every test; the chained calls keep the lifecycle order pause, stop, destroy.
     */
    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * setup takes MainActivity through create, start and resume, and the pair returned is that
     * activity with the view of adapter item 0, the home tab. requireView throws if the fragment
     * returned has no view yet.
     */
    private fun startHome(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        return main to (main.findViewById<ViewPager>(R.id.container).adapter as FragmentStatePagerAdapter).getItem(0).requireView()
    }

    /**
     * Derives every text from id so that rows can be told apart: id "1" gives hall name 厅1,
     * address 幸福路1号 and FacilitatorId f1. Prop "8" later comes back as the detail screen's rate
     * extra.
     */
    private fun hall(id: String) = """{"Prop":"8","BanquetID":"$id","BanquetHallName":"厅$id","Name":"喜来酒店","MinTableNumber":"10",
        "MaxTableCount":"30","Address":"幸福路${id}号","FloorPrice":"2888","HeadImg":"","FacilitatorId":"f$id"}"""

    /**
     * One list reply: iTotalCount is the total that paging stops at, and Data holds the given
     * halls in order. For example, page(3, "1", "2") is a first page of two halls out of three.
     */
    private fun page(total: Int, vararg ids: String) =
            """{"Message":{"Code":"200","Inform":"成功"},"iTotalCount":$total,"Data":[${ids.joinToString(",") { hall(it) }}]}"""

    /**
     * The next Intent the activity started, or null if there is none; Robolectric consumes it, so
     * successive calls see successive starts.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    private fun pullToRefresh(home: View) {
        // What the layout does when a pull is released: it tells its refresh listener.
        val fresh = home.findViewById<SwipeRefreshLayout>(R.id.my_load_recycler_fresh)
        // Rather than simulate a drag, reads SwipeRefreshLayout's private mListener field by
        // reflection and calls onRefresh directly. This depends on that field name in the androidx
        // class and fails with NoSuchFieldException if the name changes.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(fresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Covers the whole list flow in one activity: first load, switching district, paging with one
     * failed page, pull-to-refresh and opening a row.
     */
    @Test
    fun districtStripAndHallListLoadRefreshAndPageUpToTheTotal() {
        // use closes the backend when the block ends, even when an assertion throws.
        TestSupport.backend().use { backend ->
            backend.reply(region, """{"Message":{"Code":200,"Inform":"成功"},"Data":[{"RegionId":"1741","RegionName":"城东区"},{"RegionId":"1742","RegionName":"城西区"}]}""")
            backend.reply(list, page(3, "1", "2"))
            val (main, home) = startHome()
            val strip = home.findViewById<RecyclerView>(R.id.areatab_layout)
            val halls = home.findViewById<RecyclerView>(R.id.recycler)
            // The strip ends up with three rows for two returned regions, because a leading
            // all-districts entry comes first, as the next assertion shows.
            assertTrue(TestSupport.idleUntil(5000) { strip.childCount == 3 && halls.childCount == 2 })
            assertEquals(listOf("全部区域", "城东区", "城西区"), TestSupport.texts(strip))
            // A row joins hotel and hall name, shows MinTableNumber-MaxTableCount as its capacity,
            // and adds a currency sign and a "from" suffix to FloorPrice.
            assertEquals(listOf("喜来酒店 厅1", "可容纳10-30桌", "幸福路1号", "￥2888起"), TestSupport.texts(halls.getChildAt(0)))
            // The first list request uses the default AreaId 171, page 1, 20 rows per page. The
            // region request below asks for the same 171 as its parent.
            assertEquals(mapOf("AreaId" to "171", "PageIndex" to "1", "PageCount" to "20"), backend.requests(list).last().fields)
            assertEquals("171", backend.requests(region).last().field("RegionID"))

            // Counts requests before the click, so that the wait can tell the district's request
            // from the initial one.
            val asked = backend.requests(list).size
            // Position 1 is the first returned district, 1741, because position 0 is the
            // all-districts entry.
            strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(list).size > asked })
            assertEquals(mapOf("AreaId" to "1741", "PageIndex" to "1", "PageCount" to "20"), backend.requests(list).last().fields)
            // No condition is given, so this only gives the district's reply time to bind before
            // scrolling.
            TestSupport.idleUntil(300)

            // Reaching the bottom asks for the next page and appends it; at the total it asks no more.
            val scroll = home.findViewById<NestedScrollView>(R.id.scroll)
            // Scrolls to the last reachable offset, which is the content height minus the viewport
            // height.
            fun toBottom() = scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
            // A page that fails is asked for again at the next bottom.
            ShadowToast.reset()
            // A 404 with a plain body fails the page at the HTTP level rather than through a
            // server code, and the generic network-error toast is expected.
            backend.reply(list, 404, "gone")
            toBottom()
            assertTrue(TestSupport.idleUntil(5000) { ShadowToast.showedToast("网络请求错误") })
            // Goes back to the top so that the next toBottom is a fresh arrival at the bottom and
            // triggers a load again.
            scroll.scrollTo(0, 0)
            backend.reply(list, page(3, "3"))
            toBottom()
            // Checks that the scroll really moved, so that the paging assertions below follow from
            // reaching the bottom.
            assertTrue(scroll.scrollY > 0)
            assertTrue(TestSupport.idleUntil(5000) { halls.adapter!!.itemCount == 3 })
            // The retried request still asks for page 2, so a failed page does not advance the
            // page index. Three rows now equal iTotalCount 3.
            assertEquals(mapOf("AreaId" to "1741", "PageIndex" to "2", "PageCount" to "20"), backend.requests(list).last().fields)
            val paged = backend.requests(list).size
            // Remembers the offset; the appended row makes the content taller, so the new bottom
            // lies further down.
            val bottom = scroll.scrollY
            TestSupport.idleUntil(300)
            toBottom()
            // The view scrolls further, yet the request count stays the same below: with 3 of 3
            // loaded, no page 3 is asked for.
            assertTrue(scroll.scrollY > bottom)
            TestSupport.idleUntil(300)
            assertEquals(paged, backend.requests(list).size)

            // Pulling down (at the top) reloads page 1 in place of the rows and stops the spinner.
            backend.reply(list, page(3, "4", "5"))
            scroll.scrollTo(0, 0)
            pullToRefresh(home)
            // Two rows rather than five, because a refresh replaces the three earlier rows instead
            // of appending. Checking childCount as well ensures the rows are laid out.
            assertTrue(TestSupport.idleUntil(5000) { halls.adapter!!.itemCount == 2 && halls.childCount == 2 })
            // The refresh keeps the district chosen earlier, 1741, and starts again at page 1.
            assertEquals(mapOf("AreaId" to "1741", "PageIndex" to "1", "PageCount" to "20"), backend.requests(list).last().fields)
            assertTrue(TestSupport.idleUntil(1000) { !home.findViewById<SwipeRefreshLayout>(R.id.my_load_recycler_fresh).isRefreshing })
            assertEquals("喜来酒店 厅4", TestSupport.texts(halls.getChildAt(0))[0])

            // A row opens the hall's detail.
            halls.getChildAt(0).performClick()
            // The detail intent carries BanquetID as both id and banquetID, and the hall's Prop
            // value 8 as rate.
            val detail = next(main)
            assertEquals(HotelDetailActivity::class.java.name, detail.component!!.className)
            assertEquals(listOf("4", "4", "8"), listOf("id", "banquetID", "rate").map { detail.getStringExtra(it) })
        }
    }

    /**
     * All three startup requests fail, each in its own way, and each must raise its own toast.
     */
    @Test
    fun errorRepliesShowTheServerMessageOrANetworkError() {
        TestSupport.backend().use { backend ->
            backend.reply(region, """{"Message":{"Code":500,"Inform":"区域服务繁忙"},"Data":[]}""")
            backend.reply(banner, """{"Message":{"Code":500,"Inform":"广告服务繁忙"},"Data":[]}""")
            backend.reply(list, 404, "gone")
            val (_, home) = startHome()
            assertTrue(TestSupport.idleUntil(5000) {
                ShadowToast.showedToast("区域服务繁忙") && ShadowToast.showedToast("广告服务繁忙") && ShadowToast.showedToast("网络请求错误")
            })
            // A pull that fails still stops the spinner.
            val asked = backend.requests(list).size
            pullToRefresh(home)
            val fresh = home.findViewById<SwipeRefreshLayout>(R.id.my_load_recycler_fresh)
            // Both conditions must hold, so the wait cannot end on the state before the pull, when
            // the spinner was not running yet.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(list).size > asked && !fresh.isRefreshing })
            // The list endpoint sends its code as a string, as page() does. A non-200 code shows
            // its Inform as a toast, just as the other endpoints do.
            backend.reply(list, """{"Message":{"Code":"500","Inform":"列表服务繁忙"},"iTotalCount":0,"Data":[]}""")
            pullToRefresh(home)
            assertTrue(TestSupport.idleUntil(5000) { ShadowToast.showedToast("列表服务繁忙") })
        }
    }

    /**
     * Checks that banner pages open their screens only when logged in, and that the cover image
     * opens hotel entry even when logged out.
     */
    @Test
    fun bannerPagesOpenTheirScreensForALoggedInUserAndTheCoverOpensHotelEntry() {
        TestSupport.backend().use { backend ->
            backend.reply(banner, """{"Message":{"Code":200,"Inform":"成功"},"Data":[{"Id":"1","Code":"MFLDJ","Name":""},
                {"Id":"2","Code":"JDRZ","Name":""},{"Id":"3","Code":"YQZQ","Name":""},{"Id":"4","Code":"QT","Name":""}]}""")
            val (main, home) = startHome()
            val pager = (home.findViewById<ViewGroup>(R.id.fragment_head_ad)).getChildAt(0) as ViewPager
            // Also waits for a width, because tapPage matches a page by its left edge against
            // scrollX, which needs the pages laid out.
            assertTrue(TestSupport.idleUntil(5000) { pager.adapter?.count == 4 && pager.width > 0 })
            // The banner request is sent with Type 100.
            assertEquals("100", backend.requests(banner).last().field("Type"))
            // Selects the page without smooth scrolling so that scrollX lands on it at once, then
            // clicks the one child whose left equals scrollX. single fails if no child or several
            // children match.
            fun tapPage(position: Int) {
                pager.setCurrentItem(position, false)
                TestSupport.idleUntil(200)
                (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }.performClick()
            }

            // No userId is stored yet, so the first page opens the login screen instead of its
            // own.
            tapPage(0)
            assertEquals(LoginCodeActivity::class.java.name, next(main).component!!.className)

            // Storing a userId counts as logged in for the taps that follow; it is read at click
            // time, and the activity is not restarted.
            SpUtils.putString(main, "userId", "u1")
            tapPage(0)
            assertEquals(CoupleRingsActivity::class.java.name, next(main).component!!.className)
            tapPage(1)
            assertEquals(HotelEntryActivity::class.java.name, next(main).component!!.className)
            tapPage(2)
            val web = next(main)
            assertEquals(WebViewActivity::class.java.name, web.component!!.className)
            // The web page's address is passed in the webUrl extra.
            assertEquals("http://203.0.113.10:52373/share/yqzqshare.aspx", web.getStringExtra("webUrl"))
            tapPage(3)
            // QT starts no activity, so next returns null.
            assertNull(next(main))

            // Clears the userId again; the cover image still opens hotel entry, unlike banner page
            // 0.
            SpUtils.putString(main, "userId", "")
            home.findViewById<View>(R.id.item_img).performClick()
            assertEquals(HotelEntryActivity::class.java.name, next(main).component!!.className)
            assertFalse(main.isFinishing)
        }
    }
}

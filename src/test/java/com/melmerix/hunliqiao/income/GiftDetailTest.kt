/*
 * Exercises the coupon flow through Robolectric and a backend opened per test with
 * TestSupport.backend(). Each test registers the JSON body or HTTP status a path should answer,
 * opens screens the way the app does, and then checks both the views and the fields the screen
 * sent. Activities are built from the intent that started them, via open, and their controllers
 * are kept in started so destroy tears them down. Requests and rendering happen asynchronously, so
 * helpers such as detail and row poll with TestSupport.idleUntil instead of checking at once. next
 * consumes one started intent per call, so intents are read in the order the screens started them.
 */
package com.melmerix.hunliqiao.income

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.free.RecommendInfoActivity
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.ui.activities.income.RecommendRecordActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.free.ImgFragment
import com.melmerix.hunliqiao.ui.fragments.home.FreeFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** A gift / coupon: its detail, claiming it, calling and sharing, its records, and the recommendation pop-up. */
@RunWith(RobolectricTestRunner::class)
class GiftDetailTest {

    /**
     * API paths whose replies the tests set and whose recorded requests they check.
     */
    private val info = "/api/HQOAApi/GetCouponInfo"
    private val collect = "/api/HQOAApi/CreatCouponCollection"
    private val records = "/api/HQOAApi/GetRecordCollectionList"
    private val modal = "/api/HQOAApi/GetModalUpList"
    /**
     * Robolectric gives each test a fresh application, so its SpUtils store starts without a
     * userId and every test starts logged out.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * To these screens, being logged in means only that a userId is stored.
     */
    private fun login() = SpUtils.putString(app, "userId", "u1")

    /**
     * Builds a successful coupon-info reply. phone is inserted raw, so callers pass a quoted
     * string or the JSON literal null. Category 0 is the case shown as 免费领取, and Pealdis is a
     * semicolon-separated list the screen shows as one tag per item.
     */
    private fun gift(category: Int = 0, phone: String = "\"02361234567\"") = """{"Message":{"Code":200,"Inform":"成功"},
        "Name":"喜糖礼盒","MerchantName":"甜蜜坊","MerchantAddress":"城东路8号","MerchantPhone":$phone,"MerchantImage":"",
        "ReceiveCategory":$category,"MerchantExplain":"满10桌送","CoverMap":"","DetailMap":"","ValidityTime":"2025-12-31",
        "ReceiveCondition":"新人可领","Number":100,"CollectionNumber":12,"Pealdis":"包邮;可退"}"""

    /**
     * Builds whichever activity the intent's component names, so a test follows an intent exactly
     * as the previous screen built it; the cast to Class<T> is unchecked, so T must match that
     * component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T = Robolectric.buildActivity(
            Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { started.add(it) }.get()

    /** The intent GiftDetailActivity.start builds. */
    private fun detailIntent(id: String) = Intent(app, GiftDetailActivity::class.java).setAction("action_gift_detail").putExtra("ext_id", id)

    /** GiftDetailActivity as the app starts it for a coupon id, waiting for its detail when [loaded]. */
    private fun detail(backend: BackendStandIn, id: String = "g1", loaded: Boolean = true): GiftDetailActivity {
        // Counting earlier info requests lets the not-loaded case wait for this screen's own
        // request rather than one from a screen opened before.
        val asked = backend.requests(info).size
        val screen = open<GiftDetailActivity>(detailIntent(id))
        // A loaded detail enables btn_get, while a refused or failed one never does, so in that
        // case only the request is awaited. The 200 ms that follows lets the resulting toast and
        // views settle.
        if (loaded) assertTrue(TestSupport.idleUntil(5000) { screen.findViewById<View>(R.id.btn_get).isEnabled })
        else TestSupport.idleUntil(5000) { backend.requests(info).size > asked }
        TestSupport.idleUntil(200)
        return screen
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** The row at [position] once the list has been laid out (frames need the clock to move). */
    private fun row(list: MyLoadRecyclerView, position: Int): View {
        TestSupport.idleUntil(2000) {
            // Each poll advances the main looper clock by 20 ms so layout frames run and the view
            // holder gets created.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.recyclerView.findViewHolderForAdapterPosition(position) != null
        }
        // Fails with a null pointer if the row never appeared within the 2 s wait.
        return list.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aCouponOfTheFreeTabOpensItsDetail() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetCouponCategoryList", """{"Message":{"Code":200,"Inform":""},"Data":[{"Id":"k1","Name":"婚宴礼券"}]}""")
            backend.reply("/api/HQOAApi/GetCouponList", """{"Message":{"Code":200,"Inform":""},"TotalCount":1,"Data":[{"Id":"g1",
                "Name":"喜糖礼盒","MerchantName":"甜蜜坊","ValidityTime":"2025-12-31","SurplusNumber":5,"CoverMap":""}]}""")
            backend.reply(info, gift())
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
            main.findViewById<View>(R.id.tab_main_welfare).performClick()
            val free = main.supportFragmentManager.fragments.filterIsInstance<FreeFragment>().single()
            // The Free tab builds its category fragments only after the category reply arrives, so
            // the test waits for the ImgFragment before looking up its list.
            assertTrue(TestSupport.idleUntil(5000) { free.childFragmentManager.fragments.any { it is ImgFragment } })
            val list = free.childFragmentManager.fragments.filterIsInstance<ImgFragment>().single()
                    .requireView().findViewById<MyLoadRecyclerView>(R.id.rv)
            assertTrue(TestSupport.idleUntil(5000) { list.adapter!!.itemCount == 1 })
            TestSupport.idleUntil(100)
            row(list, 0).performClick()
            // The main screen may have started other activities first; the sequence skips intents
            // until the detail one and throws if it runs out before finding one.
            val intent = generateSequence { next(main) }.first { it.component!!.className == GiftDetailActivity::class.java.name }
            assertEquals("g1", intent.getStringExtra("ext_id"))

            val screen = open<GiftDetailActivity>(intent)
            assertTrue(TestSupport.idleUntil(5000) { screen.findViewById<View>(R.id.btn_get).isEnabled })
            // single also proves the detail asked for its info only once.
            assertEquals("g1", backend.requests(info).single().field("Id"))
            assertEquals("免费领取", screen.text(R.id.tv_gift_type))
            assertEquals("喜糖礼盒", screen.text(R.id.tv_title))
            // Pealdis 包邮;可退 is split at the semicolon into one text view per item.
            assertEquals(listOf("包邮", "可退"), TestSupport.texts(screen.findViewById(R.id.ll_state_group)))
            // CollectionNumber 12 is shown as 已领取12份.
            assertEquals("已领取12份", screen.text(R.id.tv_get_count))
            assertEquals(listOf("甜蜜坊", "城东路8号", "满10桌送", "2025-12-31", "新人可领"), listOf(R.id.tv_merchant_name,
                    R.id.tv_merchant_location, R.id.tv_discounts, R.id.tv_validity_info, R.id.tv_use_condition_info).map { screen.text(it) })
            assertTrue(screen.findViewById<View>(R.id.btn_share).isEnabled && screen.findViewById<View>(R.id.ib_call_phone).isEnabled)
        }
    }

    @Test
    fun detailWithoutIdOrRefusedShowsWhyAndBlanksFillGaps() {
        TestSupport.backend().use { backend ->
            assertEquals("获取礼券信息失败", toastOf {
                // An empty id finishes the screen at once with a toast and sends no request, as
                // the next assertion checks.
                assertTrue(open<GiftDetailActivity>(detailIntent("")).isFinishing)
            })
            assertTrue(backend.requests(info).isEmpty())

            // A Code other than 200 shows Inform as the toast and leaves btn_get disabled; an HTTP
            // 404 shows a fixed message instead.
            backend.reply(info, """{"Message":{"Code":500,"Inform":"礼券已下架"}}""")
            var screen: GiftDetailActivity? = null
            assertEquals("礼券已下架", toastOf { screen = detail(backend, loaded = false) })
            assertFalse(screen!!.findViewById<View>(R.id.btn_get).isEnabled)

            backend.reply(info, 404, "")
            assertEquals("获取礼券详情失败", toastOf { screen = detail(backend, loaded = false) })
            assertFalse(screen!!.findViewById<View>(R.id.btn_get).isEnabled)

            // A success reply with almost no fields. A blank name shows ???, missing merchant
            // fields show a long dash and missing validity and condition a short one. No state
            // tags are added and the count falls back to 0.
            backend.reply(info, """{"Message":{"Code":200,"Inform":"成功"},"Name":"","ReceiveCategory":0}""")
            val sparse = detail(backend)
            assertEquals("???", sparse.text(R.id.tv_title))
            assertEquals(listOf("—", "—", "—", "-", "-"), listOf(R.id.tv_merchant_name, R.id.tv_merchant_location,
                    R.id.tv_discounts, R.id.tv_validity_info, R.id.tv_use_condition_info).map { sparse.text(it) })
            assertEquals(0, sparse.findViewById<ViewGroup>(R.id.ll_state_group).childCount)
            assertEquals("已领取0份", sparse.text(R.id.tv_get_count))
        }
    }

    @Test
    fun claimingAFreeGiftAsksLoginThenSendsTheClaimAndShowsTheAnswer() {
        TestSupport.backend().use { backend ->
            backend.reply(info, gift(category = 0))
            val screen = detail(backend)
            val get = screen.findViewById<View>(R.id.btn_get)
            // Logged out, claiming only opens login and sends nothing.
            get.performClick()
            assertEquals(LoginCodeActivity::class.java.name, next(screen).component!!.className)
            assertTrue(backend.requests(collect).isEmpty())

            login()
            backend.reply(collect, """{"Message":{"Code":200,"Inform":"成功"}}""")
            assertEquals("领取成功", toastOf { get.performClick() })
            // Fields are compared as strings, so ReceiveCategory 0 arrives as "0"; a successful
            // free claim starts no activity.
            assertEquals(mapOf("CouponId" to "g1", "UserId" to "u1", "ReceiveCategory" to "0"), backend.requests(collect).single().fields)
            assertNull(next(screen))

            // A non-200 Code shows the server's Inform, while an HTTP failure shows 网络错误 with the
            // status, so 404 gives 网络错误(404).
            backend.reply(collect, """{"Message":{"Code":201,"Inform":"您已领取过该礼券"}}""")
            assertEquals("您已领取过该礼券", toastOf { get.performClick() })
            backend.reply(collect, 404, "")
            assertEquals("网络错误(404)", toastOf { get.performClick() })
        }
    }

    @Test
    fun callingTheMerchantDialsItsNumberOrSaysThereIsNone() {
        TestSupport.backend().use { backend ->
            backend.reply(info, gift())
            val screen = detail(backend)
            val call = screen.findViewById<View>(R.id.ib_call_phone)
            // No dialler on the device: nothing opens.
            call.performClick()
            assertNull(next(screen))
            // Registering a resolver for this dial intent makes it resolvable, so the next click
            // starts it; the number is gift()'s default phone.
            val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:02361234567"))
            shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = "com.example.dialer"; name = "Dialer" }
            })
            call.performClick()
            val opened = next(screen)
            assertEquals(Intent.ACTION_DIAL, opened.action)
            assertEquals(Uri.parse("tel:02361234567"), opened.data)

            // phone = "null" puts a JSON null in MerchantPhone, so calling shows a toast and
            // starts nothing.
            backend.reply(info, gift(phone = "null"))
            val none = detail(backend)
            assertEquals("商家未留电话", toastOf { none.findViewById<View>(R.id.ib_call_phone).performClick() })
            assertNull(next(none))
        }
    }

    @Test
    fun sharingOffersTheTargetsAndClosesOnAChoice() {
        TestSupport.backend().use { backend ->
            backend.reply(info, gift())
            val screen = detail(backend)
            screen.findViewById<View>(R.id.btn_share).performClick()
            TestSupport.idleUntil(200)
            // The share sheet is a DialogFragment added under the tag ShareDialogFragment, and its
            // views live in the dialog's window, not the activity's.
            val sheet = screen.supportFragmentManager.findFragmentByTag("ShareDialogFragment") as DialogFragment
            val window = sheet.requireDialog().window!!.decorView
            assertTrue(TestSupport.texts(window).containsAll(listOf("微信好友", "朋友圈", "QQ", "QQ空间", "取消")))
            // Choosing a target dismisses the sheet but leaves the detail screen open and
            // unchanged.
            window.findViewById<View>(R.id.tv_share_wchat).performClick()
            TestSupport.idleUntil(300)
            assertFalse(sheet.isAdded)
            assertFalse(screen.isFinishing)
            assertEquals("喜糖礼盒", screen.text(R.id.tv_title))
        }
    }

    /**
     * Builds a records page for rows from..to with the given Total. ExamineType cycles by i % 3,
     * so rows 1, 2 and 3 get the three codes the test expects to read as 审核通过, 审核驳回 and 未审核. Every
     * other field is suffixed with i, so row 1 shows table count 21 and meal 3001.
     */
    private fun recordRows(from: Int, to: Int, total: Int) = """{"Message":{"Code":200,"Inform":"成功"},"Total":$total,"Result":[""" +
            (from..to).joinToString(",") { i ->
                """{"Id":"r$i","NickName":"新人$i","Phone":"1380000000$i","Wedding":"2024-10-0$i","TableNumber":"2$i","MealAmount":"300$i",
                "CouponName":"喜糖礼盒","AreaId":"1741","ExamineType":${listOf(10053, 10054, 10055)[i % 3]}}"""
            } + "]}"

    @Test
    fun recommendationRecordsShowEachCoupleWithItsReviewStateAndPageOn() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(info, gift())
            val screen = detail(backend)
            screen.findViewById<View>(R.id.tv_record).performClick()
            val intent = next(screen)
            assertEquals(RecommendRecordActivity::class.java.name, intent.component!!.className)

            // Total 10 with only 9 rows leaves one more to fetch, so the list should ask for page
            // 2 when scrolled to the end.
            backend.reply(records, recordRows(1, 9, total = 10))
            val list = open<RecommendRecordActivity>(intent).findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            assertTrue(TestSupport.idleUntil(5000) { list.adapter!!.itemCount == 9 })
            TestSupport.idleUntil(100)
            // The first page asks with the stored userId as Terms, Index 1 and a page size of 20.
            assertEquals(mapOf("Terms" to "u1", "Index" to "1", "Size" to "20"), backend.requests(records).single().fields)
            // Each row is scrolled into view before it is read, because view holders exist only
            // for laid-out rows.
            val rows = (0..2).map { list.recyclerView.scrollToPosition(it); TestSupport.texts(row(list, it)) }
            assertEquals(listOf("新人1", "13800000001", "审核通过", "婚期：2024-10-01", "桌数：21", "餐标：3001/桌", "区域：1741", "喜糖礼盒"), rows[0])
            assertEquals("审核驳回", rows[1][2])
            assertEquals("未审核", rows[2][2])

            // A page that fails is told, and the next scroll asks for it again.
            backend.reply(records, 500, "")
            assertEquals("网络错误(500)", toastOf { list.recyclerView.scrollBy(0, 100000) })
            // Scrolling to the end asks for the next page and adds it.
            backend.reply(records, recordRows(9, 9, total = 10).replace("新人9", "新人10"))
            list.recyclerView.scrollBy(0, -50)
            list.recyclerView.scrollBy(0, 100000)
            assertTrue(TestSupport.idleUntil(5000) { list.adapter!!.itemCount == 10 })
            // The failed page was not added, so the retry still asks for Index 2.
            assertEquals("2", backend.requests(records).last().field("Index"))

            // An error Code on the first page shows its Inform as the screen opens.
            backend.reply(records, """{"Message":{"Code":500,"Inform":"查询失败"},"Total":0}""")
            assertEquals("查询失败", toastOf { open<RecommendRecordActivity>(intent) })
        }
    }

    @Test
    fun firstShowingOfTheFreeTabPopsUpTheAreasGiftWhichOpensItsDetail() {
        TestSupport.backend().use { backend ->
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
            // The reply is registered only after the request sent at start-up, so only the request
            // sent when the Free tab opens is answered with the g7 pop-up.
            TestSupport.idleUntil(5000) { backend.requests(modal).isNotEmpty() }
            // The image URL points at the backend's own address.
            val image = backend.url() + "/pop.png"
            backend.reply(modal, """{"Message":{"Code":200,"Inform":"成功"},"CouponId":"g7","Imgurl":"$image"}""")
            // Clearing the earlier intents makes the search below see only what the tab switch
            // started.
            shadowOf(main).clearNextStartedActivities()
            main.findViewById<View>(R.id.tab_main_welfare).performClick()
            // The Free tab's request is told apart from the start-up one by its AreaId field,
            // 1740.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(modal).any { it.field("AreaId") == "1740" } })
            TestSupport.idleUntil(300)
            val popUp = generateSequence { next(main) }.first { it.component!!.className == RecommendInfoActivity::class.java.name }
            assertEquals("g7", popUp.getStringExtra("ext_id"))
            assertEquals(image, popUp.getStringExtra("ext_avatar"))
            // Only the first showing asks.
            main.findViewById<View>(R.id.tab_main_money).performClick()
            main.findViewById<View>(R.id.tab_main_welfare).performClick()
            TestSupport.idleUntil(300)
            // Switching away and back sends no second request with that AreaId.
            assertEquals(1, backend.requests(modal).count { it.field("AreaId") == "1740" })

            val shown = open<RecommendInfoActivity>(popUp)
            // Tapping the image opens the detail with the action and ext_id that
            // GiftDetailActivity reads.
            shown.findViewById<View>(R.id.iv_holder).performClick()
            val gift = next(shown)
            assertEquals(GiftDetailActivity::class.java.name, gift.component!!.className)
            assertEquals("action_gift_detail", gift.action)
            assertEquals("g7", gift.getStringExtra("ext_id"))
            shown.findViewById<View>(R.id.btn_close).performClick()
            assertTrue(shown.isFinishing)
            // Without its image the pop-up does not stay.
            assertTrue(open<RecommendInfoActivity>(Intent(popUp).putExtra("ext_avatar", "")).isFinishing)
        }
    }

    @Test
    fun noPopUpWhenTheAreaHasNoGiftOrTheServerFails() {
        TestSupport.backend().use { backend ->
            for (reply in listOf("""{"Message":{"Code":200,"Inform":"成功"},"CouponId":"g7","Imgurl":""}""",
                    """{"Message":{"Code":500,"Inform":"失败"},"CouponId":"g7","Imgurl":"x"}""", null)) {
                if (reply == null) backend.reply(modal, 404, "") else backend.reply(modal, reply)
                // Each pass opens a new main screen, so the count taken first tells this screen's
                // request from those sent earlier.
                val asked = backend.requests(modal).count { it.field("AreaId") == "1740" }
                val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
                main.findViewById<View>(R.id.tab_main_welfare).performClick()
                assertTrue(TestSupport.idleUntil(5000) { backend.requests(modal).count { it.field("AreaId") == "1740" } > asked })
                TestSupport.idleUntil(300)
                // Drains every started intent and checks that none is the pop-up.
                assertTrue(generateSequence { next(main) }.none { it.component!!.className == RecommendInfoActivity::class.java.name })
            }
        }
    }
}

/*
 * These Robolectric tests cover the wedding tab's merchant section and the screens it leads to:
 * the category lists, a merchant's page with its case, post and discount tabs, case details, calls
 * and banquet booking. They also define SourceThread, a MediaMetadataRetriever shadow that notes
 * which thread opens a video. MerchantTest extends WeddingScreens, whose open, started and row
 * helpers and screens list it uses throughout. A test programs the replies on the TestSupport
 * backend, opens the screen (usually through openMerchant, which fixes merchant f1), waits for the
 * lists to fill and checks the rows, the recorded request fields and the intents clicks start.
 * Replies must be programmed before the screen that fetches them is opened.
 */
package com.melmerix.hunliqiao.wedding

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.pull
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.toast
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.home.BusinessDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.ServiceActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.activities.wedding.CaseDetailActivity
import com.melmerix.hunliqiao.ui.fragments.business.BusinessCaseFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDiscountFragment
import com.melmerix.hunliqiao.ui.fragments.business.BusinessDynamicFragment
import com.melmerix.hunliqiao.ui.fragments.home.WeddingFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.BusinessChildFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.BusinessFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast

/** The retriever's own stand-in, noting the thread that opens a video's address. */
@Implements(MediaMetadataRetriever::class)
class SourceThread : ShadowMediaMetadataRetriever() {
    /**
     * Notes the calling thread, then defers to Robolectric's shadow so that failures registered
     * with addException still throw.
     */
    @Implementation
    override fun setDataSource(uri: String, headers: MutableMap<String, String>) {
        openedOn = Thread.currentThread()
        super.setDataSource(uri, headers)
    }

    companion object {
        /**
         * Volatile because a worker thread writes it while the test thread polls it.
         */
        @Volatile var openedOn: Thread? = null
    }
}

/** The 商家 page of the wedding tab (W10-W16): merchants by category, a merchant's page, calls and banquet booking. */
@RunWith(RobolectricTestRunner::class)
class MerchantTest : WeddingScreens() {

    /**
     * These fragments' root view is a MyLoadRecyclerView; the rows live in its inner RecyclerView.
     */
    private fun rows(fragment: Fragment): RecyclerView = (fragment.requireView() as MyLoadRecyclerView).recyclerView

    /** The page of merchant f1 (user uf1, 5% back), as the merchant list opens it, with its header. */
    private fun openMerchant(backend: BackendStandIn): BusinessDetailActivity {
        backend.reply("$A/GetFacilitatorInfo",
                """{"Message":$ok,"Name":"喜事婚庆","Logo":"","CoverMap":"","Address":"天河路1号","Phone":"02088886666"}""")
        // fId, fUserId and rate are the extras a merchant row puts on its intent; the tests below
        // check that f1 and uf1 come back in request fields.
        val intent = Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity::class.java)
                .putExtra("fId", "f1").putExtra("fUserId", "uf1").putExtra("rate", "5")
        val page = open(BusinessDetailActivity::class.java, intent)
        TestSupport.idleUntil { page.findViewById<TextView>(R.id.tv_shop_name).text.isNotEmpty() }
        return page
    }

    /** The merchant user's one post, of [total] in all. */
    private fun onePost(total: Int) = """{"Message":$ok,"TotalCount":$total,"Data":[{"DynamicID":"d1","ObjectId":"uf1",
                "DynamicerName":"喜事婚庆","DynamicerHeadportrait":"","Content":"新案例上线","CoverImg":"","FileId":"","FileType":1}]}"""

    /**
     * reified lets the `is T` check see the requested fragment class at run time; the first match
     * in the activity's manager is returned.
     */
    private inline fun <reified T : Fragment> tab(page: BusinessDetailActivity): T =
            page.supportFragmentManager.fragments.first { it is T } as T

    @Test
    fun merchantsAreListedByCategoryAndARowOpensTheMerchant() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/GetAllOccupationList", """{"Message":{"Code":200,"Inform":""},"Data":[
                {"OccupationID":"o1","OccupationName":"婚庆"},{"OccupationID":"o0","OccupationName":"酒店"},{"OccupationID":"o2","OccupationName":"摄影"}]}""")
            backend.reply("$A/GetFacilitatorList", """{"Message":{"Code":200,"Inform":""},"TotalCount":2,"Data":[
                {"Id":"f1","UserId":"uf1","Name":"喜事婚庆","Logo":"","CoverMap":"","ToUserProportion":"5"},
                {"Id":"f2","UserId":"uf2","Name":"百年好合","Logo":"","CoverMap":"","ToUserProportion":"0"}]}""")
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()
            // Child 1 of the bottom bar is the wedding tab.
            main.findViewById<BottomBar>(R.id.bottomBar).getChildAt(1).performClick()
            val wedding = main.supportFragmentManager.fragments.first { it is WeddingFragment }
            val merchants = wedding.childFragmentManager.fragments.first { it is BusinessFragment }
            // Three categories come back but only two tabs and pages appear: the 酒店 category is
            // left out.
            assertTrue(TestSupport.idleUntil { merchants.childFragmentManager.fragments.size == 2 })
            assertEquals(listOf("婚庆", "摄影"), TestSupport.texts(merchants.requireView().findViewById(R.id.tab_layout)))
            val sent = backend.requests("$A/GetFacilitatorList")
            // Each page sends AreaID 1740, an empty Name, its category id as Identity, page 1 and
            // 20 rows; joined with bars, the empty Name leaves two bars in a row.
            assertEquals(setOf("1740||o1|1|20", "1740||o2|1|20"),
                    sent.map { listOf("AreaID", "Name", "Identity", "PageIndex", "PageCount").joinToString("|") { f -> it.field(f) } }.toSet())

            val pages = merchants.childFragmentManager.fragments.map { it as BusinessChildFragment }
            val celebration = rows(pages[0])
            assertTrue(TestSupport.idleUntil { celebration.adapter!!.itemCount == 2 })
            // A merchant with a rate of 5 shows the 下单立返 5% label; one with 0 shows only its name
            // and hides the return icon.
            assertEquals(listOf("喜事婚庆", "下单立返 5%"), TestSupport.texts(row(celebration, 0)))
            assertEquals(listOf("百年好合"), TestSupport.texts(row(celebration, 1)))
            assertEquals(View.GONE, row(celebration, 1).findViewById<View>(R.id.img_return).visibility)
            val photo = rows(pages[1])
            assertTrue(TestSupport.idleUntil { photo.adapter!!.itemCount == 2 })
            // The photography page gets the same reply but uses a row layout without any rate
            // view.
            assertNull(row(photo, 0).findViewById<View>(R.id.tv_return_rate))

            row(celebration, 0).performClick()
            // Clicking a row starts the merchant page with the row's id, user id and rate as
            // string extras.
            val intent = started(main, BusinessDetailActivity::class.java)
            assertEquals(listOf("f1", "uf1", "5"), listOf("fId", "fUserId", "rate").map { intent.getStringExtra(it) })
        }
    }

    @Test
    fun merchantListAndMerchantPageComeBackWhenTheScreenIsRecreated() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/GetAllOccupationList", """{"Message":{"Code":200,"Inform":""},"Data":[{"OccupationID":"o1","OccupationName":"婚庆"}]}""")
            backend.reply("$A/GetFacilitatorList", """{"Message":{"Code":200,"Inform":""},"TotalCount":1,"Data":[
                {"Id":"f1","UserId":"uf1","Name":"喜事婚庆","Logo":"","CoverMap":"","ToUserProportion":"5"}]}""")
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }
            controller.get().findViewById<BottomBar>(R.id.bottomBar).getChildAt(1).performClick()
            fun merchants(main: MainActivity) = main.supportFragmentManager.fragments.first { it is WeddingFragment }
                    .childFragmentManager.fragments.first { it is BusinessFragment }.childFragmentManager.fragments
            assertTrue(TestSupport.idleUntil { merchants(controller.get()).size == 1 })
            // Recreating the activity rebuilds the fragments; the restored category page must
            // fetch its rows again.
            controller.recreate()
            val restored = merchants(controller.get()).first() as BusinessChildFragment
            assertTrue(TestSupport.idleUntil { (rows(restored).adapter as BaseQuickAdapter<*, *>).data.size == 1 })
            assertEquals(listOf("喜事婚庆", "下单立返 5%"), TestSupport.texts(row(rows(restored), 0)))

            openMerchant(backend)
            // screens.last() is the merchant page that openMerchant just opened.
            screens.last().recreate()
            val page = screens.last().get() as BusinessDetailActivity
            val posts = { backend.requests("$A/GetDynamicList").count { it.field("GetUserId") == "uf1" } }
            // Each creation of the merchant page fetches its cases and the merchant user's posts,
            // so both are expected twice for the same merchant.
            TestSupport.idleUntil { backend.requests("$A/CaseInfoInfoList").size == 2 && posts() == 2 }
            assertEquals(listOf("f1", "f1"), backend.requests("$A/CaseInfoInfoList").map { it.field("FacilitatorId") })
            assertEquals(2, posts())
            page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
            // Once the discount tab is selected, two discount fetches for f1 are recorded, one for
            // each creation of the page.
            TestSupport.idleUntil { backend.requests("$A/GetFacilitatorBasicPreferences").size == 2 }
            assertEquals(listOf("f1", "f1"), backend.requests("$A/GetFacilitatorBasicPreferences").map { it.field("FacilitatorId") })
        }
    }

    @Test
    fun aMerchantCaseWithoutACoverIsStillListed() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/CaseInfoInfoList", """{"Message":$ok,"Data":[{"CaseID":"k1"}]}""")
            val page = openMerchant(backend)
            val cases = rows(tab<BusinessCaseFragment>(page))
            assertTrue(TestSupport.idleUntil { (cases.adapter as BaseQuickAdapter<*, *>).data.size == 1 })
            row(cases, 0).performClick()
            assertEquals("k1", started(page, CaseDetailActivity::class.java).getStringExtra("id"))
        }
    }

    @Test
    fun aFailedPageOfMerchantPostsKeepsThePostsAndAFailedRefreshStopsItsSpinner() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/GetDynamicList", onePost(total = 2))
            val page = openMerchant(backend)
            val list = tab<BusinessDynamicFragment>(page).requireView() as MyLoadRecyclerView
            val posts = list.adapter as BaseQuickAdapter<*, *>
            assertTrue(TestSupport.idleUntil { posts.data.size == 1 })
            // Later requests now fail with status 500.
            backend.reply("$A/GetDynamicList", 500, "")
            // The load-more listener is private, so it is read by reflection and called directly
            // instead of scrolling the list.
            val field = MyLoadRecyclerView::class.java.getDeclaredField("mLoadChangeListener").apply { isAccessible = true }
            val load = field.get(list) as MyLoadRecyclerView.OnLoadChangeListener
            load.onLoadMore()
            assertTrue(TestSupport.idleUntil { backend.requests("$A/GetDynamicList").size == 2 })
            TestSupport.idleUntil(300)
            // The failed page leaves the one post already shown in place.
            assertEquals(1, posts.data.size)

            // pull starts a pull-to-refresh on the list and returns its refresh view; the refresh
            // request fails like the page before it.
            val spinner = pull(list)
            assertTrue(TestSupport.idleUntil { backend.requests("$A/GetDynamicList").size == 3 })
            // A failed refresh must still stop the spinner.
            assertTrue(TestSupport.idleUntil(2000) { !spinner.isRefreshing })
        }
    }

    @Test
    @Config(shadows = [SourceThread::class])
    fun aCaseVideoIsOpenedOffTheMainThreadAndAnAddressThatFailsLeavesTheScreenUp() {
        TestSupport.backend().use { backend ->
            val crashes = ArrayList<Throwable>()
            val before = Thread.getDefaultUncaughtExceptionHandler()
            // Errors on background threads do not fail the test by themselves, so they are
            // collected here and checked below; the previous handler is restored in finally.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
            try {
                // The video is given under the key VIDeos, with pictures empty.
                backend.reply("$A/CaseInfoInfo", """{"Message":$ok,"LogTitle":"森林婚礼","LogContent":"","Imgs":"","VIDeos":"v2.mp4"}""")
                open(CaseDetailActivity::class.java, Intent().putExtra("id", "k2").putExtra("fId", "f1"))
                assertTrue(TestSupport.idleUntil { SourceThread.openedOn != null })
                // The video address is opened off the main thread.
                assertNotSame(Looper.getMainLooper().thread, SourceThread.openedOn)

                // Cleared so the wait below sees only the second screen's open.
                SourceThread.openedOn = null
                // The shadow matches on address and headers, so opening gone.mp4 with no headers
                // throws.
                ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("gone.mp4", HashMap()), RuntimeException("setDataSource failed"))
                backend.reply("$A/CaseInfoInfo", """{"Message":$ok,"LogTitle":"湖边婚礼","LogContent":"","Imgs":"","VIDeos":"gone.mp4"}""")
                val video = open(CaseDetailActivity::class.java, Intent().putExtra("id", "k3").putExtra("fId", "f1"))
                assertTrue(TestSupport.idleUntil { SourceThread.openedOn != null })
                TestSupport.idleUntil(300)
                // The failing open crashed no thread, and the screen still shows the case title.
                assertEquals(emptyList<Throwable>(), crashes)
                assertEquals("湖边婚礼", video.findViewById<TextView>(R.id.tv_title).text.toString())
            } finally {
                Thread.setDefaultUncaughtExceptionHandler(before)
            }
        }
    }

    @Test
    fun merchantPageShowsTheMerchantAndItsThreeTabs() {
        TestSupport.backend().use { backend ->
            val page = openMerchant(backend)
            // The info request names the merchant by the fId extra.
            assertEquals("f1", backend.await("$A/GetFacilitatorInfo", 1000)!!.field("Id"))
            val shown = TestSupport.texts(page.window.decorView)
            // The address is shown with its 地址： prefix and the rate as a percentage, along with
            // the three tab titles.
            assertTrue(shown.toString(), shown.containsAll(listOf("喜事婚庆", "地址：天河路1号", "5%", "案例", "动态", "优惠")))
            page.findViewById<View>(R.id.img_close).performClick()
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun merchantCasesOpenACaseWithItsPicturesOrItsVideo() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/CaseInfoInfoList", """{"Message":$ok,"Data":[{"CaseID":"k1","CoverMap":""},{"CaseID":"k2","CoverMap":""}]}""")
            val page = openMerchant(backend)
            val cases = rows(tab<BusinessCaseFragment>(page))
            assertTrue(TestSupport.idleUntil { cases.adapter!!.itemCount == 2 })
            assertEquals("f1", backend.await("$A/CaseInfoInfoList", 1000)!!.field("FacilitatorId"))

            row(cases, 0).performClick()
            val intent = started(page, CaseDetailActivity::class.java)
            // The case page is started with the case id and the merchant id.
            assertEquals(listOf("k1", "f1"), listOf("id", "fId").map { intent.getStringExtra(it) })
            // Imgs is a comma-separated list, so two pictures are expected; the video key here is
            // spelled vIDeos and is empty.
            backend.reply("$A/CaseInfoInfo", """{"Message":$ok,"LogTitle":"海边婚礼","LogContent":"蓝色主题","Imgs":"i1,i2","vIDeos":""}""")
            val detail = open(CaseDetailActivity::class.java, intent)
            val pictures = detail.findViewById<RecyclerView>(R.id.recycler)
            assertTrue(TestSupport.idleUntil { pictures.adapter!!.itemCount == 2 })
            val sent = backend.requests("$A/CaseInfoInfo").last()
            assertEquals(listOf("f1", "k1"), listOf("FacilitatorId", "CaseId").map { sent.field(it) })
            assertEquals("海边婚礼", detail.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals("蓝色主题", detail.findViewById<TextView>(R.id.info).text.toString())
            // A case with pictures hides the video area.
            assertEquals(View.GONE, detail.findViewById<View>(R.id.video_layout).visibility)

            // a case without pictures plays its video
            backend.reply("$A/CaseInfoInfo", """{"Message":$ok,"LogTitle":"森林婚礼","LogContent":"","Imgs":"","vIDeos":"v2.mp4"}""")
            // No pictures but a video: the video area is shown.
            val video = open(CaseDetailActivity::class.java, Intent().putExtra("id", "k2").putExtra("fId", "f1"))
            assertTrue(TestSupport.idleUntil { video.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() })
            assertEquals(View.VISIBLE, video.findViewById<View>(R.id.video_layout).visibility)

            // A refused case request shows the server's Inform as a toast.
            backend.reply("$A/CaseInfoInfo", """{"Message":{"Code":"500","Inform":"案例已删除"}}""")
            open(CaseDetailActivity::class.java, intent)
            assertTrue(TestSupport.idleUntil { toast() == "案例已删除" })
        }
    }

    @Test
    fun merchantPostsAreTheMerchantUsersPostsAndOneOpensItsPage() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/GetDynamicList", onePost(total = 1))
            val page = openMerchant(backend)
            val posts = rows(tab<BusinessDynamicFragment>(page))
            assertTrue(TestSupport.idleUntil { (posts.adapter as BaseQuickAdapter<*, *>).data.size == 1 })
            val sent = backend.await("$A/GetDynamicList", 1000)!!
            // The posts are fetched for the merchant's user (the fUserId extra), with file type 0
            // and page 1.
            assertEquals(listOf("00000000-0000-0000-0000-000000000000", "uf1", "0", "1"),
                    listOf("UserId", "GetUserId", "GetFileType", "PageIndex").map { sent.field(it) })
            assertEquals(listOf("喜事婚庆", "新案例上线"), TestSupport.texts(row(posts, 0)))

            row(posts, 0).performClick()
            val intent = started(page, DynamicActivity::class.java)
            // The post screen gets type 1 and the whole post object as a Serializable extra.
            assertEquals(1, intent.getIntExtra("type", -1))
            assertEquals("d1", (intent.getSerializableExtra("data") as DynamicData.DataList).dynamicID)
        }
    }

    @Test
    fun merchantDiscountsOpenTheirPicturesAndReportFailures() {
        TestSupport.backend().use { backend ->
            val discounts = "$A/GetFacilitatorBasicPreferences"
            backend.reply(discounts, """{"Message":{"Code":200,"Inform":""},"Data":[{"Id":"y1","Discount":"9折","Caption":"c1.jpg"},{"Id":"y2","Discount":"送婚车","Caption":"c2.jpg"}]}""")
            val page = openMerchant(backend)
            page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
            val fragment = tab<BusinessDiscountFragment>(page)
            val list = rows(fragment)
            assertTrue(TestSupport.idleUntil { list.adapter!!.itemCount == 2 })
            assertEquals("f1", backend.await(discounts, 1000)!!.field("FacilitatorId"))
            // The second discount is clicked, so the picture viewer opens on index 1 of the list
            // holding every discount's Caption.
            row(list, 1).performClick()
            val intent = started(page, PhotoActivity::class.java)
            assertEquals(listOf("c1.jpg", "c2.jpg"), intent.getStringArrayListExtra("imgs"))
            assertEquals(1, intent.getIntExtra("now", -1))

            // A refusal shows its Inform; the 404 below shows the network-error message with the
            // status code.
            backend.reply(discounts, """{"Message":{"Code":500,"Inform":"暂无优惠"},"Data":[]}""")
            open(BusinessDetailActivity::class.java, Intent().putExtra("fId", "f1").putExtra("fUserId", "uf1").putExtra("rate", "5"))
            assertTrue(TestSupport.idleUntil { toast() == "暂无优惠" })
            backend.reply(discounts, 404, "")
            open(BusinessDetailActivity::class.java, Intent().putExtra("fId", "f1").putExtra("fUserId", "uf1").putExtra("rate", "5"))
            assertTrue(TestSupport.idleUntil { toast() == "网络错误(404)" })
        }
    }

    @Test
    fun callingTheMerchantAsksFirstAndCustomerServiceDialsItsNumbers() {
        TestSupport.backend().use { backend ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
            val page = openMerchant(backend)
            page.findViewById<View>(R.id.ib_call_phone).performClick()
            TestSupport.idleUntil(300)
            var dialog = ShadowDialog.getLatestDialog()
            assertTrue(TestSupport.texts(dialog.window!!.decorView).containsAll(listOf("是否联系商家？", "确定", "取消")))
            // Cancelling closes the dialog without starting a call.
            dialog.findViewById<View>(R.id.btn_negative).performClick()
            assertFalse(dialog.isShowing)
            assertNull(shadowOf(page).nextStartedActivity)

            page.findViewById<View>(R.id.ib_call_phone).performClick()
            TestSupport.idleUntil(300)
            dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(R.id.btn_positive).performClick()
            val call = shadowOf(page).nextStartedActivity
            // Confirming dials the merchant's own phone from its info reply with ACTION_CALL.
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals("tel:02088886666", call.dataString)

            page.findViewById<View>(R.id.btn_service).performClick()
            // The customer-service screen is opened with the intent the merchant page started; its
            // two icons dial fixed numbers.
            val service = open(ServiceActivity::class.java, started(page, ServiceActivity::class.java))
            service.findViewById<View>(R.id.iv_phone).performClick()
            assertEquals("tel:13000000000", shadowOf(service).nextStartedActivity.dataString)
            service.findViewById<View>(R.id.iv_call_number).performClick()
            assertEquals("tel:020000000000", shadowOf(service).nextStartedActivity.dataString)
            service.findViewById<View>(R.id.back).performClick()
            assertTrue(service.isFinishing)
        }
    }

    @Test
    fun bookingABanquetNeedsALoginChecksEachFieldThenSendsTheBooking() {
        TestSupport.backend().use { backend ->
            val page = openMerchant(backend)
            page.findViewById<View>(R.id.btn_book).performClick()
            // A booking without a login goes to the login screen first.
            started(page, LoginCodeActivity::class.java)

            SpUtils.putString(page, "userId", "u1")
            page.findViewById<View>(R.id.btn_book).performClick()
            TestSupport.idleUntil(300)
            // The booking form is a DialogFragment found by its tag in the page's fragment
            // manager.
            val dialog: Dialog = (page.supportFragmentManager.findFragmentByTag("WeddingBookDialogFragment") as DialogFragment).requireDialog()
            fun field(id: Int) = dialog.findViewById<TextView>(id)
            fun submit(expected: String) {
                // Clearing old toasts makes each check read only the toast from its own submit.
                ShadowToast.reset()
                field(R.id.btn_diag_commit).performClick()
                assertEquals(expected, toast())
            }
            submit("请输入姓名")
            field(R.id.et_sign_name).text = "李四"
            submit("请输入电话")
            field(R.id.et_sign_tel).text = "+8613800138000"
            // A number with a country prefix is refused; only 11 plain digits pass.
            submit("请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号")
            field(R.id.et_sign_tel).text = "19900138000"
            submit("请选择婚期")
            field(R.id.et_chose_date).performClick()
            TestSupport.idleUntil(300)
            // Confirming the date dialog as opened picks today, which the field then shows as the
            // today text.
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
            TestSupport.idleUntil(300)
            val date = today
            assertEquals(date, field(R.id.et_chose_date).text.toString())
            submit("请输入桌数")
            field(R.id.et_sign_num).text = "30"
            submit("请输入餐标")
            field(R.id.et_sign_meal).text = "2888"

            val reserve = "$A/AddOtherReserve"
            // A refused booking shows the server's message and keeps the dialog open for another
            // try.
            backend.reply(reserve, """{"Message":{"Code":"500","Inform":"商家暂停接单"}}""")
            field(R.id.btn_diag_commit).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "商家暂停接单" })
            assertTrue(dialog.isShowing)
            backend.reply(reserve, """{"Message":$ok}""")
            field(R.id.btn_diag_commit).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "预定信息提交成功" })
            assertFalse(dialog.isShowing)
            // The booking carries the logged-in user, the typed fields, the date exactly as shown,
            // and the merchant's fId extra as FacId.
            assertEquals(listOf("u1", "李四", "19900138000", date, "30", "2888", "f1"),
                    listOf("UserId", "Name", "Phone", "WeddingDate", "TableNumber", "MealMoney", "FacId").map { backend.requests(reserve).last().field(it) })

            // the close icon leaves without sending
            page.findViewById<View>(R.id.btn_book).performClick()
            TestSupport.idleUntil(300)
            val again = (page.supportFragmentManager.findFragmentByTag("WeddingBookDialogFragment") as DialogFragment).requireDialog()
            // The close icon dismisses a fresh form, and no third booking is sent.
            again.findViewById<View>(R.id.iv_delete).performClick()
            TestSupport.idleUntil(300)
            assertFalse(again.isShowing)
            assertEquals(2, backend.requests(reserve).size)
        }
    }
}

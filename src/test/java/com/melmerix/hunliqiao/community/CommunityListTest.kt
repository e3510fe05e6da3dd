/*
 * Checks the community post lists, curated articles, the user's own posts and the coupon circle
 * against a backend object. Its replies are queued by endpoint name under /api/HQOAApi, and its
 * recorded requests are read back as form fields. Fragments are either hosted alone in a bare
 * AppCompatActivity through host or reached through MainActivity's bottom bar. Their
 * MyLoadRecyclerView is then found by id. idleUntil is used in two ways: with a condition, whose
 * result is asserted, and with a plain number, to let pending work finish before a check. posts
 * builds list pages whose texts and like counts follow from the post numbers, so every expected
 * value can be worked out from the range a test asks for.
 */
package com.melmerix.hunliqiao.community

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.TestSupport.idleUntil
import com.melmerix.hunliqiao.TestSupport.texts
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.community.NewArticleActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyDynamicActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyQuanActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.activities.scan.ScanCodeActivity
import com.melmerix.hunliqiao.ui.fragments.community.CarefullyChosenFragment
import com.melmerix.hunliqiao.ui.fragments.community.DynamicAllFragment
import com.melmerix.hunliqiao.ui.fragments.community.DynamicFollowFragment
import com.melmerix.hunliqiao.ui.fragments.community.DynamicFragment
import com.melmerix.hunliqiao.ui.fragments.home.CommunityFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** C1, C2, C3 (lists), C10, C13, C14: the community lists, curated articles, my posts and my coupon circle. */
@RunWith(RobolectricTestRunner::class)
class CommunityListTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * api and sent prefix the same path that reply and requests use. So api("X", json) and
     * reply("/api/HQOAApi/X", 404, "") queue answers for the same endpoint, and
     * failedPageIsAskedAgain relies on this.
     */
    private fun BackendStandIn.api(name: String, json: String) = reply("/api/HQOAApi/$name", json)

    private fun BackendStandIn.sent(name: String) = requests("/api/HQOAApi/$name")

    /**
     * Logging in only stores userId u1 in SpUtils. Screens read it when they build a request, so
     * it must run before the screen opens for the first request to carry u1.
     */
    private fun login() = SpUtils.putString(app, "userId", "u1")

    /**
     * setup() drives the bare activity to resumed, and commitNow adds the fragment into the
     * content view at once. When this returns, the fragment's view exists and it has started
     * loading its first page.
     */
    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun list(fragment: Fragment): MyLoadRecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    /**
     * The short wait lets the list lay out after its data changes.
     * findViewHolderForAdapterPosition gives null for a row that isn't bound, and the !! then
     * throws, so only rows on screen can be read.
     */
    private fun row(list: MyLoadRecyclerView, position: Int): View {
        idleUntil(100)
        return list.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * tv_comment in these rows holds the like count. posts gives post N a count of N+2, so row 0
     * of a page starting at 1 shows 3.
     */
    private fun likeCount(list: MyLoadRecyclerView, position: Int) =
            row(list, position).findViewById<android.widget.TextView>(R.id.tv_comment).text.toString()

    @Test
    fun c1_communityTabShowsAllPostsAndPagesOnScroll() {
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", posts(1..6, total = 8))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The community tab is found by type after position 4 is selected. Each single() below
            // fails if the fragment nesting changes.
            main.findViewById<BottomBar>(R.id.bottomBar).selectTabAtPosition(4)
            val community = main.supportFragmentManager.fragments.filterIsInstance<CommunityFragment>().single()
            val all = community.childFragmentManager.fragments.filterIsInstance<DynamicFragment>().single()
                    .childFragmentManager.fragments.filterIsInstance<DynamicAllFragment>().single()
            val list = list(all)
            assertTrue(idleUntil { list.adapter!!.itemCount == 6 })
            assertTrue(texts(community.requireView()).containsAll(listOf("动态", "精选", "全部", "关注")))
            assertTrue(texts(row(list, 0)).containsAll(listOf("说帖1", "帖1", "3")))
            val first = backend.sent("GetDynamicList").single()
            // No login() runs in this test, so both user fields go out as ZERO. The first page
            // asks for index 1 with 20 per page.
            assertEquals(mapOf("UserId" to ZERO, "GetUserId" to ZERO, "GetFileType" to "0", "PageIndex" to "1", "PageCount" to "20"), first.fields)

            // Posts 7 and 8, with a total of 8, complete the list when the scroll reaches the end.
            backend.api("GetDynamicList", posts(7..8, total = 8))
            list.recyclerView.scrollBy(0, 10000)
            assertTrue(idleUntil { list.adapter!!.itemCount == 8 })
            assertEquals("2", backend.sent("GetDynamicList").last().field("PageIndex"))
            // All 8 are shown: scrolling on asks for no further page.
            list.recyclerView.scrollBy(0, 10000)
            idleUntil(300)
            // Exactly two requests were sent: the first page and page 2.
            assertEquals(2, backend.sent("GetDynamicList").size)
        }
    }

    /** A next page that fails keeps the rows shown, and the next scroll asks for that page again. */
    private fun failedPageIsAskedAgain(backend: BackendStandIn, name: String, list: MyLoadRecyclerView) {
        // Precondition: the list shows 6 of 8 posts after one request. The failing fetch is
        // therefore request 2, and it must not clear the six rows already shown.
        backend.reply("/api/HQOAApi/$name", 404, "")
        list.recyclerView.scrollBy(0, 10000)
        assertTrue(idleUntil { backend.sent(name).size == 2 })
        idleUntil(300)
        assertEquals(6, list.adapter!!.itemCount)
        backend.api(name, posts(7..8, total = 8))
        // Scrolling up and then down again lets the list reach its end once more. The retry asks
        // for page 2 again, so the page indexes run 1, 2, 2.
        list.recyclerView.scrollBy(0, -10000)
        list.recyclerView.scrollBy(0, 10000)
        assertTrue(idleUntil { list.adapter!!.itemCount == 8 })
        assertEquals(listOf("1", "2", "2"), backend.sent(name).map { it.field("PageIndex") })
    }

    @Test
    fun c1_failedPageKeepsTheListAndIsAskedAgain() {
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", posts(1..6, total = 8))
            // Hosted alone, DynamicAllFragment loads its first page without MainActivity.
            val all = DynamicAllFragment()
            host(all)
            val list = list(all)
            assertTrue(idleUntil { list.adapter!!.itemCount == 6 })
            failedPageIsAskedAgain(backend, "GetDynamicList", list)
        }
    }

    @Test
    fun c2_failedLikeOrPageKeepsTheFollowList() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetFollowDynamicList", posts(1..6, total = 8))
            val follow = DynamicFollowFragment()
            host(follow)
            val list = list(follow)
            assertTrue(idleUntil { list.adapter!!.itemCount == 6 })
            // No answer to a like: the row stays as it was.
            row(list, 0).findViewById<View>(R.id.iv_like).performClick()
            // No AddDelGivethumb reply is queued in this test. After the request is seen and
            // pending work has run, the count still reads 3.
            assertTrue(idleUntil { backend.sent("AddDelGivethumb").isNotEmpty() })
            idleUntil(300)
            assertEquals("3", likeCount(list, 0))
            failedPageIsAskedAgain(backend, "GetFollowDynamicList", list)
        }
    }

    @Test
    fun c2_followTabShowsPostsOfFollowedUsersAndOpensOne() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetFollowDynamicList", posts(1..2, video = 2))
            val dynamic = DynamicFragment()
            val activity = host(dynamic)
            // Tapping rb_type_follow shows the follow child and hides the all child. The wait lets
            // the fragment change finish before the child is looked up by type.
            dynamic.requireView().findViewById<View>(R.id.rb_type_follow).performClick()
            idleUntil(100)
            val follow = dynamic.childFragmentManager.fragments.filterIsInstance<DynamicFollowFragment>().single()
            val list = list(follow)
            assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
            assertTrue(dynamic.childFragmentManager.fragments.filterIsInstance<DynamicAllFragment>().single().isHidden)
            // Unlike GetDynamicList, the follow list request has no GetUserId field, and UserId is
            // the logged-in u1.
            assertEquals(mapOf("UserId" to "u1", "GetFileType" to "0", "PageIndex" to "1", "PageCount" to "20"),
                    backend.sent("GetFollowDynamicList").single().fields)
            assertTrue(texts(row(list, 1)).containsAll(listOf("说帖2", "帖2", "4")))
            assertEquals(View.VISIBLE, row(list, 1).findViewById<View>(R.id.iv_video_logo).visibility)
            assertEquals(View.GONE, row(list, 0).findViewById<View>(R.id.iv_video_logo).visibility)

            row(list, 1).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(DynamicActivity::class.java.name, opened.component!!.className)
            // The type extra carries the post's FileType, 2 for the video post, and data is the
            // whole row item passed as a Serializable.
            assertEquals(2, opened.getIntExtra("type", 0))
            assertEquals("d2", (opened.getSerializableExtra("data") as DynamicData.DataList).dynamicID)
        }
    }

    @Test
    fun c3_likeInListTogglesOnlyOnSuccessAndNeedsLogin() {
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", posts(1..1))
            val dynamic = DynamicFragment()
            val activity = host(dynamic)
            val list = list(dynamic.childFragmentManager.fragments.filterIsInstance<DynamicAllFragment>().single())
            assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
            // Logged out: the login screen opens and nothing is sent.
            row(list, 0).findViewById<View>(R.id.iv_like).performClick()
            assertEquals(LoginCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(backend.sent("AddDelGivethumb").isEmpty())

            login()
            // The reply Code is the string 200. Each answered like then moves the count by one.
            backend.api("AddDelGivethumb", """{"Message":{"Code":"200","Inform":""}}""")
            row(list, 0).findViewById<View>(R.id.iv_like).performClick()
            // A successful like raises the count from 3 to 4 and switches to the liked icon. The
            // next tap, also answered 200, brings it back to 3.
            assertTrue(idleUntil { likeCount(list, 0) == "4" })
            assertEquals(mapOf("DynamicId" to "d1", "GivethumberId" to "u1"), backend.sent("AddDelGivethumb").single().fields)
            assertEquals(R.mipmap.ic_app_new_like_2, shadowOf(row(list, 0).findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId)
            row(list, 0).findViewById<View>(R.id.iv_like).performClick()
            assertTrue(idleUntil { likeCount(list, 0) == "3" })

            // A refused like leaves the row as it was.
            backend.api("AddDelGivethumb", """{"Message":{"Code":"500","Inform":"失败"}}""")
            row(list, 0).findViewById<View>(R.id.iv_like).performClick()
            // The result of this wait isn't asserted. The extra wait lets the refused reply be
            // handled before the count is read.
            idleUntil(2000) { backend.sent("AddDelGivethumb").size == 3 }
            idleUntil(300)
            assertEquals("3", likeCount(list, 0))
        }
    }

    @Test
    fun c10_curatedTabsListArticlesAndOpenOne() {
        TestSupport.backend().use { backend ->
            backend.api("GetWeddingInformationList", """{"Message":{"Code":200,"Inform":""},"TotalCount":2,"Data":[
                {"WeddingInformationID":"w1","Title":"婚礼攻略"},{"WeddingInformationID":"w2","Title":"婚纱礼服"}]}""")
            backend.api("GetInformationArticleList", """{"Message":{"Code":200,"Inform":""},"TotalCount":1,"Data":[
                {"InformationArticleID":"a1","WeddingInformationID":"w1","Title":"十个布置小窍门","ShowImg":""}]}""")
            backend.api("GetInformationArticleInfo", """{"Message":{"Code":200,"Inform":""},"InformationArticleID":"a1",
                "Title":"十个布置小窍门","CreateTime":"2026-05-20","Content":"<p>先定主题色</p>"}""")
            val chosen = CarefullyChosenFragment()
            val activity = host(chosen)
            // One article list request is sent per category, carrying its id as
            // WeddingInformationId. Both categories get the same one-article reply.
            assertTrue(idleUntil { backend.sent("GetInformationArticleList").size == 2 })
            assertEquals(setOf("w1", "w2"), backend.sent("GetInformationArticleList").map { it.field("WeddingInformationId") }.toSet())
            // The child on show is the one that is resumed and has userVisibleHint set. Because
            // the replies are the same, either child lists a1.
            val child = chosen.childFragmentManager.fragments.first { it.isResumed && it.userVisibleHint }
            val list = list(child)
            assertTrue(idleUntil { list.adapter!!.itemCount == 1 })
            assertTrue(texts(chosen.requireView()).containsAll(listOf("婚礼攻略", "婚纱礼服", "十个布置小窍门")))

            row(list, 0).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(NewArticleActivity::class.java.name, opened.component!!.className)
            // Builds the article screen from the intent the list started, which is how the system
            // would open it.
            val article = Robolectric.buildActivity(NewArticleActivity::class.java, opened).setup().get()
            // The title is filled in only after GetInformationArticleInfo answers, so the test
            // waits for it.
            assertTrue(idleUntil { article.findViewById<android.widget.TextView>(R.id.tv_title).text == "十个布置小窍门" })
            assertEquals(mapOf("InformationArticleID" to "a1", "GetType" to "0"), backend.sent("GetInformationArticleInfo").single().fields)
            assertTrue(texts(article.window.decorView).contains("2026-05-20"))
        }
    }

    @Test
    fun c10_curatedErrorsShowTheServersMessage() {
        TestSupport.backend().use { backend ->
            backend.api("GetWeddingInformationList", """{"Message":{"Code":500,"Inform":"暂无分类"},"TotalCount":0,"Data":[]}""")
            host(CarefullyChosenFragment())
            // A refused category list toasts its Inform text.
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "暂无分类" })

            // The article: no reply is a network error; a refused one shows the server's message.
            val intent = android.content.Intent(app, NewArticleActivity::class.java).putExtra("news", "a1")
            // No article reply is queued yet, so this first opening toasts the network error text.
            Robolectric.buildActivity(NewArticleActivity::class.java, intent).setup()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "网络请求错误" })
            // A Code of 404 inside the body is a refusal, and its Inform is shown. This differs
            // from an HTTP 404 status.
            backend.api("GetInformationArticleInfo", """{"Message":{"Code":404,"Inform":"文章已下架"}}""")
            Robolectric.buildActivity(NewArticleActivity::class.java, intent).setup()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "文章已下架" })
        }
    }

    @Test
    fun c13_myPostsListsOwnPostsOrTheEmptyView() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", posts(1..2))
            val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
            val list = mine.findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            assertTrue(idleUntil { list.adapter!!.itemCount == 2 })
            // On the own-posts screen both UserId and GetUserId are the logged-in user, which is
            // how it limits the list to that user's own posts.
            assertEquals(mapOf("UserId" to "u1", "GetUserId" to "u1", "GetFileType" to "0", "PageIndex" to "1", "PageCount" to "20"),
                    backend.sent("GetDynamicList").single().fields)
            assertTrue(texts(row(list, 0)).containsAll(listOf("说帖1", "帖1")))

            // With TotalCount 0 and no Data, the list shows only its empty text.
            backend.api("GetDynamicList", """{"Message":{"Code":"200","Inform":""},"TotalCount":0,"Data":[]}""")
            val empty = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
            val emptyList = empty.findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            // A second MyDynamicActivity sends the second request. The test waits for it and then
            // for its reply to be shown.
            idleUntil(2000) { backend.sent("GetDynamicList").size == 2 }
            idleUntil(300)
            assertEquals(listOf("暂无数据"), texts(emptyList))
        }
    }

    @Test
    fun c13_failedPageKeepsMyPosts() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", posts(1..6, total = 8))
            val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
            val list = mine.findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            assertTrue(idleUntil { list.adapter!!.itemCount == 6 })
            failedPageIsAskedAgain(backend, "GetDynamicList", list)
        }
    }

    @Test
    fun c14_myCouponCircleShowsCountsAndBothLists() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetUserCouponDList", """{"Message":{"Code":"200","Inform":""},"Number":"5","PNumber":"3","VNumber":"2",
                "Result":[{"CouponCode":"QC001","Name":"婚纱照券","UserName":"王五","UserPhone":"13800000000","DestructionTime":"2026-05-01","DestructionArea":"城东店"}]}""")
            val quan = Robolectric.buildActivity(MyQuanActivity::class.java).setup().get()
            // The screen sends three requests, and the test waits until the code QC001 is on
            // screen.
            assertTrue(idleUntil { backend.sent("GetUserCouponDList").size == 3 && texts(quan.window.decorView).contains("QC001") })
            idleUntil(300)
            // Sorting makes the check independent of the order the three requests arrive in. Id
            // always carries the user, and Type is 0 once and 1 twice.
            assertEquals(listOf("u1:0", "u1:1", "u1:1"), backend.sent("GetUserCouponDList").map { it.field("Id") + ":" + it.field("Type") }.sorted())
            // Number fills both total fields, and PNumber and VNumber fill the other two.
            assertEquals(listOf("5", "5", "3", "2"), listOf(R.id.tv_total_num, R.id.tv_total_sub_num, R.id.tv_have_get, R.id.tv_have_verify)
                    .map { quan.findViewById<android.widget.TextView>(it).text.toString() })
            val shown = texts(quan.window.decorView)
            assertTrue(shown.containsAll(listOf("已验证", "未验证", "婚纱照券", "消费人：王五  13800000000", "验证门店：城东店", "王五", "13800000000")))

            quan.findViewById<View>(R.id.btn_scan).performClick()
            val scan = shadowOf(quan).nextStartedActivity
            assertEquals(ScanCodeActivity::class.java.name, scan.component!!.className)
            // The scanner is started with the type extra 1.
            assertEquals(1, scan.getIntExtra("type", 0))
        }
    }

    @Test
    fun c14_couponListsToastRefusalsAndFailures() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetUserCouponDList", """{"Message":{"Code":"500","Inform":"查询失败"}}""")
            Robolectric.buildActivity(MyQuanActivity::class.java).setup()
            // Toast counts add up across the whole test. The refused replies give two toasts, and
            // the latest one carries the Inform text.
            assertTrue(idleUntil { ShadowToast.shownToastCount() == 2 })
            assertEquals("查询失败", ShadowToast.getTextOfLatestToast())
        }
        // The second backend has nothing queued. This opening adds two more toasts, bringing the
        // total to 4, and the latest is the generic failure text.
        TestSupport.backend().use { backend ->
            Robolectric.buildActivity(MyQuanActivity::class.java).setup()
            assertTrue(idleUntil { ShadowToast.shownToastCount() == 4 })
            assertEquals("获取详情失败", ShadowToast.getTextOfLatestToast())
            // A new backend records only its own requests, so only the three from the second
            // opening appear here.
            assertEquals(3, backend.sent("GetUserCouponDList").size)
        }
    }

    companion object {
        /**
         * Expected as UserId and GetUserId in c1, where login() isn't called.
         */
        const val ZERO = "00000000-0000-0000-0000-000000000000"

        /** A page of posts named 帖N (content 说帖N, like count N+2, not liked); post [video] is a video. */
        fun posts(range: IntRange, total: Int = range.count(), video: Int = -1) =
                """{"Message":{"Code":"200","Inform":""},"TotalCount":$total,"Data":[""" + range.joinToString(",") {
                    """{"DynamicID":"d$it","ObjectId":"u$it","DynamicerName":"帖$it","DynamicerHeadportrait":"","Content":"说帖$it",
                    "CoverImg":"","FileId":"","FileType":${if (it == video) 2 else 1},"GivethumbCount":${it + 2},"State":0}"""
                } + "]}"
    }
}

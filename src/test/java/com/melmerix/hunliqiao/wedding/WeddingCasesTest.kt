package com.melmerix.hunliqiao.wedding

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.toast
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.WebProActivity
import com.melmerix.hunliqiao.ui.fragments.home.WeddingFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.CaseFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.ProjectBeanFragment
import com.roughike.bottombar.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The 方案 page of the wedding tab (W1-W3): case categories, their lists, the type filter and favourites. */
@RunWith(RobolectricTestRunner::class)
class WeddingCasesTest : WeddingScreens() {

    private val list = "$A/GetMaterialListByApp"
    private val fav = "$A/AddOrCancelFav"
    /**
     * Builds one list row in the server's shape. SourceType is always 2 here, which the first test
     * expects to reach WebProActivity and the detail request. mine sets IsMyMaterial, which
     * decides whether the row shows 收藏 or 已收藏.
     */
    private fun row(id: String, title: String, content: String, type: Int, mine: Boolean) =
            """{"Id":"$id","Title":"$title","Content":"$content","File":"","Type":$type,"SourceType":2,"IsMyMaterial":$mine}"""

    /**
     * Wraps rows in a successful answer. total is the server's full count, not the number of rows
     * given, so page(25, 20 rows) is what lets the last test ask for a second page.
     */
    private fun page(total: Int, vararg rows: String) =
            """{"Message":{"Code":200,"Inform":""},"Total":$total,"Result":[${rows.joinToString(",")}]}"""

    /** MainActivity on bottom tab 1 with the category tabs t1 婚礼布置 / t2 婚礼跟拍; the list of t1. */
    private fun openCases(backend: BackendStandIn): Pair<MainActivity, ProjectBeanFragment> {
        // Must be queued before MainActivity opens, because the category pages are built from this
        // reply; the wait for two child fragments below relies on there being exactly these two
        // categories.
        backend.reply("$A/GetMaterialTitleByApp",
                """{"Message":{"Code":200,"Inform":""},"Result":[{"Id":"t1","Name":"婚礼布置"},{"Id":"t2","Name":"婚礼跟拍"}]}""")
        val main = open(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        // Index 1 of the bottom bar is the wedding tab, whose WeddingFragment hosts CaseFragment
        // and its category pages.
        main.findViewById<BottomBar>(R.id.bottomBar).getChildAt(1).performClick()
        val wedding = main.supportFragmentManager.fragments.first { it is WeddingFragment }
        val cases = wedding.childFragmentManager.fragments.first { it is CaseFragment }
        // The category fragments appear only after the title reply is handled, so this waits for
        // both before picking the one whose type argument is t1.
        TestSupport.idleUntil { cases.childFragmentManager.fragments.size == 2 }
        val first = cases.childFragmentManager.fragments.map { it as ProjectBeanFragment }
                .first { it.requireArguments().getString("type") == "t1" }
        return main to first
    }

    /**
     * The fragment's root is the MyLoadRecyclerView; its inner recyclerView holds the adapter and
     * the rows.
     */
    private fun rows(fragment: ProjectBeanFragment): RecyclerView =
            (fragment.requireView() as com.melmerix.hunliqiao.widget.MyLoadRecyclerView).recyclerView

    @Test
    fun casesTabListsTheFirstCategoryAndARowOpensTheCasePage() {
        TestSupport.backend().use { backend ->
            backend.reply(list, page(1, row("c1", "森系草坪婚礼", "草坪", 1, false)))
            val (main, cases) = openCases(backend)
            val rv = rows(cases)
            // Wrapping idleUntil in assertTrue turns a timed-out wait into a failure; bare calls,
            // as in openCases, only wait.
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 1 })
            val sent = backend.await(list, 1000)!!
            // The first load asks for category t1 with no type filter (empty TypeId), page 1 and
            // 20 rows per page.
            assertEquals(listOf("t1", "", "1", "20"), listOf("TitleId", "TypeId", "PageIndex", "PageSize").map { sent.field(it) })
            val item = row(rv, 0)
            // Texts in view order: the title, the label 收藏 because IsMyMaterial is false, and the
            // content.
            assertEquals(listOf("森系草坪婚礼", "收藏", "草坪"), TestSupport.texts(item))
            // The row was sent with Type 1, and for that type the video marker is expected to be
            // visible.
            assertEquals(View.VISIBLE, item.findViewById<View>(R.id.img_video).visibility)
            // The page must show both the fixed top tabs and the two category names taken from the
            // title reply.
            val tabs = TestSupport.texts(main.supportFragmentManager.fragments.first { it is WeddingFragment }.requireView())
            assertTrue(tabs.containsAll(listOf("方案", "套餐", "商家", "婚礼布置", "婚礼跟拍")))

            item.performClick()
            // Robolectric records the intent instead of starting the activity, so it is read from
            // the shadow and launched by hand below.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(WebProActivity::class.java.name, intent.component!!.className)
            assertEquals("c1", intent.getStringExtra("id"))
            // The row's Id, Type and SourceType are passed on unchanged as extras.
            assertEquals(1, intent.getIntExtra("type", -1))
            assertEquals(2, intent.getIntExtra("sourceType", -1))

            backend.reply("$A/GetMaterialDetailforPlatByApp",
                    """{"Message":{"Code":200,"Inform":""},"Result":{"Id":"c1","Title":"森系草坪婚礼","Content":"<p>户外</p>","CreateTime":"2020-05-01","DetailImgsUrl":"","FileUrl":""}}""")
            // WebProActivity is built from the captured intent, so its detail request carries the
            // row's values; the detail reply is queued before setup because setup starts that
            // request.
            val page = Robolectric.buildActivity(WebProActivity::class.java, intent).setup().get()
            assertTrue(TestSupport.idleUntil { page.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() })
            assertEquals("森系草坪婚礼", page.findViewById<TextView>(R.id.tv_title).text.toString())
            assertEquals("2020-05-01", page.findViewById<TextView>(R.id.tv_time).text.toString())
            // The SourceType extra 2 comes back as the detail request's SourceType field.
            assertEquals("2", backend.await("$A/GetMaterialDetailforPlatByApp", 1000)!!.field("SourceType"))
        }
    }

    @Test
    fun filterPicksATypeAndReloadsOnlyTheShownCategory() {
        TestSupport.backend().use { backend ->
            backend.reply(list, page(1, row("c1", "森系草坪婚礼", "", 0, false)))
            backend.reply("$A/GetMaterialTypeByApp",
                    """{"Message":{"Code":200,"Inform":""},"Result":[{"Id":"ty1","Name":"户外"},{"Id":"ty2","Name":"室内"}]}""")
            val (main, cases) = openCases(backend)
            TestSupport.idleUntil { rows(cases).adapter!!.itemCount == 1 }
            // Counts the list requests so far, so only the reloads caused by choosing a type are
            // checked below.
            val before = backend.requests(list).size

            main.findViewById<View>(R.id.btn_filter).performClick()
            // Opening the filter fetches the types of the category on screen, sending its id t1.
            assertEquals("t1", backend.await("$A/GetMaterialTypeByApp", 5000)!!.field("Id"))
            // The type choices are shown in a PopupWindow, found through the application shadow's
            // latest popup.
            TestSupport.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow != null }
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val types = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
            TestSupport.idleUntil(2000) { types.childCount == 2 }
            assertEquals(listOf("户外", "室内"), TestSupport.texts(types))

            // Queued before the click, so the reload that follows choosing a type gets this new
            // row.
            backend.reply(list, page(1, row("c2", "户外花园", "", 0, false)))
            // Index 1 picks 室内, whose Id is ty2.
            types.getChildAt(1).performClick()
            assertTrue(TestSupport.idleUntil { TestSupport.texts(row(rows(cases), 0)).contains("户外花园") })
            assertFalse(popup.isShowing)
            val reloads = backend.requests(list).drop(before)
            assertTrue(reloads.isNotEmpty())
            // Every reload since the click is for t1, ty2, page 1. Choosing a type restarts at the
            // first page, and no list request is made for category t2.
            assertEquals(setOf("t1|ty2|1"), reloads.map { "${it.field("TitleId")}|${it.field("TypeId")}|${it.field("PageIndex")}" }.toSet())
        }
    }

    @Test
    fun favouriteAddsAtOnceAndRemovesOnlyAfterConfirming() {
        TestSupport.backend().use { backend ->
            SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", "u1")
            backend.reply(list, page(1, row("c1", "森系草坪婚礼", "", 0, false)))
            // This reply's Code is the string "200", unlike the list's number, and the test still
            // expects it to count as success.
            backend.reply(fav, """{"Message":{"Code":"200","Inform":""}}""")
            val (main, cases) = openCases(backend)
            val rv = rows(cases)
            TestSupport.idleUntil { rv.adapter!!.itemCount == 1 }

            // Queued before the click, because a successful add reloads the list, and this answer
            // marks c1 as the user's own.
            backend.reply(list, page(1, row("c1", "森系草坪婚礼", "", 0, true)))
            row(rv, 0).findViewById<View>(R.id.tv_have_collect).performClick()
            val added = backend.await(fav, 5000)!!
            // Adding sends Type 0, with the row's category t1 as PId.
            assertEquals(listOf("u1", "c1", "t1", "0"), listOf("UserId", "Id", "PId", "Type").map { added.field(it) })
            assertTrue(TestSupport.idleUntil { toast() == "收藏成功" })
            // the list reloads, and the case now shows as a favourite
            assertTrue(TestSupport.idleUntil { TestSupport.texts(row(rv, 0)).contains("已收藏") })
            // texts is matched by whole elements, so this shows the label became 已收藏 and the plain
            // 收藏 is gone.
            assertFalse(TestSupport.texts(row(rv, 0)).contains("收藏"))

            // On a row that is already a favourite, this area opens a confirmation dialog instead
            // of sending a request at once.
            row(rv, 0).findViewById<View>(R.id.item_project_grade).performClick()
            TestSupport.idleUntil(500)
            var dialog = ShadowDialog.getLatestDialog() as Dialog
            assertTrue(dialog.isShowing)
            assertTrue(TestSupport.texts(dialog.window!!.decorView).containsAll(listOf("确认取消收藏？", "取消收藏", "我再想想")))
            // The negative button only closes the dialog; the favourite request count stays at the
            // one add.
            dialog.findViewById<View>(R.id.btn_negative).performClick()
            TestSupport.idleUntil(300)
            assertFalse(dialog.isShowing)
            assertEquals(1, backend.requests(fav).size)

            // asked again: the same dialog comes back, and confirming removes the favourite
            row(rv, 0).findViewById<View>(R.id.item_project_grade).performClick()
            TestSupport.idleUntil(500)
            dialog = ShadowDialog.getLatestDialog() as Dialog
            assertTrue(dialog.isShowing)
            // Confirming sends the second favourite request, with Type 1 for removal.
            dialog.findViewById<View>(R.id.btn_positive).performClick()
            assertTrue(TestSupport.idleUntil { backend.requests(fav).size == 2 })
            assertEquals(listOf("c1", "t1", "1"), listOf("Id", "PId", "Type").map { backend.requests(fav)[1].field(it) })
            assertTrue(TestSupport.idleUntil { toast() == "取消收藏成功" })
        }
    }

    @Test
    fun caseListAndFavouriteReportServerAnswersAndFailures() {
        TestSupport.backend().use { backend ->
            backend.reply(list, """{"Message":{"Code":500,"Inform":"服务繁忙"},"Total":0,"Result":[]}""")
            val (_, cases) = openCases(backend)
            assertTrue(TestSupport.idleUntil { toast() == "服务繁忙" })

            // an empty category says so
            backend.reply(list, page(0))
            // refresh asks again for the first page and picks up whatever reply is queued at that
            // moment.
            cases.refresh()
            val empty = cases.requireView() as ViewGroup
            assertTrue(TestSupport.idleUntil { TestSupport.texts(empty).contains("暂无数据") })

            // more pages than one: scrolling to the end asks for page 2 and appends it
            backend.reply(list, page(25, *Array(20) { row("c$it", "案例$it", "", 0, false) }))
            cases.refresh()
            val rv = rows(cases)
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 20 })
            backend.reply(list, page(25, *Array(5) { row("d$it", "更多$it", "", 0, false) }))
            // Scrolling far past the end lays out the last row, which triggers load-more.
            rv.scrollBy(0, 100000)
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 25 })
            assertEquals("2", backend.requests(list).last().field("PageIndex"))

            // A refused favourite (Code "500") shows its Inform text.
            backend.reply(fav, """{"Message":{"Code":"500","Inform":"收藏失败"}}""")
            rv.scrollToPosition(0)
            row(rv, 0).findViewById<View>(R.id.tv_have_collect).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "收藏失败" })

            // no answer from the server
            backend.reply(fav, 404, "")
            row(rv, 0).findViewById<View>(R.id.tv_have_collect).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "网络请求错误" })
            backend.reply(list, 404, "")
            // Clears the toasts recorded so far, so the identical 网络请求错误 toast from the favourite
            // cannot satisfy the check after this refresh.
            ShadowToast.reset()
            cases.refresh()
            assertTrue(TestSupport.idleUntil { toast() == "网络请求错误" })
        }
    }
}

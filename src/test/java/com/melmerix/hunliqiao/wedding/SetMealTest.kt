/*
 * Drives the set-meal screens under Robolectric and checks both what they show and the requests
 * they send. Each test queues a canned JSON reply on a backend object for every endpoint it
 * expects to be called, and does so before the action that triggers the request. It then clicks
 * views or sets their text, and asserts on visible texts, started intents, toasts and the fields
 * of the requests sent. openCombo is the shared setup: it loads the set-meal page and waits until
 * everything on it has been bound. The userId stored in SpUtils decides whether login-gated
 * actions go ahead. Each backend is opened with use, so it is closed when the test ends.
 */
package com.melmerix.hunliqiao.wedding

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.toast
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.activities.wedding.ComboActivity
import com.melmerix.hunliqiao.ui.activities.wedding.ComboCommentActivity
import com.melmerix.hunliqiao.ui.activities.wedding.ComboVideoActivity
import com.melmerix.hunliqiao.ui.activities.wedding.SetMealPhotoActivity
import com.melmerix.hunliqiao.ui.activities.wedding.MaterielActivity
import com.melmerix.hunliqiao.ui.fragments.home.WeddingFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.SetMealFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.roughike.bottombar.BottomBar
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The 套餐 page of the wedding tab (W4-W9): set meals, a set meal's photos, videos, reviews and booking. */
@RunWith(RobolectricTestRunner::class)
class SetMealTest : WeddingScreens() {

    /** ComboActivity for set meal m1, with its details, 3 photos, 1 video case and 1 review by u2. */
    private fun openCombo(backend: BackendStandIn): ComboActivity {
        // Four replies are queued, one for each request the page makes: details, area photos,
        // video cases and reviews.
        backend.reply("$A/GetWeddingPackageInfo",
                """{"Message":$ok,"Data":{"Id":"m1","Name":"浪漫满屋","CoverMap":"","PresentPrice":"9999","Label":"鲜花,灯光"}}""")
        backend.reply("$A/GetWeddingPackageAreaImg",
                """{"Message":$ok,"ImgCount":3,"Data":[{"AreaId":"a1","AreaName":"主舞台","ImageData":[{"Image":"p1"},{"Image":"p2"},{"Image":"p3"}]}]}""")
        backend.reply("$A/GetWeddingPackageVideoCaseList",
                """{"Message":$ok,"Data":[{"Title":"草坪仪式","CoverMap":"","Video":"v1.mp4"}]}""")
        backend.reply("$A/GetWeddingPackageEvaluateList",
                """{"Message":$ok,"Data":[{"Id":"e1","PeopleId":"u2","Content":"很满意","PeopleName":"小王","PeopleOccupation":"新娘","CreateTime":"2020-05-01","PeopleImage":""}]}""")
        // The id extra is what the page later sends as Id or SchemeId, and the tests assert it as
        // m1.
        val combo = open(ComboActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ComboActivity::class.java).putExtra("id", "m1"))
        // All three conditions are needed, because the loads finish independently. The
        // parenthesised counts appear only after the photo and video replies are bound, and the
        // single comment row only after the review list arrives. Waiting on fewer conditions would
        // let a test act on a half-loaded page.
        TestSupport.idleUntil { combo.findViewById<TextView>(R.id.tv_video).text.contains("(") &&
                combo.findViewById<TextView>(R.id.tv_all_img).text.contains("(") &&
                combo.findViewById<RecyclerView>(R.id.rv_comment).adapter!!.itemCount == 1 }
        return combo
    }

    @Test
    fun setMealsListShowsEachMealAndARowOpensItsPage() {
        TestSupport.backend().use { backend ->
            backend.reply("$A/GetWeddingPackageList",
                    """{"Message":$ok,"TotalCount":1,"Data":[{"Id":"m1","Name":"浪漫满屋","CoverMap":"","PresentPrice":"9999","Label":"鲜花,灯光"}]}""")
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }
            val main = controller.get()
            // Clicking BottomBar child 1 attaches WeddingFragment, and the set-meal list lives in
            // that fragment's child SetMealFragment.
            main.findViewById<BottomBar>(R.id.bottomBar).getChildAt(1).performClick()
            val wedding = main.supportFragmentManager.fragments.first { it is WeddingFragment }
            val meals = wedding.childFragmentManager.fragments.first { it is SetMealFragment }
            val rv = (meals.requireView() as MyLoadRecyclerView).recyclerView
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 1 })
            val sent = backend.await("$A/GetWeddingPackageList", 1000)!!
            // The first page is requested with Type 1, PageIndex 1 and a page size of 20.
            assertEquals(listOf("1", "1", "20"), listOf("Type", "PageIndex", "PageCount").map { sent.field(it) })
            // The comma-separated Label "鲜花,灯光" is shown joined by "  |  ", and the price gets a ￥
            // prefix.
            assertEquals(listOf("浪漫满屋", "￥9999", "鲜花  |  灯光"), TestSupport.texts(row(rv, 0)))

            row(rv, 0).performClick()
            val intent = started(main, ComboActivity::class.java)
            assertEquals("m1", intent.getStringExtra("id"))

            // openCombo builds its own intent with the same id instead of reusing the captured
            // one, so only the extra is compared here.
            val combo = openCombo(backend)
            val shown = TestSupport.texts(combo.window.decorView)
            // The whole text list is passed as the failure message, so a mismatch prints
            // everything on screen. The counts 3 and 1 come from ImgCount and from the length of
            // the video list.
            assertTrue(shown.toString(), shown.containsAll(listOf("浪漫满屋", "￥9999", "鲜花  |  灯光", "全部图片(3)", "视频案例(1)", "很满意")))
            assertEquals(3, combo.findViewById<RecyclerView>(R.id.rv_img).adapter!!.itemCount)
            assertEquals("m1", backend.await("$A/GetWeddingPackageInfo", 1000)!!.field("Id"))
        }
    }

    @Test
    fun photosAreGroupedByAreaAndATapOpensThemFullScreenFromThatPhoto() {
        TestSupport.backend().use { backend ->
            val combo = openCombo(backend)
            combo.findViewById<View>(R.id.tv_all_img).performClick()
            val intent = started(combo, SetMealPhotoActivity::class.java)
            // This reply holds two areas, and the second has an empty name and a null image. It
            // therefore tests how odd entries are laid out.
            backend.reply("$A/GetWeddingPackageAreaImg", """{"Message":$ok,"ImgCount":4,"Data":[
                {"AreaId":"a1","AreaName":"主舞台","ImageData":[{"Image":"p1"},{"Image":"p2"},{"Image":"p3"}]},
                {"AreaId":"a2","AreaName":"","ImageData":[{"Image":"p4"},{"Image":null}]}]}""")
            val photos = open(SetMealPhotoActivity::class.java, intent)
            val rv = photos.findViewById<RecyclerView>(R.id.recycler_view1)
            // Six rows result from two areas carrying five image entries. The assertions below fix
            // only the first area's header and its three photos.
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 6 })
            val sent = backend.requests("$A/GetWeddingPackageAreaImg").last()
            // AreaId is sent as 0, and the reply covers every area.
            assertEquals(listOf("m1", "0"), listOf("SchemeId", "AreaId").map { sent.field(it) })
            // Only one non-empty text appears, so the second area's empty name adds no visible
            // header text.
            assertEquals(listOf("主舞台"), TestSupport.texts(rv))

            photos.findViewById<View>(R.id.iv_switch).performClick()
            val grid = rv.layoutManager as GridLayoutManager
            assertEquals(3, grid.spanCount)
            // In grid mode the area header takes all 3 spans and each photo takes 1, which gives
            // 3,1,1,1 for the first header and its photos.
            assertEquals(listOf(3, 1, 1, 1), (0 until 4).map { grid.spanSizeLookup.getSpanSize(it) })
            photos.findViewById<View>(R.id.iv_switch).performClick()
            // A second click toggles back to a non-grid layout.
            assertFalse(rv.layoutManager is GridLayoutManager)

            // Row 0 is the header, row 1 is p1 and row 2 is p2. The viewer gets the tapped photo
            // and the rest of its area, ["p2","p3"], so its index reads 1/2.
            row(rv, 2).findViewById<View>(R.id.iv_photo).performClick()
            val full = started(photos, PhotoActivity::class.java)
            assertEquals(listOf("p2", "p3"), full.getStringArrayListExtra("imgs"))
            val viewer = open(PhotoActivity::class.java, full)
            assertEquals("1/2", viewer.findViewById<TextView>(R.id.tv_index).text.toString())

            // A reply with Code 500 makes the screen toast its Inform text. Reopening with the
            // same intent repeats the request against the error reply.
            backend.reply("$A/GetWeddingPackageAreaImg", """{"Message":{"Code":"500","Inform":"图片加载失败"}}""")
            open(SetMealPhotoActivity::class.java, intent)
            assertTrue(TestSupport.idleUntil { toast() == "图片加载失败" })
        }
    }

    @Test
    fun videoCasesListTheSetMealsVideosAndPlayOneInItsRow() {
        TestSupport.backend().use { backend ->
            val combo = openCombo(backend)
            combo.findViewById<View>(R.id.tv_video).performClick()
            val intent = started(combo, ComboVideoActivity::class.java)
            val videos = open(ComboVideoActivity::class.java, intent)
            val rv = videos.findViewById<MyLoadRecyclerView>(R.id.video_recycler).recyclerView
            assertTrue(TestSupport.idleUntil { rv.adapter!!.itemCount == 1 })
            val item = row(rv, 0)
            assertEquals(listOf("草坪仪式"), TestSupport.texts(item))

            // Tapping play puts a GSYVideoPlayer as the first child of the row container, titled
            // from the case's Title. The button becomes INVISIBLE, so it keeps its space in the
            // row.
            item.findViewById<View>(R.id.list_item_btn).performClick()
            TestSupport.idleUntil(300)
            // The row is looked up again after idling instead of reusing item.
            val container = row(rv, 0).findViewById<android.view.ViewGroup>(R.id.list_item_container)
            val player = container.getChildAt(0) as GSYVideoPlayer
            assertEquals("草坪仪式", player.titleTextView.text.toString())
            assertEquals(View.INVISIBLE, row(rv, 0).findViewById<View>(R.id.list_item_btn).visibility)

            // The back view finishes the video screen.
            videos.findViewById<View>(R.id.back).performClick()
            assertTrue(videos.isFinishing)
        }
    }

    @Test
    fun reviewIsSentAndTheSetMealPageShowsTheNewReviews() {
        TestSupport.backend().use { backend ->
            SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", "u1")
            val combo = openCombo(backend)
            combo.findViewById<View>(R.id.tv_comment).performClick()
            val review = open(ComboCommentActivity::class.java,
                    started(combo, ComboCommentActivity::class.java))
            // Both replies are queued before submitting: the create call, and the review list that
            // the set-meal page reloads afterwards.
            backend.reply("$A/CreateWeddingPackageEvaluate", """{"Message":$ok}""")
            backend.reply("$A/GetWeddingPackageEvaluateList",
                    """{"Message":$ok,"Data":[{"Id":"e2","PeopleId":"u1","Content":"布置很用心","PeopleName":"我","CreateTime":"2020-06-01","PeopleImage":""},
                    {"Id":"e1","PeopleId":"u2","Content":"很满意","PeopleName":"小王","CreateTime":"2020-05-01","PeopleImage":""}]}""")
            // The surrounding spaces are trimmed before sending, as the Content assertion shows.
            review.findViewById<EditText>(R.id.edit).setText("  布置很用心 ")
            review.findViewById<View>(R.id.submit).performClick()

            val sent = backend.await("$A/CreateWeddingPackageEvaluate", 5000)!!
            assertEquals(listOf("u1", "布置很用心", "", "m1"), listOf("PeopleId", "Content", "Image", "SchemeId").map { sent.field(it) })
            assertTrue(TestSupport.idleUntil { toast() == "评论成功！" })
            assertTrue(review.isFinishing)
            val comments = combo.findViewById<RecyclerView>(R.id.rv_comment)
            assertTrue(TestSupport.idleUntil { comments.adapter!!.itemCount == 2 })
            // The remove link shows only on a review whose PeopleId equals the stored userId. That
            // is e2 by u1, and not e1 by u2.
            assertEquals(View.VISIBLE, row(comments, 0).findViewById<View>(R.id.tv_remove_com).visibility)
            assertEquals(View.GONE, row(comments, 1).findViewById<View>(R.id.tv_remove_com).visibility)
        }
    }

    @Test
    fun reviewNeedsTextAndALoginAndKeepsTheScreenWhenRefused() {
        TestSupport.backend().use { backend ->
            val intent = Intent().putExtra("id", "m1")
            val review = open(ComboCommentActivity::class.java, intent)
            // The checks run in order, text before login: an empty edit is reported first, and the
            // login message appears only once there is text.
            review.findViewById<View>(R.id.submit).performClick()
            assertEquals("评价内容不能为空哦", toast())
            review.findViewById<EditText>(R.id.edit).setText("不错")
            review.findViewById<View>(R.id.submit).performClick()
            assertEquals("您尚未登录，不能评论", toast())

            SpUtils.putString(review, "userId", "u1")
            // Whitespace-only text counts as empty, even after login.
            review.findViewById<EditText>(R.id.edit).setText("   ")
            review.findViewById<View>(R.id.submit).performClick()
            assertEquals("评价内容不能为空哦", toast())
            backend.reply("$A/CreateWeddingPackageEvaluate", """{"Message":{"Code":"500","Inform":"含有敏感词"}}""")
            review.findViewById<EditText>(R.id.edit).setText("不错")
            review.findViewById<View>(R.id.submit).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "含有敏感词" })
            // A refused review keeps the screen open so the user can edit and retry.
            assertFalse(review.isFinishing)
        }
    }

    @Test
    fun bookingASetMealChecksEachFieldInTurnThenSendsTheBooking() {
        TestSupport.backend().use { backend ->
            val combo = openCombo(backend)
            // With no stored userId the book button starts the login screen instead of showing the
            // dialog.
            combo.findViewById<View>(R.id.btn_book).performClick()
            started(combo, LoginCodeActivity::class.java)

            SpUtils.putString(combo, "userId", "u1")
            combo.findViewById<View>(R.id.btn_book).performClick()
            TestSupport.idleUntil(300)
            // The booking dialog is found by its fragment tag.
            val dialog = (combo.supportFragmentManager.findFragmentByTag("SetMealBookDialogFragment") as DialogFragment).requireDialog()
            assertTrue(dialog.isShowing)
            fun field(id: Int) = dialog.findViewById<TextView>(id)
            // Resetting ShadowToast makes toast() reflect only the toast from this click.
            fun submit(expected: String) {
                ShadowToast.reset()
                field(R.id.btn_diag_commit).performClick()
                assertEquals(expected, toast())
            }
            // Each submit reports the first missing or invalid field in a fixed order: name,
            // phone, date, area, table count, then meal standard.
            submit("请输入姓名")
            field(R.id.et_sign_name).text = "张三"
            submit("请输入电话")
            field(R.id.et_sign_tel).text = "138 0013 8000"
            // A number containing spaces fails the 11-digit phone check even though it has 11
            // digits.
            submit("请输入不包含空格、\"-\"、\"+86\"等字符的11位手机号")
            field(R.id.et_sign_tel).text = "13800138000"
            submit("请输入婚期")

            // the date comes from the picker
            field(R.id.et_chose_date).performClick()
            TestSupport.idleUntil(300)
            // Confirming the picker without changing it fills the field with today, in the same
            // format as today.
            val picker = ShadowDialog.getLatestDialog()
            assertTrue(TestSupport.texts(picker.window!!.decorView).contains("选择婚期"))
            assertTrue(clickText(picker.window!!.decorView, "确定"))
            TestSupport.idleUntil(300)
            val date = today
            assertEquals(date, field(R.id.et_chose_date).text.toString())
            submit("请输入地区")

            // the area comes from the area screens
            field(R.id.et_chose_area).performClick()
            started(combo, SelectProvinceActivity::class.java)
            // The dialog receives the SelectAreaEvent tagged hotel. RegionName fills the area
            // field, and RegionId is later sent as AreaID.
            EventBus.getDefault().post(SelectAreaEvent("hotel", com.google.gson.Gson().fromJson(
                    """{"RegionId":"1740","RegionName":"天河区"}""", AreaBean.DataBean::class.java)))
            TestSupport.idleUntil(200)
            assertEquals("天河区", field(R.id.et_chose_area).text.toString())
            submit("请输入桌数")
            field(R.id.et_sign_num).text = "20"
            submit("请输入餐标")
            field(R.id.et_sign_meal).text = "3000"

            // A refused booking toasts the Inform text and leaves the dialog showing with its
            // fields intact.
            backend.reply("$A/CreateWeddingPackageReserve", """{"Message":{"Code":"500","Inform":"该日期已约满"}}""")
            field(R.id.btn_diag_commit).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "该日期已约满" })
            assertTrue(dialog.isShowing)

            backend.reply("$A/CreateWeddingPackageReserve", """{"Message":$ok}""")
            field(R.id.btn_diag_commit).performClick()
            assertTrue(TestSupport.idleUntil { toast() == "预订信息提交成功" })
            val sent = backend.requests("$A/CreateWeddingPackageReserve").last()
            // Every field checked above reaches the request, with the table count and meal
            // standard sent as the strings typed.
            assertEquals(listOf("u1", "张三", "13800138000", "1740", date, "20", "3000", "m1"),
                    listOf("PeopleId", "Name", "Phone", "AreaID", "WeddingDate", "TableNumber", "MealMark", "SchemeId").map { sent.field(it) })
            // Only a successful booking closes the dialog.
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun materialPageRendersItsTextAndATappedImageOpensTheViewer() {
        // The info extra is HTML; its text is rendered into the article and each img becomes a
        // ClickableSpan.
        val intent = Intent().putExtra("info", "<p>婚车布置要点</p><img src=\"m1.jpg\"><img src=\"m2.jpg\">")
        val page = open(MaterielActivity::class.java, intent)
        val article = page.findViewById<TextView>(R.id.article)
        assertTrue(article.text.toString().contains("婚车布置要点"))
        val images = (article.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, images.size)
        // Tapping the second image opens the viewer at index 1, with every img src in document
        // order.
        images[1].onClick(article)
        val viewer = started(page, PhotoActivity::class.java)
        assertEquals(1, viewer.getIntExtra("now", -1))
        assertEquals(listOf("m1.jpg", "m2.jpg"), viewer.getStringArrayListExtra("imgs"))
        // The back id comes from the library's R rather than the app's.
        page.findViewById<View>(com.fenvario.wx.library.R.id.back).performClick()
        assertTrue(page.isFinishing)
    }
}

/*
 * Checks the single-post screen, DynamicActivity, together with the photo viewer it opens. Each
 * test queues a GetDynamicInfo reply and replies for the actions, then opens the screen the way
 * the lists do, with a post item passed as an extra. It waits until the like total is filled in,
 * which marks that the detail arrived, and then taps views and checks the sent fields, texts,
 * dialogs and toasts. Comments and totals shown come from detail's reply. So when an action makes
 * the screen reload, the next detail reply must be queued before the tap. ok and refused build the
 * action replies that a test expects to be shown or toasted.
 */
package com.melmerix.hunliqiao.community

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvario.wx.library.utils.SpUtils
import com.flyco.dialog.widget.ActionSheetDialog
import com.google.gson.Gson
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.TestSupport.idleUntil
import com.melmerix.hunliqiao.TestSupport.texts
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyDynamicActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** C3 (detail), C4-C9: one post's screen (DynamicActivity). */
@RunWith(RobolectricTestRunner::class)
class DynamicDetailTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun BackendStandIn.api(name: String, json: String) = reply("/api/HQOAApi/$name", json)

    private fun BackendStandIn.sent(name: String) = requests("/api/HQOAApi/$name")

    private fun login() = SpUtils.putString(app, "userId", "u1")

    /** Opens post d1 by [poster] as the lists do: extras "type" and "data". */
    private fun open(type: Int = 1, poster: String = "u2"): DynamicActivity {
        // The data extra is parsed from JSON into DynamicData.DataList, so its fields use the
        // server's names. type is used both as the extra and as the item's FileType, and poster
        // becomes ObjectId.
        val item = Gson().fromJson("""{"DynamicID":"d1","ObjectId":"$poster","DynamicerName":"小美","Content":"我们的婚纱照",
            "FileId":"","FileType":$type,"GivethumbCount":3,"State":0}""", DynamicData.DataList::class.java)
        val intent = Intent(app, DynamicActivity::class.java).putExtra("type", type).putExtra("data", item)
        return Robolectric.buildActivity(DynamicActivity::class.java, intent).setup().get()
    }

    /** GetDynamicInfo's reply for d1; [comments] are (id, commenter, text). */
    private fun detail(poster: String = "u2", follow: Int = 0, comments: List<Triple<String, String, String>> = emptyList()) =
            """{"Message":{"Code":"200","Inform":""},"ObjectId":"$poster","DynamicID":"d1","DynamicerName":"小美","DynamicerHeadportrait":"",
            "CreateTime":"2026-05-20 10:00","Content":"我们的婚纱照","FileUrl":"","CoverImg":"","GivethumbCount":3,
            "CommentsCount":${comments.size},"FollowState":$follow,"State":0,"Data":[""" + comments.joinToString(",") {
                """{"CommentsID":"${it.first}","CommentsPeopleId":"${it.second}","CommentserName":"${it.second}名",
                "CommentsCreateTime":"5月20日","CommentsContent":"${it.third}","CommentsHeadportrait":""}"""
            } + "]}"

    /**
     * Reads a TextView on the post screen. It throws if the id isn't found on that screen.
     */
    private fun text(post: DynamicActivity, id: Int) = post.findViewById<TextView>(id).text.toString()

    /**
     * tv_total_like stays empty until the detail reply is shown, so a non-empty value marks the
     * load. Tests assert on this before tapping anything that needs the reply.
     */
    private fun loaded(post: DynamicActivity) = idleUntil { text(post, R.id.tv_total_like).isNotEmpty() }

    /**
     * Comment rows must be laid out first. An unbound position gives null, and the !! then throws.
     */
    private fun commentRow(post: DynamicActivity, position: Int): View {
        idleUntil(100)
        return post.findViewById<RecyclerView>(R.id.recycler_view_comment).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The most recent AlertDialog Robolectric has seen, or null if none was shown.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * A bare success reply with Code given as the string 200.
     */
    private val ok = """{"Message":{"Code":"200","Inform":""}}"""

    /**
     * A refusal with Code 500. inform is placed into the JSON as is, so it must not contain
     * quotes.
     */
    private fun refused(inform: String) = """{"Message":{"Code":"500","Inform":"$inform"}}"""

    @Test
    fun c4_showsThePostItsImagesAndComments() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail(comments = listOf(Triple("c1", "u3", "真好看"), Triple("c2", "u1", "恭喜"))))
            val post = open()
            assertTrue(loaded(post))
            assertEquals(mapOf("UserId" to "u1", "DynamicID" to "d1"), backend.sent("GetDynamicInfo").single().fields)
            // The totals are built from GivethumbCount and CommentsCount, here 3 and the two
            // comments. FollowState 0 shows +关注.
            assertEquals(listOf("小美", "2026-05-20 10:00", "我们的婚纱照", "3 喜欢", "2 评论", "+关注"),
                    listOf(R.id.tv_user_name, R.id.tv_time, R.id.tv_desc, R.id.tv_total_like, R.id.tv_total_comment, R.id.focus).map { text(post, it) })
            assertEquals(View.VISIBLE, post.findViewById<View>(R.id.ll_images).visibility)
            assertEquals(View.GONE, post.findViewById<View>(R.id.rl_video).visibility)
            assertTrue(texts(commentRow(post, 0)).containsAll(listOf("u3名", "真好看")))
            // Only the viewer's own comment offers 删除.
            assertEquals(View.GONE, commentRow(post, 0).findViewById<View>(R.id.tv_remove_com).visibility)
            assertEquals(View.VISIBLE, commentRow(post, 1).findViewById<View>(R.id.tv_remove_com).visibility)

            // A tap on the image opens the photo viewer at that image.
            val pager = post.findViewById<ViewGroup>(R.id.fragment_head_ad).getChildAt(0) as ViewGroup
            pager.getChildAt(0).performClick()
            val photo = shadowOf(post).nextStartedActivity
            assertEquals(PhotoActivity::class.java.name, photo.component!!.className)
            assertEquals(0, photo.getIntExtra("now", -1))
            assertEquals(listOf(""), photo.getStringArrayListExtra("imgs"))
        }
    }

    @Test
    fun c4_largeImageShowsWhenItCannotBeSavedFirst() {
        // A file where the viewer's cache folder would go: the large image cannot be saved there.
        File(Environment.getExternalStorageDirectory(), "weddingBridge").writeText("")
        // A 4096 by 2 PNG is written to the app's cache folder, and its path is passed to the
        // viewer as the only image.
        val image = File(app.cacheDir, "large.png").also { ImageIO.write(BufferedImage(4096, 2, BufferedImage.TYPE_INT_RGB), "png", it) }
        val intent = Intent(app, PhotoActivity::class.java).putStringArrayListExtra("imgs", arrayListOf(image.absolutePath))
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
        // The check passes only once the large-image view has loaded the file and reports its full
        // width of 4096.
        assertTrue(idleUntil { photo.findViewById<SubsamplingScaleImageView>(R.id.fragment_image)?.sWidth == 4096 })
    }

    @Test
    fun c4_videoPostShowsThePlayerAndFailuresAreToasted() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail())
            // A type of 2 shows the video layout and hides the image block.
            val video = open(type = 2)
            assertTrue(loaded(video))
            assertEquals(View.GONE, video.findViewById<View>(R.id.ll_images).visibility)
            assertEquals(View.VISIBLE, video.findViewById<View>(R.id.rl_video).visibility)

            // Opening again with a refused detail toasts its Inform text. An HTTP 404 afterwards
            // gives the generic network text.
            backend.api("GetDynamicInfo", refused("动态已删除"))
            open()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "动态已删除" })
            backend.reply("/api/HQOAApi/GetDynamicInfo", 404, "")
            open()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "网络请求错误" })
        }
    }

    @Test
    fun c3_likeInDetailTogglesTheCountAndIcon() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail())
            // Both replies are queued first, so the like and the unlike that follow are both
            // answered with success.
            backend.api("AddDelGivethumb", ok)
            val post = open()
            assertTrue(loaded(post))
            val like = post.findViewById<ImageView>(R.id.iv_like)
            // The first tap raises 3 to 4 and sets the pressed icon. The second tap brings it back
            // to 3 with the plain icon.
            like.performClick()
            assertTrue(idleUntil { text(post, R.id.tv_total_like) == "4 喜欢" })
            assertEquals(mapOf("DynamicId" to "d1", "GivethumberId" to "u1"), backend.sent("AddDelGivethumb").single().fields)
            assertEquals(R.mipmap.ic_like_pre, shadowOf(like.drawable).createdFromResId)
            like.performClick()
            assertTrue(idleUntil { text(post, R.id.tv_total_like) == "3 喜欢" })
            assertEquals(R.mipmap.ic_like_nor, shadowOf(like.drawable).createdFromResId)

            // A refused like toasts its Inform text and leaves the total at 3.
            backend.api("AddDelGivethumb", refused("操作太频繁"))
            like.performClick()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "操作太频繁" })
            assertEquals("3 喜欢", text(post, R.id.tv_total_like))
        }
    }

    @Test
    fun c5_commentIsSentAndTheListReloads() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail(comments = listOf(Triple("c1", "u3", "真好看"))))
            backend.api("AddComments", ok)
            val post = open()
            assertTrue(loaded(post))
            // The reload reply is queued before publishing. After AddComments succeeds the screen
            // asks for the detail again, and the new total of two comments confirms that the
            // reload happened.
            backend.api("GetDynamicInfo", detail(comments = listOf(Triple("c1", "u3", "真好看"), Triple("c2", "u1", "恭喜新婚"))))
            post.findViewById<EditText>(R.id.et_comment).setText("恭喜新婚")
            post.findViewById<View>(R.id.tv_publish).performClick()
            assertTrue(idleUntil { text(post, R.id.tv_total_comment) == "2 评论" })
            assertEquals(mapOf("DynamicId" to "d1", "CommentserId" to "u1", "Content" to "恭喜新婚"),
                    backend.sent("AddComments").single().fields)
            assertTrue(texts(commentRow(post, 1)).contains("恭喜新婚"))
            // The input is cleared only after a successful comment.
            assertEquals("", text(post, R.id.et_comment))
        }
    }

    @Test
    fun c5_commentRules() {
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail())
            val post = open()
            assertTrue(loaded(post))
            val input = post.findViewById<EditText>(R.id.et_comment)
            // A comment of only spaces counts as empty and is toasted without any request.
            input.setText("   ")
            post.findViewById<View>(R.id.tv_publish).performClick()
            assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast())
            // Logged out: the login screen opens instead.
            input.setText("恭喜")
            post.findViewById<View>(R.id.tv_publish).performClick()
            // With no user stored, the tap opens login and sends nothing. The typed text stays for
            // the next tap.
            assertEquals(LoginCodeActivity::class.java.name, shadowOf(post).nextStartedActivity.component!!.className)
            assertTrue(backend.sent("AddComments").isEmpty())

            login()
            // After login, a refused comment toasts its Inform and keeps the typed text.
            backend.api("AddComments", refused("评论含敏感词"))
            post.findViewById<View>(R.id.tv_publish).performClick()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "评论含敏感词" })
            assertEquals("恭喜", input.text.toString())
        }
    }

    @Test
    fun c6_ownCommentIsDeletedAfterConfirmingAndTheFollowStateStays() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail(follow = 1, comments = listOf(Triple("c1", "u3", "真好看"), Triple("c2", "u1", "恭喜"))))
            backend.api("DelComments", ok)
            val post = open()
            assertTrue(loaded(post))
            // Tapping another user's comment, row 0, opens no dialog.
            commentRow(post, 0).performClick()
            assertNull(latestAlert())

            // The reload reply without c2 is queued before the delete is confirmed.
            backend.api("GetDynamicInfo", detail(follow = 1, comments = listOf(Triple("c1", "u3", "真好看"))))
            commentRow(post, 1).performClick()
            // The viewer's own comment asks for confirmation. DelComments is sent after the
            // positive button, with that comment's id.
            assertEquals("确定要删除评论吗？", shadowOf(latestAlert()).message)
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(idleUntil { text(post, R.id.tv_total_comment) == "1 评论" })
            assertEquals(mapOf("CommentsID" to "c2", "CommentserId" to "u1"), backend.sent("DelComments").single().fields)
            assertEquals("完成", ShadowToast.getTextOfLatestToast())

            // Still followed: 已关注 asks to unfollow rather than following again.
            post.findViewById<View>(R.id.focus).performClick()
            assertEquals("确定要取消关注吗？", shadowOf(latestAlert()).message)
            // The tap only opened the unfollow dialog, and no UserFollow request was sent.
            assertTrue(backend.sent("UserFollow").isEmpty())
        }
    }

    @Test
    fun c7_followAndUnfollowThePoster() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail())
            backend.api("UserFollow", ok)
            backend.api("DeleteUserFollow", ok)
            val post = open()
            assertTrue(loaded(post))
            // A successful follow updates both focus and focus_1. UserFollow carries the viewer
            // and the poster.
            post.findViewById<View>(R.id.focus).performClick()
            assertTrue(idleUntil { text(post, R.id.focus) == "已关注" })
            assertEquals("已关注", text(post, R.id.focus_1))
            assertEquals(mapOf("UserId" to "u1", "FollowId" to "u2"), backend.sent("UserFollow").single().fields)

            // Unfollowing goes through a confirmation dialog, and DeleteUserFollow is sent after
            // its positive button.
            post.findViewById<View>(R.id.focus_1).performClick()
            assertEquals("确定要取消关注吗？", shadowOf(latestAlert()).message)
            latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(idleUntil { text(post, R.id.focus) == "+关注" })
            assertEquals("+关注", text(post, R.id.focus_1))
            assertEquals(mapOf("UserId" to "u1", "FollowId" to "u2"), backend.sent("DeleteUserFollow").single().fields)

            // A refused follow toasts its Inform text and keeps +关注.
            backend.api("UserFollow", refused("不能关注"))
            post.findViewById<View>(R.id.focus).performClick()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "不能关注" })
            assertEquals("+关注", text(post, R.id.focus))
        }
    }

    @Test
    fun c8_shareOpensTheShareSheet() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicInfo", detail())
            val post = open()
            assertTrue(loaded(post))
            // On another user's post the share view shows ic_dynamicshare.
            assertEquals(R.mipmap.ic_dynamicshare, shadowOf(post.findViewById<ImageView>(R.id.iv_share).drawable).createdFromResId)
            post.findViewById<View>(R.id.iv_share).performClick()
            // The sharing stand-in shares nothing and says so.
            assertEquals("分享不可用", ShadowToast.getTextOfLatestToast())

            // A post that failed to load has nothing to share: the tap does nothing.
            backend.reply("/api/HQOAApi/GetDynamicInfo", 404, "")
            val failed = open()
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "网络请求错误" })
            failed.findViewById<View>(R.id.iv_share).performClick()
            // The latest toast still reads the load error text.
            assertEquals("网络请求错误", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun c9_ownPostOpenedFromMyPostsCanBeDeleted() {
        login()
        TestSupport.backend().use { backend ->
            backend.api("GetDynamicList", """{"Message":{"Code":"200","Inform":""},"TotalCount":1,"Data":[{"DynamicID":"d1",
                "ObjectId":"u1","DynamicerName":"我","Content":"我们的婚纱照","FileId":"","FileType":1,"GivethumbCount":3,"State":0}]}""")
            backend.api("GetDynamicInfo", detail(poster = "u1"))
            backend.api("DelDynamic", ok)
            val mine = Robolectric.buildActivity(MyDynamicActivity::class.java).setup().get()
            val list = mine.findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            // This counts the BaseQuickAdapter's data list rather than itemCount. In that library
            // itemCount also counts header, footer and load-more rows.
            assertTrue(idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 })
            idleUntil(100)
            list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val intent = shadowOf(mine).nextStartedActivity
            // Opened from My posts, the intent carries who 1. Because the poster is the viewer,
            // the follow button is hidden and the share view shows the more icon.
            assertEquals(1, intent.getIntExtra("who", 0))
            val post = Robolectric.buildActivity(DynamicActivity::class.java, intent).setup().get()
            assertTrue(loaded(post))
            assertEquals(View.GONE, post.findViewById<View>(R.id.focus).visibility)
            assertEquals(R.mipmap.ic_app_gray_more, shadowOf(post.findViewById<ImageView>(R.id.iv_share).drawable).createdFromResId)

            post.findViewById<View>(R.id.iv_share).performClick()
            // On the viewer's own post the more icon opens an ActionSheetDialog whose ListView
            // offers 分享 and 删除.
            val sheet = ShadowDialog.getLatestDialog() as ActionSheetDialog
            val items = findList(sheet.window!!.decorView)
            assertEquals(listOf("分享", "删除"), (0 until items.adapter.count).map { items.adapter.getItem(it).toString() })
            // Clicking position 1 picks 删除. It sends DelDynamic with only the post id and toasts
            // 已删除 on success.
            items.performItemClick(null, 1, 1)
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "已删除" })
            assertEquals(mapOf("DynamicID" to "d1"), backend.sent("DelDynamic").single().fields)
        }
    }

    /**
     * Searches the view tree for a ListView. A leaf that isn't a ListView fails the ViewGroup
     * cast, and runCatching turns that into null. mapNotNull visits every child, and first() takes
     * the earliest hit or throws if there is none.
     */
    private fun findList(view: View): ListView = if (view is ListView) view else
        (0 until (view as ViewGroup).childCount).mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}

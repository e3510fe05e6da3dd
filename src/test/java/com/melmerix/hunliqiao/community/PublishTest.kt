/*
 * Robolectric tests run the community publish flow against a local BackendStandIn. A plain
 * AppCompatActivity hosts DynamicFragment, and its publish button opens a publish dialog. The
 * option chosen there yields an Intent, which is then built into PublishDynamicActivity or
 * UploadVideoActivity. Picker answers are fed back as shadow activity results, so `pick` and
 * `pickVideo` run after setup and before the publish tap. Backend replies must be registered
 * before the taps that send requests, and the asserts read the recorded form fields and uploaded
 * file names.
 */
package com.melmerix.hunliqiao.community

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.TestSupport.idleUntil
import com.melmerix.hunliqiao.ui.activities.home.PublishDynamicActivity
import com.melmerix.hunliqiao.ui.activities.home.UploadVideoActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.community.DynamicFragment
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File

/** C11, C12: publishing a photo post and a video post, from the publish button of the community's 动态 page. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    /**
     * Reads the Robolectric application on every access; it provides the cache directory for the
     * test files and the preference store that `login` writes to.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Prefixes the HQOAApi path, so `api("AddDynamic", ok)` registers a reply on
     * "/api/HQOAApi/AddDynamic".
     */
    private fun BackendStandIn.api(name: String, json: String) = reply("/api/HQOAApi/$name", json)

    private fun BackendStandIn.sent(name: String) = requests("/api/HQOAApi/$name")

    /**
     * The "u1" written here shows up again as UserID in AddDynamic and as UserId in the video
     * uploads.
     */
    private fun login() = SpUtils.putString(app, "userId", "u1")

    /**
     * Minimal success body: Code 200 with an empty Inform.
     */
    private val ok = """{"Message":{"Code":200,"Inform":""}}"""

    /** Taps the 动态 page's publish button; returns the host and the publish dialog, if one opened. */
    private fun tapPublish(): Pair<AppCompatActivity, DialogFragment?> {
        // setup() brings the host to resumed before the fragment is added, and commitNow makes its
        // view exist at once so requireView does not throw.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dynamic = DynamicFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, dynamic).commitNow()
        dynamic.requireView().findViewById<View>(R.id.img_publish).performClick()
        idleUntil(100)
        // The dialog lives in the fragment's child manager under this tag; it is null when logged
        // out, as c11_photoPostRules checks.
        return host to dynamic.childFragmentManager.findFragmentByTag("PublishDialogFragment") as DialogFragment?
    }

    /** Picks [option] in the publish dialog and returns the screen it starts. */
    private fun choose(option: Int): Intent {
        val (host, dialog) = tapPublish()
        // The `!!` means the caller must be logged in, or no dialog exists.
        dialog!!.requireDialog().findViewById<View>(option).performClick()
        idleUntil(100)
        // Choosing an option must also dismiss the dialog.
        assertFalse(dialog.isAdded)
        return shadowOf(host).nextStartedActivity
    }

    private fun image(name: String): ImageItem {
        val file = File(app.cacheDir, name)
        // Writes a real 8×8 PNG so the upload reads actual bytes; the file name is what later
        // appears as the uploaded file, for example "a.png".
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return ImageItem().apply { path = file.absolutePath; this.name = name }
    }

    /** Taps the add tile and answers as the image picker does. */
    private fun pick(publish: PublishDynamicActivity, vararg items: ImageItem) {
        val grid = publish.findViewById<RecyclerView>(R.id.rv_create_post)
        idleUntil(100)
        // The add tile is the last adapter position; with two images picked the count is 3, so the
        // tile is at index 2.
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.iv_photo).performClick()
        val request = shadowOf(publish).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, request.intent.component!!.className)
        assertEquals(100, request.requestCode)
        // Replays request code 100 and result code 1004 with "extra_result_items", since these are
        // the values the activity checks.
        shadowOf(publish).receiveResult(request.intent, 1004, Intent().putExtra("extra_result_items", arrayListOf(*items)))
    }

    /** Taps the cover and answers as the video picker does, with a video whose first frame the device can read or not. */
    private fun pickVideo(upload: UploadVideoActivity, readable: Boolean = true, name: String = "wedding.mp4") {
        // The picker ignores a second opening within 800 ms of real time.
        Thread.sleep(800)
        upload.findViewById<View>(R.id.img_cover).performClick()
        val request = shadowOf(upload).nextStartedActivityForResult
        assertEquals(188, request.requestCode)
        // The file holds 64 zero bytes; a first frame exists only if addFrame registers one for
        // its path, so readable = false leaves none.
        val video = File(app.cacheDir, name).apply { writeBytes(ByteArray(64)) }
        if (readable) ShadowMediaMetadataRetriever.addFrame(video.absolutePath, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        val media = LocalMedia().apply { path = video.absolutePath; realPath = video.absolutePath; mimeType = "video/mp4" }
        // Both path and realPath point at the file, and the list goes under "extra_result_media"
        // with RESULT_OK.
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(media)))
    }

    @Test
    fun c11_photoPostUploadsThePicturesThenPublishes() {
        // Must come before `choose`, because a logged-out tap opens no dialog.
        login()
        TestSupport.backend().use { backend ->
            backend.reply("/FileStorage.aspx", "f1")
            // Every upload gets "f1" back, which is why FilesId reads "f1,f1" for two pictures.
            backend.api("AddDynamic", ok)
            val intent = choose(R.id.ll_dynamic)
            val publish = Robolectric.buildActivity(PublishDynamicActivity::class.java, intent).setup().get()
            pick(publish, image("a.png"), image("b.png"))
            // Two picked images plus the add tile.
            assertEquals(3, publish.findViewById<RecyclerView>(R.id.rv_create_post).adapter!!.itemCount)
            publish.findViewById<EditText>(R.id.et_content).setText("我们结婚啦")
            publish.findViewById<View>(R.id.tv_publish).performClick()

            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "发布成功" })
            assertTrue(publish.isFinishing)
            // Photo uploads carry UserId "0" and Type "1" in pick order, unlike the video uploads
            // that send "u1".
            assertEquals(listOf("0|1|a.png", "0|1|b.png"), backend.requests("/FileStorage.aspx")
                    .map { it.field("UserId") + "|" + it.field("Type") + "|" + it.files["file"] })
            // A photo post sends an empty Title and CoverImg, and FileType "1".
            assertEquals(mapOf("UserID" to "u1", "Title" to "", "Content" to "我们结婚啦", "FilesId" to "f1,f1", "CoverImg" to "", "FileType" to "1"),
                    backend.sent("AddDynamic").single().fields)
        }
    }

    @Test
    fun c11_photoPostRules() {
        TestSupport.backend().use { backend ->
            // Logged out, the publish button leads to the login screen.
            val (host, none) = tapPublish()
            assertEquals(null, none)
            assertEquals(LoginCodeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

            login()
            // Built with no intent, straight to the publish screen.
            val publish = Robolectric.buildActivity(PublishDynamicActivity::class.java).setup().get()
            val send = publish.findViewById<View>(R.id.tv_publish)
            send.performClick()
            // With no images, publishing only toasts and no loading dialog is shown.
            assertEquals("添加几张照片再发布吧", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // The picker coming back without images.
            val grid = publish.findViewById<RecyclerView>(R.id.rv_create_post)
            idleUntil(100)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_photo).performClick()
            // A null result under code 1004 gives the picture error toast.
            shadowOf(publish).receiveResult(shadowOf(publish).nextStartedActivityForResult.intent, 1004, null)
            assertEquals("图片出了些问题...", ShadowToast.getTextOfLatestToast())

            // The file server failing: the loading dialog goes and nothing is published.
            pick(publish, image("a.png"))
            send.performClick()
            // Waits for both the request being recorded and the loading dialog closing.
            assertTrue(idleUntil { backend.requests("/FileStorage.aspx").isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing })
            assertTrue(backend.sent("AddDynamic").isEmpty())

            backend.reply("/FileStorage.aspx", "f1")
            backend.api("AddDynamic", """{"Message":{"Code":500,"Inform":"内容违规"}}""")
            send.performClick()
            // A non-200 code shows the server's Inform, and the screen stays open.
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "内容违规" })
            assertFalse(publish.isFinishing)
            // No answer to the publishing: the loading dialog goes.
            backend.reply("/api/HQOAApi/AddDynamic", 404, "")
            send.performClick()
            // The count is 2 because the refused attempt before this one is counted too.
            assertTrue(idleUntil { backend.sent("AddDynamic").size == 2 })
            // The longer wait gives the failed request time to close the dialog.
            assertTrue(idleUntil(1000) { !ShadowDialog.getLatestDialog().isShowing })
        }
    }

    @Test
    fun c12_videoPostUploadsCoverAndVideoThenPublishes() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply("/FileStorage.aspx", "f1")
            backend.api("AddDynamic", ok)
            val intent = choose(R.id.ll_video)
            assertEquals(UploadVideoActivity::class.java.name, intent.component!!.className)
            val upload = Robolectric.buildActivity(UploadVideoActivity::class.java, intent).setup().get()
            // Picking again replaces the first video: only the last one is uploaded.
            pickVideo(upload, name = "first.mp4")
            // The 800 ms sleep in `pickVideo` lets this second open get through.
            pickVideo(upload)
            // The cover is now a bitmap taken from the registered first frame.
            assertTrue(upload.findViewById<ImageView>(R.id.img_cover).drawable is BitmapDrawable)
            upload.findViewById<EditText>(R.id.et_pic_content).setText("婚礼视频")
            upload.findViewById<View>(R.id.btn_publish).performClick()

            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "发布成功" })
            assertTrue(upload.isFinishing)
            // The cover is uploaded first, as "cache_img.jpg" with Type "2", and the video follows
            // with Type "1342"; both send UserId "u1".
            assertEquals(listOf("u1|2|cache_img.jpg", "u1|1342|wedding.mp4"), backend.requests("/FileStorage.aspx")
                    .map { it.field("UserId") + "|" + it.field("Type") + "|" + it.files["file"] })
            // The video's id goes to FilesId and the cover's id to CoverImg; both are "f1" because
            // one reply serves every upload.
            assertEquals(mapOf("UserID" to "u1", "Title" to "", "Content" to "婚礼视频", "FilesId" to "f1", "CoverImg" to "f1", "FileType" to "2"),
                    backend.sent("AddDynamic").single().fields)
        }
    }

    @Test
    fun c12_videoPostRules() {
        login()
        TestSupport.backend().use { backend ->
            val upload = Robolectric.buildActivity(UploadVideoActivity::class.java).setup().get()
            upload.findViewById<View>(R.id.btn_publish).performClick()
            assertEquals("请选择视频", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // With no frame to read, the thumbnail error toast appears.
            pickVideo(upload, readable = false)
            assertEquals("获取视频缩略图出错", ShadowToast.getTextOfLatestToast())
            // A video without a cover is not taken: publishing asks for a video again.
            upload.findViewById<View>(R.id.btn_publish).performClick()
            assertEquals("请选择视频", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog().isShowing)

            backend.reply("/FileStorage.aspx", "f1")
            backend.api("AddDynamic", """{"Message":{"Code":500,"Inform":"内容违规"}}""")
            // A fresh activity, so the refused video state above does not carry over.
            val refused = Robolectric.buildActivity(UploadVideoActivity::class.java).setup().get()
            pickVideo(refused)
            refused.findViewById<View>(R.id.btn_publish).performClick()
            // Unlike a photo post, a refused video post shows a fixed "发布失败" rather than the
            // server's Inform.
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "发布失败" })
            assertFalse(refused.isFinishing)
            // The refusal comes only after the uploads went out.
            assertTrue(backend.requests("/FileStorage.aspx").isNotEmpty())
        }
    }
}

/*
 * Tests the profile editor under Robolectric with a stubbed backend. Each test loads the stored
 * name, avatar and wedding date, then edits them and saves. A new avatar picked through the image
 * picker is uploaded to FileStorage.aspx first, and the body that upload returns is saved as
 * Headportrait in UpdateUserInfo. A successful save posts an UpdateInfoEvent and closes the page,
 * which Posted counts on the default EventBus.
 */
package com.melmerix.hunliqiao.account

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.click
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.event.UpdateInfoEvent
import com.melmerix.hunliqiao.ui.activities.drawlayout.EditInfoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A14: editing my profile (avatar upload, nickname, wedding date). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val info = API + "GetUserFacilitatorInfo"
    private val update = API + "UpdateUserInfo"

    /**
     * Counts UpdateInfoEvent posts, so a test can tell whether a save announced itself.
     */
    class Posted {
        var updates = 0
        @Subscribe fun on(event: UpdateInfoEvent) { updates++ }
    }

    /**
     * JUnit makes a fresh test instance per test, so the count starts at 0 each time; it is
     * unregistered after each test so old instances stop receiving events.
     */
    private val posted = Posted().also { EventBus.getDefault().register(it) }

    @After
    fun close() {
        EventBus.getDefault().unregister(posted)
        closeAll()
    }

    /**
     * Waits for the loaded name, then checks that the date was shown and that the load asked for
     * the logged-in user.
     */
    private fun openProfile(backend: com.melmerix.hunliqiao.backend.BackendStandIn): EditInfoActivity {
        login("u1")
        backend.reply(info, code(200, "", """"Name":"小李","Headportrait":"","Wedding":"2025-10-01""""))
        val screen = open(EditInfoActivity::class.java)
        assertTrue(settle { screen.text(R.id.et_name) == "小李" })
        assertEquals("2025-10-01", screen.text(R.id.tv_wedding_date))
        assertEquals("u1", backend.requests(info).single().field("Id"))
        return screen
    }

    @Test
    fun a14_aFailedLoadIsToldAndClosesThePageSoNothingIsSavedOverTheStoredInfo() {
        TestSupport.backend().use { backend ->
            login("u1")
            backend.reply(info, 404, "")
            lateinit var screen: EditInfoActivity
            assertEquals("网络错误(404)", toastOf { screen = open(EditInfoActivity::class.java) })
            assertTrue(screen.isFinishing)
        }
    }

    /**
     * The avatar tap opens a photo sheet, and its decor view is returned so an option can be
     * clicked by its text.
     */
    private fun photoSheet(screen: EditInfoActivity): View {
        screen.click(R.id.img_avatar)
        return (screen.supportFragmentManager.findFragmentByTag("TakePhotoDialogFragment") as DialogFragment).requireDialog().window!!.decorView
    }

    @Test
    fun a14_newAvatarIsUploadedThenNameDateAndAvatarAreSaved() {
        TestSupport.backend().use { backend ->
            val screen = openProfile(backend)
            screen.click(R.id.tv_wedding_date)
            // The date picker is found by the tag EditInfoActivity, and confirming it unchanged
            // sets today's date.
            val picker = screen.supportFragmentManager.findFragmentByTag("EditInfoActivity") as DialogFragment
            click(picker.requireDialog().window!!.decorView, "确定")
            assertEquals(today, screen.text(R.id.tv_wedding_date))

            click(photoSheet(screen), "从相册选择")
            val request = shadowOf(screen).nextStartedActivityForResult
            assertEquals(ImageGridActivity::class.java.name, request.intent.component!!.className)
            assertEquals(100, request.requestCode)
            val photo = File(RuntimeEnvironment.getApplication().cacheDir, "me.png").apply { writeBytes(ByteArray(16)) }
            // Answers as the picker would, with the chosen image's path in extra_result_items.
            shadowOf(screen).receiveResult(request.intent, 1004,
                    Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { path = photo.path })))

            // The upload's body, head1, becomes Headportrait in the save, so the upload must
            // finish before UpdateUserInfo is sent.
            backend.reply("/FileStorage.aspx", "head1")
            backend.reply(update, code(200))
            screen.type(R.id.et_name, "小王")
            assertEquals("保存成功", toastOf { screen.click(R.id.btn_commit) })
            val sent = backend.requests("/FileStorage.aspx").single()
            assertEquals(listOf("13472", "1", "me.png"), listOf(sent.field("UserId"), sent.field("Type"), sent.files["file"]))
            assertEquals(mapOf("UserId" to "u1", "Name" to "小王", "Headportrait" to "head1", "Wedding" to today),
                    backend.requests(update).single().fields)
            assertEquals(1, posted.updates)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun a14_emptyNameIsRefusedAndARefusedSaveKeepsThePageOpen() {
        TestSupport.backend().use { backend ->
            val screen = openProfile(backend)
            // The camera asks the picker to take a photo; a result without images is reported.
            click(photoSheet(screen), "拍照")
            val request = shadowOf(screen).nextStartedActivityForResult
            assertTrue(request.intent.getBooleanExtra("TAKE", false))
            // A result without data is reported as a problem with the image.
            assertEquals("图片出了些问题...", toastOf { shadowOf(screen).receiveResult(request.intent, 1004, null) })

            screen.type(R.id.et_name, "")
            // An empty nickname is refused before any request.
            assertEquals("请输入昵称", toastOf { screen.click(R.id.btn_commit) })
            assertTrue(backend.requests(update).isEmpty())

            backend.reply(update, code(500, "保存失败"))
            screen.type(R.id.et_name, "小王")
            screen.click(R.id.btn_commit)
            assertTrue(settle { backend.requests(update).isNotEmpty() })
            settle(300)
            // No new avatar: nothing is uploaded and the avatar is sent empty.
            assertEquals(mapOf("UserId" to "u1", "Name" to "小王", "Headportrait" to "", "Wedding" to "2025-10-01"),
                    backend.requests(update).single().fields)
            assertTrue(backend.requests("/FileStorage.aspx").isEmpty())
            // A refused save posts no event and leaves the page open.
            assertEquals(0, posted.updates)
            assertFalse(screen.isFinishing)
            screen.click(R.id.back)
            assertTrue(screen.isFinishing)
        }
    }
}

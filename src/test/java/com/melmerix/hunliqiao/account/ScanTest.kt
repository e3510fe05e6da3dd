/*
 * Tests coupon verification by QR code under Robolectric. The test builds a real QR image with
 * ZXing, hands it to the scanner as the gallery's answer and lets the app decode it. The app then
 * sends the decoded code to UpdateCouponDestructionType. The server's answer chooses the success
 * or fail screen, and both show the code with a QR image. A picture without a code is reported,
 * and nothing is sent.
 */
package com.melmerix.hunliqiao.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.scan.ScanCodeActivity
import com.melmerix.hunliqiao.ui.activities.scan.ScanCodeFailActivity
import com.melmerix.hunliqiao.ui.activities.scan.ScanCodeSuccessActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A17: verifying a customer's coupon by its QR code, read from a picture in the gallery. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {

    private val verify = API + "UpdateCouponDestructionType"

    @After
    fun close() = closeAll()

    /** A picture file, with a QR code of [text] or (null) plain white. */
    private fun picture(text: String?): Uri {
        // 240×240 RGB; the QR modules are drawn black and everything else white, and a null text
        // gives an all-white image.
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240) }
        // In ZXing's BitMatrix, true means a dark module at that spot.
        for (y in 0 until 240) for (x in 0 until 240) image.setRGB(x, y, if (matrix?.get(x, y) == true) 0 else 0xffffff)
        // The file is named after the text, so each code gets its own file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "${text ?: "blank"}.png")
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }

    /** Taps 相册 and answers as the gallery does with [picture]. */
    private fun pick(scan: ScanCodeActivity, picture: Uri) {
        scan.click(R.id.activity_scan_local_layout)
        // The gallery request must be a GET_CONTENT for images, and its answer carries the picture
        // as data with RESULT_OK.
        val request = shadowOf(scan).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(request.intent.action, request.intent.type))
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture))
        settle(300)
    }

    @Test
    fun a17_aCouponQrFromTheGalleryIsVerifiedAndTheResultShownWithTheCode() {
        TestSupport.backend().use { backend ->
            login("u1")
            // As the coupon screen (MyQuanActivity) opens the scanner.
            val scan = open(ScanCodeActivity::class.java, "type" to 1)
            assertTrue(scan.supportFragmentManager.findFragmentById(R.id.fl_my_container) is CaptureFragment)

            backend.reply(verify, code(200))
            pick(scan, picture("QJ-1001"))
            // Decoding and verifying run off the main thread, so the test waits until the next
            // screen has been started.
            assertTrue(settle { shadowOf(scan).peekNextStartedActivity() != null })
            // Only the user and the decoded text are sent.
            assertEquals(mapOf("UserId" to "u1", "CouponCode" to "QJ-1001"), backend.requests(verify).single().fields)
            val success = follow<ScanCodeSuccessActivity>(scan)
            assertTrue(TestSupport.texts(success.window.decorView).containsAll(listOf("验证成功", "QJ-1001")))
            assertNotNull(success.findViewById<ImageView>(R.id.img_qr_code).drawable)
            success.click(R.id.tv_finish)
            assertTrue(success.isFinishing)

            backend.reply(verify, code(500, "券已使用"))
            // With the server refusing, the same flow leads to the fail screen, which still shows
            // the code.
            pick(scan, picture("QJ-1002"))
            assertTrue(settle { shadowOf(scan).peekNextStartedActivity() != null })
            val fail = follow<ScanCodeFailActivity>(scan)
            assertEquals("QJ-1002", fail.text(R.id.tv_code))
            assertNotNull(fail.findViewById<ImageView>(R.id.img_qr_code).drawable)
            fail.click(R.id.tv_back)
            assertTrue(fail.isFinishing)
        }
    }

    @Test
    fun a17_aPictureWithoutACodeIsReportedAndNothingIsSent() {
        TestSupport.backend().use { backend ->
            login("u1")
            val scan = open(ScanCodeActivity::class.java, "type" to 1)
            // A blank picture is reported and sends no request at all.
            assertEquals("解析二维码失败", toastOf { pick(scan, picture(null)) })
            assertTrue(backend.requests().isEmpty())
            scan.click(R.id.activity_scan_return_layout)
            assertTrue(scan.isFinishing)
        }
    }
}

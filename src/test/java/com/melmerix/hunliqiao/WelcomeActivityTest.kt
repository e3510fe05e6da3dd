package com.melmerix.hunliqiao

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.utils.SpUtils
import org.junit.Assert.assertArrayEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)

    @Test
    fun firstLaunchShowsPrivacyDialogAndDecliningClosesWithoutStoringTheFlag() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        TestSupport.idleUntil(200)
        val privacy = welcome.supportFragmentManager.findFragmentByTag("PrivacyDialogFragment") as DialogFragment
        val window = privacy.requireDialog().window!!.decorView
        assertTrue(TestSupport.texts(window).any { it.contains("《隐私政策》") })

        window.findViewById<android.view.View>(R.id.btn_adjust).performClick()
        TestSupport.idleUntil(200)

        assertTrue(welcome.isFinishing)
        assertFalse(SpUtils.getBoolean(welcome, "isFirst", false))
    }

    @Test
    fun privacyLinksOpenTheirPagesAndAgreeingStoresTheFlagAsksPermissionsAndOpensMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        TestSupport.idleUntil(200)
        val privacy = welcome.supportFragmentManager.findFragmentByTag("PrivacyDialogFragment") as DialogFragment
        val window = privacy.requireDialog().window!!.decorView
        val content = window.findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《服务协议》", "《隐私政策》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        val pages = links.map { link ->
            link.onClick(content)
            val page = shadowOf(welcome).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            page.getStringExtra("webUrl")
        }
        assertEquals(listOf("http://203.0.113.10:52373/Recommended.aspx", "http://203.0.113.10:52373/PrivacyProtocol.aspx"), pages)

        window.findViewById<android.view.View>(R.id.btn_agree).performClick()
        TestSupport.idleUntil(200)
        assertTrue(SpUtils.getBoolean(welcome, "isFirst", false))
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).nextStartedActivity.action)
        val asked = shadowOf(welcome).lastRequestedPermission
        assertArrayEquals(permissions, asked.requestedPermissions)
        assertNull(shadowOf(welcome).nextStartedActivity)
        // A refusal does not keep the user out.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        TestSupport.idleUntil(200)
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
        assertFalse(privacy.isAdded)
    }

    @Test
    fun laterLaunchesCountDownThreeSecondsToMainAndSkipGoesAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        SpUtils.putBoolean(app, "isFirst", true)
        shadowOf(app).grantPermissions(*permissions)
        val looper = shadowOf(Looper.getMainLooper())

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertNull(welcome.supportFragmentManager.findFragmentByTag("PrivacyDialogFragment"))
        val skip = welcome.findViewById<TextView>(R.id.skip)
        looper.idle()
        val first = skip.text.toString()
        assertTrue(first, first.matches(Regex("跳过  [23]")))
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals("跳过  ${first.last() - '0' - 1}", skip.text.toString())
        looper.idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(welcome).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(600))
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)

        val again = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        looper.idle()
        again.findViewById<TextView>(R.id.skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        // The countdown is stopped, so MainActivity is not opened a second time.
        looper.idleFor(Duration.ofMillis(4000))
        assertNull(shadowOf(again).nextStartedActivity)

        // Leaving by back during the countdown stops it: MainActivity does not open afterwards.
        val left = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        looper.idle()
        left.get().onBackPressed()
        left.pause().stop().destroy()
        looper.idleFor(Duration.ofMillis(4000))
        assertNull(shadowOf(left.get()).nextStartedActivity)
    }
}

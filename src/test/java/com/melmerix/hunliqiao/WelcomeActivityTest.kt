package com.melmerix.hunliqiao

import androidx.fragment.app.DialogFragment
import com.fenvario.wx.library.utils.SpUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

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
}

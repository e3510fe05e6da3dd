package com.melmerix.hunliqiao

import android.Manifest
import android.app.Activity
import androidx.fragment.app.DialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): hosts the real App and WelcomeActivity under Robolectric against the backend stand-in with
 * the sample replies in stubs/backend/replies, and prints what the screen shows: the privacy dialog on a first
 * launch, then, after 同意 (the user granting the permissions asked), MainActivity. Run by name, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        TestSupport.backend().use { backend ->
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            TestSupport.idleUntil(500)
            val privacy = welcome.supportFragmentManager.findFragmentByTag("PrivacyDialogFragment") as DialogFragment
            val window = privacy.requireDialog().window!!.decorView
            println("== WelcomeActivity, first launch: the privacy dialog")
            TestSupport.texts(window).forEach { println("  $it") }

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
            window.findViewById<android.view.View>(R.id.btn_agree).performClick()
            TestSupport.idleUntil(500)
            val next = shadowOf(welcome).nextStartedActivity
            println("== after 同意: ${next?.component?.className}")
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                val main = Robolectric.buildActivity(type, next).setup().get()
                TestSupport.idleUntil(3000) { backend.requests().size >= 4 }
                TestSupport.idleUntil(500)
                TestSupport.texts(main.window.decorView).forEach { println("  $it") }
            }
            println("== requests the app sent to the backend stand-in")
            backend.requests().forEach { println("  $it") }
        }
    }
}

/*
 * Drives the settings, about and in-app browser screens through Robolectric, checking both what
 * each screen shows and which screen it opens next. Every activity is built with start, which
 * records its controller so destroy can tear all of them down after the test. Where a flow goes
 * on, the next screen is built from the exact intent the previous one started, so it sees the
 * extras that screen wrote. Being logged in or out is seen only through the userId and userName
 * values kept by SpUtils.
 */
package com.melmerix.hunliqiao.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.AboutActivity
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.SettingActivity
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import com.fenvario.wx.library.R as LibR

/** Settings (log out), About and the in-app browser of the legal pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {

    /**
     * Base that every legal page and share link is expected to begin with; page names are appended
     * directly, so it must keep its trailing slash.
     */
    private val server = "http://203.0.113.10:52373/"
    /**
     * Controllers of every activity this test built; destroy walks them after each test so no
     * screen outlives it.
     */
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * setup runs the activity through create, start and resume, so findViewById works on the
     * returned instance; a null intent lets Robolectric supply a default one.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get()

    /**
     * Pops the oldest intent the activity started and not yet read, or null when there is none, so
     * each call consumes exactly one intent.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun logOutClearsTheStoredLoginTellsTheMainScreenAndOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        SpUtils.putString(app, "userId", "u1")
        SpUtils.putString(app, "userName", "小王")
        TestSupport.backend().use {
            val main = start(MainActivity::class.java)
            // Child 1 of the drawer layout is the panel that holds the name label and menu_item_6;
            // the name is read from it before and after logout.
            val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout).getChildAt(1)
            assertEquals("小王", drawer.findViewById<TextView>(R.id.name).text.toString())
            drawer.findViewById<View>(R.id.menu_item_6).performClick()
            // Settings is built from the intent the drawer item started, so it runs as the app
            // opens it.
            val setting = start(SettingActivity::class.java, next(main))

            val logout = setting.findViewById<View>(R.id.setting_logout_btn)
            assertEquals(View.VISIBLE, logout.visibility)
            logout.performClick()
            // Gives work queued by the logout click up to 100 ms to run before the stored values
            // are checked.
            TestSupport.idleUntil(100)
            assertEquals("", SpUtils.getString(app, "userId", ""))
            assertEquals("", SpUtils.getString(app, "userName", ""))
            // The drawer belongs to the main activity, which was never restarted, so this shows
            // the logout reached the already open main screen.
            assertEquals("未登录", drawer.findViewById<TextView>(R.id.name).text.toString())
            assertEquals(LoginCodeActivity::class.java.name, next(setting)!!.component!!.className)
            assertTrue(setting.isFinishing)
        }
    }

    @Test
    fun loggedOutSettingsHideLogOutAndLeadToAbout() {
        // No userId is stored in this test, so settings opens logged out and hides the logout
        // button.
        val setting = start(SettingActivity::class.java)
        assertEquals(View.GONE, setting.findViewById<View>(R.id.setting_logout_btn).visibility)
        // On settings this id leads to About; the About screen reuses the same id for the
        // introduction page.
        setting.findViewById<View>(R.id.hl_iv_cover_back).performClick()
        assertEquals(AboutActivity::class.java.name, next(setting)!!.component!!.className)
        setting.findViewById<View>(R.id.setting_back).performClick()
        assertTrue(setting.isFinishing)
    }

    @Test
    fun aboutOpensEachLegalPageInTheBrowser() {
        val about = start(AboutActivity::class.java)
        // Each pair maps a clickable view to the page name the browser intent must carry in
        // webUrl; next consumes one intent per click, so each pass sees only its own.
        for ((link, page) in listOf(R.id.tv_agreement to "Recommended.aspx", R.id.tv_privacy to "PrivacyProtocol.aspx",
                R.id.hl_iv_cover_back to "UserIntroduction.aspx", R.id.link_service to "Contract.aspx")) {
            about.findViewById<View>(link).performClick()
            val opened = next(about)!!
            assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
            assertEquals(server + page, opened.getStringExtra("webUrl"))
        }
        about.findViewById<View>(R.id.img_back).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun browserShowsThePageTitleGoesBackThroughHistoryAndHandlesTheShareHooks() {
        val app = RuntimeEnvironment.getApplication()
        SpUtils.putString(app, "userId", "u1")
        val url = server + "Recommended.aspx"
        // As WebViewActivity.forward builds it.
        val page = start(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("webUrl", url))
        // The WebView is taken as the only WebView child of rootView; single fails if there is
        // none or more than one.
        val root = page.findViewById<LinearLayout>(LibR.id.rootView)
        val web = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WebView>().single()
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)

        // No page really loads, so full progress and page-finished are fed by hand; afterwards the
        // title bar shows web.title and the progress bar is gone.
        shadow.webChromeClient.onProgressChanged(web, 100)
        shadow.webViewClient.onPageFinished(web, url)
        assertEquals(web.title, page.findViewById<TextView>(LibR.id.title_web).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(LibR.id.progressbar).visibility)

        // A link inside the page opens in place.
        shadow.pushEntryToHistory(url)
        val link = server + "Contract.aspx"
        // Returning true means the client handled the link itself, and lastLoadedUrl shows it was
        // loaded in the same WebView.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals(link, shadow.lastLoadedUrl)
        // Two history entries let the first back press go back instead of closing the screen.
        shadow.pushEntryToHistory(link)

        // share://record opens the user's invitation record; share://wx shares to WeChat; neither loads in place.
        shadow.webViewClient.shouldOverrideUrlLoading(web, "share://record")
        // The record page's address carries the stored userId, u1.
        assertEquals(server + "share/YqzqShareRecord.aspx?userid=u1", next(page)!!.getStringExtra("webUrl"))
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "share://wx"))
        assertNull(next(page))
        assertEquals(link, shadow.lastLoadedUrl)

        // The first press goes back through the WebView history once and keeps the screen; the
        // second press finishes it.
        page.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }
}

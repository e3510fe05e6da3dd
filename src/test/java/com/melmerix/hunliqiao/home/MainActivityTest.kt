/*
 * Tests MainActivity's shell under Robolectric: the five bottom tabs and their pages, the side
 * drawer's header and menu, header updates driven by EventBus, the pop-up dialog from the modal
 * endpoint, and the share sheet. Login state is the userId stored through SpUtils. Tests write it
 * before or during a run to switch between the logged-out and logged-in paths. Replies are
 * scripted per endpoint path and read back as requests, and every started activity is destroyed
 * after its test. Drawer views are looked up under the DrawerLayout's second child, because page
 * layouts reuse some of the drawer's ids.
 */
package com.melmerix.hunliqiao.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.utils.SpUtils
import com.google.gson.Gson
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.SettingActivity
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.event.LoginOutBean
import com.melmerix.hunliqiao.event.UpdateInfoEvent
import com.melmerix.hunliqiao.model.LoginBean
import com.melmerix.hunliqiao.ui.activities.drawlayout.EditInfoActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyDynamicActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyQuanActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyWalletActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.OrderActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.VoucherBagActivity
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.home.CommunityFragment
import com.melmerix.hunliqiao.ui.fragments.home.FreeFragment
import com.melmerix.hunliqiao.ui.fragments.home.IncomeFragment
import com.melmerix.hunliqiao.ui.fragments.home.MainHotelFragment
import com.melmerix.hunliqiao.ui.fragments.home.WeddingFragment
import org.greenrobot.eventbus.EventBus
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

/** The main shell (tabs, drawer), its pop-up and sharing. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Endpoints for the follow counts and the pop-up list; a reply on the same path replaces the
     * earlier one.
     */
    private val follow = "/api/HQOAApi/UserFollowInfoList"
    private val modal = "/api/HQOAApi/GetModalUpList"
    private val started = ArrayList<ActivityController<*>>()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    private fun startMain(): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()

    /**
     * Stores the values the drawer header reads. userId marks the user as logged in, and userName
     * and identityName appear as name and profession. Tests call this before startMain, so the
     * values exist from the start.
     */
    private fun login() {
        val app = RuntimeEnvironment.getApplication()
        SpUtils.putString(app, "userId", "u1")
        SpUtils.putString(app, "userName", "小王")
        SpUtils.putString(app, "identityName", "新人")
    }

    /**
     * Class name of the next started activity, or null; each call consumes one start.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** The drawer's own views (the pages reuse some of its ids, e.g. iv_user_logo). */
    private fun drawer(main: MainActivity): View = main.findViewById<DrawerLayout>(R.id.drawer_layout).getChildAt(1)

    /**
     * Reads the text under the drawer root, so that an id shared with a page resolves to the
     * drawer's view.
     */
    private fun text(main: MainActivity, id: Int) = drawer(main).findViewById<TextView>(id).text.toString()

    /**
     * The fragment at a pager position, taken through the adapter's getItem.
     */
    private fun page(main: MainActivity, position: Int): Fragment =
            (main.findViewById<ViewPager>(R.id.container).adapter as FragmentStatePagerAdapter).getItem(position)

    @Test
    fun tabsShowTheirPagesAndTheHeaderShowsTheStoredLoginAndCounts() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(follow, """{"Message":{"Code":200,"Inform":"成功"},"Data":[{"UserId":"a"},{"UserId":"b"},{"UserId":"c"}]}""")
            val main = startMain()
            assertTrue(TestSupport.idleUntil(5000) { text(main, R.id.tv_fans) == "3" && text(main, R.id.tv_focus) == "3" })
            assertEquals("小王", text(main, R.id.name))
            assertEquals("新人", text(main, R.id.tv_user_profession))
            // Two follow requests for user u1, Type 1 and Type 0; they are compared as a set, so
            // their order does not matter.
            assertEquals(setOf("u1/1", "u1/0"), backend.requests(follow).map { it.field("UserId") + "/" + it.field("Type") }.toSet())

            val bar = main.findViewById<View>(R.id.bottomBar)
            // The tab labels in bar order, from hotel to community.
            assertEquals(listOf("急速满房", "结婚必备", "免费领取", "赚取酬劳", "结婚社区"), TestSupport.texts(bar))
            val pager = main.findViewById<ViewPager>(R.id.container)
            assertTrue(page(main, pager.currentItem) is MainHotelFragment)
            // The hotel tab comes last, so the loop also checks a return to the first page.
            for ((tab, type) in listOf(R.id.tab_main_wedding to WeddingFragment::class.java, R.id.tab_main_welfare to FreeFragment::class.java,
                    R.id.tab_main_money to IncomeFragment::class.java, R.id.tab_main_community to CommunityFragment::class.java,
                    R.id.tab_main_hotel to MainHotelFragment::class.java)) {
                bar.findViewById<View>(tab).performClick()
                TestSupport.idleUntil(100)
                val shown = page(main, pager.currentItem)
                assertEquals(type, shown.javaClass)
                // Besides the class, the shown page must be resumed and its view visible, not
                // merely created by the adapter.
                assertTrue(shown.isResumed && shown.view!!.isShown)
            }
        }
    }

    @Test
    fun drawerItemsOpenTheirScreensOrTheLoginScreenWhenLoggedOut() {
        TestSupport.backend().use {
            val main = startMain()
            // Drawer items that need a login, each paired with the screen it opens once logged in.
            val gated = listOf(R.id.iv_user_logo to EditInfoActivity::class.java, R.id.menu_item_1 to MyDynamicActivity::class.java,
                    R.id.menu_item_2 to MyWalletActivity::class.java, R.id.menu_item_3 to OrderActivity::class.java,
                    R.id.menu_item_5 to VoucherBagActivity::class.java, R.id.menu_item_8 to MyQuanActivity::class.java)
            // With no userId, each of these items opens the login screen, so the paired screen is
            // ignored here.
            for ((item, _) in gated) {
                drawer(main).findViewById<View>(item).performClick()
                assertEquals(LoginCodeActivity::class.java.name, next(main))
            }
            // menu_item_6 opens settings both logged out and logged in.
            drawer(main).findViewById<View>(R.id.menu_item_6).performClick()
            assertEquals(SettingActivity::class.java.name, next(main))

            // The userId is read at click time, so the loop below takes the logged-in path in the
            // same activity.
            SpUtils.putString(main, "userId", "u1")
            for ((item, screen) in gated) {
                drawer(main).findViewById<View>(item).performClick()
                assertEquals(screen.name, next(main))
            }
            drawer(main).findViewById<View>(R.id.menu_item_6).performClick()
            assertEquals(SettingActivity::class.java.name, next(main))
        }
    }

    @Test
    fun loginLogoutAndUpdateInfoEventsRefreshTheHeader() {
        login()
        TestSupport.backend().use { backend ->
            val userInfo = "/api/HQOAApi/GetUserFacilitatorInfo"
            val main = startMain()

            // A logout event resets the header to its not-logged-in name and an empty profession.
            EventBus.getDefault().post(LoginOutBean())
            TestSupport.idleUntil(100)
            assertEquals("未登录", text(main, R.id.name))
            assertEquals("", text(main, R.id.tv_user_profession))

            // A LoginBean event fills the header from its Name and IdentityName; Gson builds the
            // bean from JSON using the bean's own field mapping.
            EventBus.getDefault().post(Gson().fromJson("""{"Name":"李雷","IdentityName":"婚庆商家","Headportrait":""}""", LoginBean::class.java))
            TestSupport.idleUntil(100)
            assertEquals("李雷", text(main, R.id.name))
            assertEquals("婚庆商家", text(main, R.id.tv_user_profession))

            // An UpdateInfoEvent makes the activity request user info with the stored userId as
            // Id. On Code 200 it shows the Name and stores it as userName.
            backend.reply(userInfo, """{"Message":{"Code":200,"Inform":"成功"},"Name":"王小明","Headportrait":""}""")
            EventBus.getDefault().post(UpdateInfoEvent())
            assertTrue(TestSupport.idleUntil(5000) { text(main, R.id.name) == "王小明" })
            assertEquals("u1", backend.requests(userInfo)[0].field("Id"))
            assertEquals("王小明", SpUtils.getString(main, "userName", ""))

            // Any other code changes nothing.
            backend.reply(userInfo, """{"Message":{"Code":500,"Inform":"失败"},"Name":"别人","Headportrait":""}""")
            EventBus.getDefault().post(UpdateInfoEvent())
            // Waits for the second request, then idles a further 300 ms so that a reply would have
            // been applied before the checks that nothing changed.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(userInfo).size == 2 })
            TestSupport.idleUntil(300)
            assertEquals("王小明", text(main, R.id.name))
            assertEquals("王小明", SpUtils.getString(main, "userName", ""))
        }
    }

    @Test
    fun popUpImageOpensTheIncomePageOrTheGiftDetailByItsAction() {
        TestSupport.backend().use { backend ->
            fun popUp(action: String): Pair<MainActivity, DialogFragment?> {
                backend.reply(modal, """{"Message":{"Code":200,"Inform":"成功"},"Total":1,
                    "Result":[{"Id":"g1","Image":"","ActionForAndroid":"$action"},{"Id":"g2","Image":"","ActionForAndroid":"PartnerFragment"}]}""")
                val asked = backend.requests(modal).size
                val main = startMain()
                // The result is ignored, so a dialog that never appears shows up later as a null.
                TestSupport.idleUntil(5000) { backend.requests(modal).size > asked && main.supportFragmentManager.findFragmentByTag("HomeDialogFragment") != null }
                TestSupport.idleUntil(300)
                return main to main.supportFragmentManager.findFragmentByTag("HomeDialogFragment") as DialogFragment?
            }

            // FullReturnFragment should move the income page's inner pager to item 1, and
            // PartnerFragment to item 0.
            for ((action, inner) in listOf("FullReturnFragment" to 1, "PartnerFragment" to 0)) {
                val (main, dialog) = popUp(action)
                // Page 3 is the income tab. Its inner pager is set to 2 first, so the check below
                // shows that the tap moved it.
                val income = page(main, 3).requireView().findViewById<ViewPager>(R.id.vp)
                income.currentItem = 2
                dialog!!.requireDialog().findViewById<View>(R.id.iv_img).performClick()
                TestSupport.idleUntil(200)
                // A tap switches the main pager to the income tab, selects its bottom-bar tab and
                // closes the dialog.
                assertEquals(3, main.findViewById<ViewPager>(R.id.container).currentItem)
                assertTrue(main.findViewById<View>(R.id.tab_main_money).isSelected)
                assertEquals(inner, income.currentItem)
                assertFalse(dialog.isAdded)
            }

            val (gift, giftDialog) = popUp("GiftDetailActivity")
            giftDialog!!.requireDialog().findViewById<View>(R.id.iv_img).performClick()
            TestSupport.idleUntil(200)
            val detail = shadowOf(gift).nextStartedActivity
            assertEquals(GiftDetailActivity::class.java.name, detail.component!!.className)
            // The gift detail receives the first result's Id, g1, as ext_id.
            assertEquals("g1", detail.getStringExtra("ext_id"))
            assertFalse(giftDialog.isAdded)

            // The close button shuts it without acting; an action the app does not know shows nothing.
            val (_, closed) = popUp("GiftDetailActivity")
            closed!!.requireDialog().findViewById<View>(R.id.iv_delete).performClick()
            TestSupport.idleUntil(200)
            assertFalse(closed.isAdded)
            // HotelDetailActivity is not an action the pop-up acts on, so no dialog is added.
            assertNull(popUp("HotelDetailActivity").second)
        }
    }

    @Test
    fun shareFromTheDrawerOffersTheTargetsAndClosesOnAChoice() {
        TestSupport.backend().use {
            val main = startMain()
            // Opens the sheet from menu_item_7 and finds it by the ShareDialogFragment tag; the
            // cast throws if no sheet was shown.
            fun sheet(): DialogFragment {
                drawer(main).findViewById<View>(R.id.menu_item_7).performClick()
                TestSupport.idleUntil(200)
                return main.supportFragmentManager.findFragmentByTag("ShareDialogFragment") as DialogFragment
            }
            val share = sheet()
            // Texts are read from the dialog window's decor view, because the sheet lives in its
            // own window and not in the activity's.
            val window = share.requireDialog().window!!.decorView
            assertTrue(TestSupport.texts(window).containsAll(listOf("微信好友", "朋友圈", "QQ", "QQ空间", "取消")))
            // Choosing WeChat friends dismisses the sheet and leaves main running.
            window.findViewById<View>(R.id.tv_share_wx).performClick()
            TestSupport.idleUntil(300)
            assertFalse(share.isAdded)
            assertFalse(main.isFinishing)

            val again = sheet()
            // Once opened again, the sheet is also dismissed by cancel.
            again.requireDialog().findViewById<View>(R.id.tv_cancel).performClick()
            TestSupport.idleUntil(200)
            assertFalse(again.isAdded)
        }
    }
}

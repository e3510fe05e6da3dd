/*
 * These Robolectric tests drive the 全额返领取 sub-page of the income tab against the local HTTP
 * backend from TestSupport. They program a reply per API path, act on the page and then check the
 * form fields each recorded request carried. recommendPage builds MainActivity, switches to the
 * page and keeps its controller in started, so destroy can tear every screen down after the test
 * or partway through it. login writes a userId into SpUtils. pickDate and pickArea fill the two
 * fields that are not typed: the first goes through the fragment's date dialog, and the second
 * posts the same SelectAreaEvent the area chooser posts. A reply must be programmed before the
 * click that sends its request.
 */
package com.melmerix.hunliqiao.income

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.utils.SpUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.ui.activities.city.SelectProvinceActivity
import com.melmerix.hunliqiao.ui.activities.income.InvitedRecordActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.ui.fragments.fullreturn.RecommendedReturnFragment
import com.melmerix.hunliqiao.ui.fragments.home.IncomeFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date

/** Income tab 全额返领取 (RecommendedReturnFragment): cash-back total, recommending a couple, invitation records. */
@RunWith(RobolectricTestRunner::class)
class RecommendReturnTest {

    /**
     * API paths the page calls; the same string both programs a reply and finds the requests
     * recorded for it.
     */
    private val cashBack = "/api/HQOAApi/CashBack"
    private val commit = "/api/HQOAApi/CreateRecommendReap"
    private val records = "/api/HQOAApi/GetRecommendReap"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller a test builds; tests that call destroy partway also clear this list, so the
     * After hook does not pause, stop and destroy the same screens twice.
     */
    private val started = ArrayList<ActivityController<*>>()
    /**
     * Set by recommendPage; next and pickDate read it, so they only work after a page has been
     * opened.
     */
    private lateinit var main: MainActivity

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * The page reads this key to decide whether a user is logged in; "u1" comes back in the
     * requests as UserId and RecommendId.
     */
    private fun login() = SpUtils.putString(app, "userId", "u1")

    /** MainActivity, bottom tab 赚取酬劳, sub-tab 全额返领取: the page's view. */
    private fun recommendPage(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }.get()
        main.findViewById<View>(R.id.tab_main_money).performClick()
        val income = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single()
        // The pager's third page (index 2) holds the recommend fragment; idling afterwards lets
        // the pager attach it as a child fragment.
        income.requireView().findViewById<ViewPager>(R.id.vp).currentItem = 2
        TestSupport.idleUntil(100)
        val page = income.childFragmentManager.fragments.filterIsInstance<RecommendedReturnFragment>().single()
        assertTrue(page.requireView().isShown)
        // Drops whatever the start-up launched, so next() only reports activities started by the
        // test's own clicks.
        shadowOf(main).clearNextStartedActivities()
        return page.requireView()
    }

    private fun View.edit(id: Int, value: String) = findViewById<EditText>(id).setText(value)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Consumes the next started activity and gives its class name, or null when nothing was
     * started.
     */
    private fun next() = shadowOf(main).nextStartedActivity?.component?.className

    /** Opens the wedding-date picker (unless it is open) and confirms its first offer (today); returns the text shown. */
    private fun pickDate(page: View, open: Boolean = true): String {
        // The form's date check can already have opened the picker; clicking the field again would
        // then open a second one, hence open = false.
        if (open) page.findViewById<View>(R.id.tv_select_date).performClick()
        TestSupport.idleUntil(200)
        // The picker is a DialogFragment in the recommend fragment's own child manager, found by
        // its tag, not in the activity's manager.
        val picker = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single().childFragmentManager
                .fragments.filterIsInstance<RecommendedReturnFragment>().single().childFragmentManager
                .findFragmentByTag("date_time_picker") as DialogFragment
        assertTrue(picker.isAdded)
        // Confirming without scrolling accepts the picker's initial value, which the callers
        // expect to be today.
        viewWithText(picker.requireDialog().window!!.decorView, "确定")!!.performClick()
        TestSupport.idleUntil(200)
        return page.text(R.id.tv_select_date)
    }

    /** What the area picker chain posts when the user taps an area. */
    private fun pickArea() = EventBus.getDefault().post(SelectAreaEvent("hotel",
            Gson().fromJson("""{"RegionId":"1741","RegionName":"渝中区"}""", AreaBean.DataBean::class.java)))

    @Test
    fun cashBackTotalOfTheUserIsShownAndLeftAtZeroOnAnotherCode() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(cashBack, """{"Message":{"Code":200,"Inform":"成功"},"amount":"1280.50","Balance":"20"}""")
            val page = recommendPage()
            // idleUntil keeps running the main looper for up to 5000 ms until the condition holds,
            // and returns whether it did.
            assertTrue(TestSupport.idleUntil(5000) { page.text(R.id.tv_money) == "1280.50" })
            assertEquals("u1", backend.requests(cashBack).single().field("UserId"))
            // Both screens are torn down so the second page starts fresh and the first one cannot
            // pick up the next reply.
            destroy(); started.clear()

            // A non-200 code: the amount of 99 in the body must be ignored, and the field keeps
            // its initial "0".
            backend.reply(cashBack, """{"Message":{"Code":500,"Inform":"失败"},"amount":"99"}""")
            val other = recommendPage()
            // Waiting for the second request alone is not enough; the extra 300 ms lets its reply
            // be handled before the field is read.
            assertTrue(TestSupport.idleUntil(5000) { backend.requests(cashBack).size == 2 })
            TestSupport.idleUntil(300)
            assertEquals("0", other.text(R.id.tv_money))
        }
    }

    @Test
    fun recommendingACoupleSendsTheFormThenClearsIt() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(commit, """{"Message":{"Code":"200","Inform":"成功"},"Ranking":1}""")
            val page = recommendPage()
            page.edit(R.id.tv_username, "张三")
            page.edit(R.id.tv_user_phone, "13800138000")
            // The field shows the chosen day as yyyy年MM月dd日, while the request (checked below)
            // carries it as yyyy-MM-dd HH:mm:ss.
            assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(Date()), pickDate(page))
            page.findViewById<View>(R.id.tv_area).performClick()
            // The area field only starts the province chooser; the test then posts the event that
            // chooser would post instead of walking through it.
            assertEquals(SelectProvinceActivity::class.java.name, next())
            pickArea()
            assertEquals("渝中区", page.text(R.id.tv_area))
            page.edit(R.id.et_table, "20")
            page.edit(R.id.table_money, "3000")

            // toastOf runs the click and returns the toast it produced.
            assertEquals("提交成功", toastOf { page.findViewById<View>(R.id.btn_publish).performClick() })
            val sent = backend.requests(commit).single()
            // WeddingDate is left out because its time part varies. RecommendId equals UserId
            // because the logged-in user is the one recommending.
            assertEquals(mapOf("UserId" to "u1", "Phone" to "13800138000", "UserName" to "张三", "AreaID" to "1741",
                    "TableNumber" to "20", "MealMark" to "3000", "RecommendId" to "u1"), sent.fields - "WeddingDate")
            // Only the day part must match today; the next line checks the full shape, a date
            // followed by a time with seconds.
            assertTrue(sent.field("WeddingDate").startsWith(SimpleDateFormat("yyyy-MM-dd ").format(Date())))
            assertTrue(sent.field("WeddingDate").matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
            // After success all six fields are emptied, including the date and area, which were
            // not typed.
            for (id in listOf(R.id.tv_username, R.id.tv_user_phone, R.id.tv_select_date, R.id.tv_area, R.id.et_table, R.id.table_money)) {
                assertEquals("", page.text(id))
            }
        }
    }

    @Test
    fun recommendFormChecksLoginAndEachFieldInOrderAndShowsTheRefusal() {
        TestSupport.backend().use { backend ->
            val page = recommendPage()
            val publish = page.findViewById<View>(R.id.btn_publish)
            // With no userId stored, the click goes to the login screen before any field is
            // checked.
            publish.performClick()
            assertEquals(LoginCodeActivity::class.java.name, next())

            login()
            // Checks run in a fixed order, and each refusal stops the submit, so the fields are
            // filled one by one to reach the next message.
            assertEquals("请填写新人姓名", toastOf { publish.performClick() })
            page.edit(R.id.tv_username, "张三")
            assertEquals("请填写新人手机号", toastOf { publish.performClick() })
            page.edit(R.id.tv_user_phone, "13800138000")
            assertEquals("请选择婚期", toastOf { publish.performClick() })
            // The date check opens the picker by itself, so pickDate only confirms it.
            pickDate(page, open = false) // the check opened the picker
            assertEquals("请选择地区", toastOf { publish.performClick() })
            pickArea()
            assertEquals("请输入桌数", toastOf { publish.performClick() })
            page.edit(R.id.et_table, "20")
            assertEquals("请输入用餐标准", toastOf { publish.performClick() })
            page.edit(R.id.table_money, "3000")
            // None of the refused clicks reached the backend.
            assertTrue(backend.requests(commit).isEmpty())

            // A refusal shows the server's Inform text and leaves the form filled, so the user can
            // resend.
            backend.reply(commit, """{"Message":{"Code":"500","Inform":"该新人已被推荐"}}""")
            assertEquals("该新人已被推荐", toastOf { publish.performClick() })
            assertEquals("张三", page.text(R.id.tv_username))

            backend.reply(commit, """{"Message":{"Code":"200","Inform":"成功"}}""")
            assertEquals("提交成功", toastOf { publish.performClick() })
            // The cleared form asks for the date and area again rather than sending the last couple's.
            page.edit(R.id.tv_username, "李四")
            page.edit(R.id.tv_user_phone, "13900139000")
            page.edit(R.id.et_table, "10")
            page.edit(R.id.table_money, "2000")
            // The date and area were cleared with the rest, so the form does not quietly reuse the
            // previous couple's values.
            assertEquals("请选择婚期", toastOf { publish.performClick() })
            pickDate(page, open = false)
            assertEquals("请选择地区", toastOf { publish.performClick() })
            // Only the refused and the accepted submit were sent; the two incomplete tries after
            // them were stopped locally.
            assertEquals(2, backend.requests(commit).size)
        }
    }

    /** The phone book, as the contacts provider answers the page's two queries. */
    class ContactsStandIn : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
                if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                    MatrixCursor(arrayOf(Phone.NUMBER)).apply { if (selection == "${Phone.CONTACT_ID} = 7") addRow(arrayOf("+86 139-1234-5678")) }
                } else {
                    MatrixCursor(arrayOf(Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Contacts._ID)).apply { addRow(arrayOf("李四", "1", "7")) }
                }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun phoneBookFillsTheNameAndTheCleanedNumberOnceReadingContactsIsAllowed() {
        TestSupport.backend().use {
            var page = recommendPage()
            // Clicks the phone-book icon, checks that only READ_CONTACTS was requested, then hands
            // the given result back to the activity as the system would.
            fun ask(result: Int) {
                page.findViewById<View>(R.id.phone_contacts).performClick()
                val asked = shadowOf(main).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
                main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
                TestSupport.idleUntil(100)
            }
            // The permission request itself is recorded as a started activity too.
            fun picks() = generateSequence { shadowOf(main).nextStartedActivityForResult }.map { it.intent }
                    .filter { it.action == Intent.ACTION_PICK }.toList()
            // A denial only shows a toast; no pick is started.
            assertEquals("已禁止", toastOf { ask(PackageManager.PERMISSION_DENIED) })
            assertEquals(emptyList<Intent>(), picks())

            // Android answers a second request while one is open with nothing, so the user comes back another time.
            page = recommendPage()
            ask(PackageManager.PERMISSION_GRANTED)
            val pick = picks().single()
            assertEquals(Contacts.CONTENT_URI, pick.data)
            // The provider is registered after the pick and before its result arrives, so the
            // page's queries on that result reach it.
            Robolectric.buildContentProvider(ContactsStandIn::class.java).create(Contacts.CONTENT_URI.authority)
            // The returned URI names contact 7; the page reads that contact and then its phone
            // rows.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "7")))
            TestSupport.idleUntil(100)
            assertEquals("李四", page.text(R.id.tv_username))
            // The stored number has its country prefix, spaces and dashes removed, leaving the
            // 11-digit number.
            assertEquals("13912345678", page.text(R.id.tv_user_phone))
        }
    }

    @Test
    fun invitationRecordsShowEachCoupleWithItsMerchantsProgress() {
        TestSupport.backend().use { backend ->
            val page = recommendPage()
            // Opening the records without a login goes to the login screen first.
            page.findViewById<View>(R.id.btn_record).performClick()
            assertEquals(LoginCodeActivity::class.java.name, next())
            login()
            page.findViewById<View>(R.id.btn_record).performClick()
            // Robolectric records the intent instead of launching it, so it is captured here and
            // started by hand below with the same extras.
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(InvitedRecordActivity::class.java.name, intent.component!!.className)

            // One couple whose nested Data.Result.Progress lists two merchants: Type 0 is shown as
            // a hotel and Type 2 as a dress shop.
            backend.reply(records, """{"Message":{"Code":200,"Inform":"成功"},"TotalCount":1,"Data":[{"Id":"r1","Name":"张三",
                "Phone":"13800138000","WeddingDate":"2024-10-01","TableNumber":"20","MealMark":"3000","Data":{"Message":{"Code":200},
                "Total":2,"Result":{"Progress":[{"Type":0,"Name":"金色大厅","Prop":15,"PropMoney":9000,"State":3},
                {"Type":2,"Name":"白纱坊","Prop":5,"PropMoney":0,"State":0}]}}}]}""")
            val screen = Robolectric.buildActivity(InvitedRecordActivity::class.java, intent).setup().also { started.add(it) }.get()
            val list = screen.findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            assertTrue(TestSupport.idleUntil(5000) { list.adapter!!.itemCount == 1 })
            TestSupport.idleUntil(100)
            // The list asks for the logged-in user's records with an empty Phone filter, page 1,
            // 20 rows a page.
            assertEquals(mapOf("RecommendId" to "u1", "Phone" to "", "PageIndex" to "1", "PageCount" to "20"),
                    backend.requests(records).single().fields)
            val row = list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            assertTrue(TestSupport.texts(row).containsAll(listOf("张三", "13800138000", "婚期：2024-10-01", "餐标：3000", "桌数：20")))
            val shops = row.findViewById<RecyclerView>(R.id.rv_shop)
            val hotel = shops.findViewHolderForAdapterPosition(0)!!.itemView
            val dress = shops.findViewHolderForAdapterPosition(1)!!.itemView
            // Prop is shown with a percent sign and PropMoney as given.
            assertTrue(TestSupport.texts(hotel).containsAll(listOf("酒店名称", "金色大厅", "15%", "9000")))
            assertTrue(TestSupport.texts(dress).containsAll(listOf("婚纱名称", "白纱坊", "5%", "0")))
            // State 3: three steps reached, the money not yet taken; state 0: only the first.
            val accent = ContextCompat.getColor(screen, R.color.colorAccent)
            val gray = ContextCompat.getColor(screen, R.color.textGray)
            // Step labels are accent-coloured up to the merchant's State: State 3 colours the
            // first three of four, and State 0 only the first.
            assertEquals(listOf(accent, accent, accent, gray), steps(hotel))
            assertEquals(listOf(accent, gray, gray, gray), steps(dress))

            // A user with no records sees the empty note.
            backend.reply(records, """{"Message":{"Code":200,"Inform":"成功"},"TotalCount":0,"Data":[]}""")
            val empty = Robolectric.buildActivity(InvitedRecordActivity::class.java, intent).setup().also { started.add(it) }.get()
            assertTrue(TestSupport.idleUntil(5000) { TestSupport.texts(empty.window.decorView).contains("暂无数据") })
            // The back icon finishes only the screen it belongs to; the earlier records screen
            // stays open.
            empty.findViewById<View>(R.id.img_back).performClick()
            assertTrue(empty.isFinishing)
            assertFalse(screen.isFinishing)

            // A page that fails ends the wait, and the next scroll asks for it again.
            fun page(vararg ids: Int) = """{"Message":{"Code":200,"Inform":"成功"},"TotalCount":21,"Data":[""" +
                    ids.joinToString(",") { """{"Id":"r$it","Name":"新人$it"}""" } + "]}"
            backend.reply(records, page(*(1..20).toList().toIntArray()))
            val long = Robolectric.buildActivity(InvitedRecordActivity::class.java, intent).setup().also { started.add(it) }.get()
                    .findViewById<MyLoadRecyclerView>(R.id.recycler_view).recyclerView
            // settle is the package helper used here to wait for the adapter to reach its count.
            assertTrue(settle { long.adapter!!.itemCount == 20 })
            backend.reply(records, 500, "")
            long.scrollBy(0, 100000)
            // The fourth records request is the failed page 2, after one from each of the three
            // screens' first loads.
            settle { backend.requests(records).size == 4 }
            backend.reply(records, page(21))
            // Scrolling back up and down again fires load-more anew, which shows the failure ended
            // the waiting state.
            long.scrollBy(0, -50)
            long.scrollBy(0, 100000)
            assertTrue(settle { long.adapter!!.itemCount == 21 })
            // Both the failed try and the retry asked for page 2, so a failed page does not
            // advance the page index.
            assertEquals(listOf("2", "2"), backend.requests(records).takeLast(2).map { it.field("PageIndex") })
        }
    }

    /** A reply that lands just as the app is closed is not shown on the page that is gone. */
    @Test
    fun aReplyLandingAsTheAppClosesIsDropped() {
        login()
        TestSupport.backend().use { backend ->
            backend.reply(commit, """{"Message":{"Code":"200","Inform":"成功"}}""")
            val page = recommendPage()
            listOf(R.id.tv_username to "张三", R.id.tv_user_phone to "13800138000", R.id.et_table to "20", R.id.table_money to "3000")
                    .forEach { (id, value) -> page.edit(id, value) }
            pickDate(page)
            pickArea()
            page.findViewById<View>(R.id.btn_publish).performClick()
            // The request goes out; the answer comes in and waits for the main thread as the app closes.
            val calls = OkGo.getInstance().okHttpClient.dispatcher()
            val end = System.currentTimeMillis() + 5000
            // Runs the main looper one task at a time only until the request is recorded, so tasks
            // queued after that stay pending.
            while (backend.requests(commit).isEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).runOneTask()
            // Then it only sleeps, without running the main looper, until the call is finished;
            // its reply is then waiting on the main thread.
            while ((backend.requests(commit).isEmpty() || calls.runningCallsCount() > 0) && System.currentTimeMillis() < end) Thread.sleep(10)
            // The form is still filled, which shows the success handler has not run yet.
            assertEquals(listOf(1, "张三"), listOf(backend.requests(commit).size, page.text(R.id.tv_username)))
            // The screens are destroyed while the reply's callback is still queued.
            destroy(); started.clear()
            // Running the queued callback after the page is gone must neither crash nor touch the
            // destroyed page.
            TestSupport.idleUntil(300)
        }
    }

    /**
     * Text colours of the four progress step labels of a shop row, in display order.
     */
    private fun steps(row: View) = listOf(R.id.tv_commit_source, R.id.tv_source_check, R.id.tv_money_check, R.id.tv_get_money)
            .map { row.findViewById<TextView>(it).currentTextColor }
}

/*
 * Helpers shared by the income tests: they build backend replies and map endpoint names to the
 * /api/HQOAApi/ path, host the income page in a Robolectric activity, and drive and read its
 * views, dialogs and pickers. Most actions end with settle, so the caller can read the screen
 * right after. holdIo and rxCrashes replace RxJava's global hooks, so from the call on they affect
 * every later subscription in the same test. The io scheduler stays held until holdIo's release
 * runs.
 */
package com.melmerix.hunliqiao.income

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.lzy.imagepicker.bean.ImageItem
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.opened
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.ui.fragments.home.IncomeFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Helpers of the income tests: screens started as the app starts them, replies, and what the screens show. */

/** A reply with only its Message. */
fun msg(code: Any, inform: String = "") = """{"Message":{"Code":$code,"Inform":"$inform"}}"""

/**
 * The plain success reply: msg(200) gives {"Message":{"Code":200,"Inform":""}}.
 */
val OK = msg(200)

/** GetCommissionMerchant: two merchants of the main list, one 婚庆 and one 婚纱. */
const val MERCHANTS = """{"Message":{"Code":200,"Inform":""},"Data":[{"Id":"h1","Name":"海景酒店","Logo":"","Proportion":"5"},
    {"Id":"h2","Name":"山景酒店","Logo":"","Proportion":"0"}],"HQData":[{"Id":"q1","Name":"喜庆婚庆","Logo":"","Proportion":""}],
    "HSData":[{"Id":"s1","Name":"白纱婚纱","Logo":"","Proportion":"8"}]}"""

/** [name] under /api/HQOAApi/ answers [json], or fails (HTTP 500) when it is null. */
fun BackendStandIn.on(name: String, json: String?): BackendStandIn =
        if (json == null) reply(path(name), 500, "") else reply(path(name), json)

/**
 * A name that already starts with a slash is used as the full path. A bare name such as
 * GetHoteldetails becomes /api/HQOAApi/GetHoteldetails, so on, sent and await with a full path all
 * refer to the same endpoint.
 */
private fun path(name: String) = if (name.startsWith("/")) name else "/api/HQOAApi/$name"

/**
 * These are all requests received on that endpoint; the tests read index 0 as the first call.
 */
fun BackendStandIn.sent(name: String): List<BackendStandIn.Received> = requests(path(name))

/**
 * It reads several request fields in key order, so one assertEquals can compare them with a list.
 * The tests expect null for a field that was not sent.
 */
fun BackendStandIn.Received.of(vararg keys: String) = keys.map { field(it) }

/** The errors that reach RxJava's global handler from now on: on a device each of them ends the app. */
fun rxCrashes(): List<Throwable> = ArrayList<Throwable>().also { crashes -> RxJavaPlugins.setErrorHandler { crashes.add(it) } }

/** Holds back what is sent on RxJava's io scheduler until the returned release runs, so the reply comes after the screen is drawn, as on a device. */
fun holdIo(): () -> Unit {
    // A TestScheduler runs nothing until triggerActions, so work subscribed on io stays queued.
    val held = TestScheduler()
    // Every io scheduler lookup made after this gets the held scheduler instead of the default
    // one.
    RxJavaPlugins.setIoSchedulerHandler { held }
    // The release restores the default io scheduler first, then runs everything queued so far at
    // once. Work scheduled after the release goes to the default scheduler.
    return { RxJavaPlugins.setIoSchedulerHandler(null); held.triggerActions() }
}

/** Leaves [activity] and comes back to it, as after another screen was closed. */
fun comeBack(activity: Activity) {
    // This finds the controller in opened whose activity is this one; first throws if the activity
    // was not registered there. Pausing and resuming runs onResume again, which is what a screen
    // sees on return.
    opened.first { it.get() === activity }.pause().resume()
    settle(200)
}

/** The income page (bottom tab 3 of MainActivity) in a plain activity; its three sub-pages are all created. */
fun incomePage(): IncomeFragment {
    // Registering the controller in opened lets comeBack find it later.
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup().get()
    val income = IncomeFragment()
    // commitNow attaches the fragment synchronously, so its view exists on return;
    // android.R.id.content is the activity's content frame.
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, income).commitNow()
    settle(300)
    return income
}

/**
 * single() throws when the sub-page is missing or appears twice, so a test fails instead of using
 * the wrong page.
 */
inline fun <reified T> IncomeFragment.page(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

/**
 * This stores the id under SpUtils' userId key. The I1 test expects it back as RecommendId.
 */
fun login(userId: String = "u1") = SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", userId)

/** The area picker's answer (SelectAreaActivity posts it). */
fun pickArea(name: String = "市南区") {
    // It posts the event the area picker posts, with the hotel tag and region id 172. The form
    // then shows the name and sends 172 as AreaId.
    EventBus.getDefault().post(SelectAreaEvent("hotel", AreaBean.DataBean().apply { regionId = "172"; regionName = name }))
    settle(200)
}

fun <T : View> View.v(id: Int): T = findViewById(id)

fun <T : View> Activity.v(id: Int): T = findViewById(id)

/**
 * The texts come back in id order, and every id must be a TextView.
 */
fun View.text(vararg ids: Int) = ids.map { v<TextView>(it).text.toString() }

fun Activity.text(vararg ids: Int) = window.decorView.text(*ids)

fun View.put(id: Int, text: String) = v<TextView>(id).setText(text)

fun click(view: View) {
    view.performClick()
    settle(200)
}

fun View.click(id: Int) = click(v<View>(id))

fun Activity.click(id: Int) = click(v<View>(id))

/** Clicks the visible view under [root] whose text is [text]. */
fun click(root: View, text: String) {
    // The search is depth-first in child order. A view that is not visible hides its whole
    // subtree, so a label inside a hidden parent is never clicked.
    fun find(view: View): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    // On no match, the failure message lists every text under root.
    click(checkNotNull(find(root)) { "no \"$text\" in ${TestSupport.texts(root)}" })
}

/** The row views of a list, in adapter order (scrolled to where needed). */
fun rows(list: RecyclerView): List<View> {
    settle(200)
    // A row that is not bound yet is scrolled to and looked up again. Rows still missing are
    // dropped, so the result can be shorter than itemCount. A list without an adapter gives an
    // empty list.
    return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
        list.findViewHolderForAdapterPosition(it)?.itemView ?: run {
            list.scrollToPosition(it)
            settle(100)
            list.findViewHolderForAdapterPosition(it)?.itemView
        }
    }
}

fun rowTexts(list: RecyclerView): List<List<String>> = rows(list).map { TestSupport.texts(it) }

/**
 * This throws if no dialog has been shown yet.
 */
fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

/** The texts of the dialog shown last, if it is showing and is not the loading one. */
fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { TestSupport.texts(dialogRoot()) }
        ?.takeIf { it != listOf("加载中…") } ?: emptyList()

/** Confirms the date picker shown under [tag] (today's date). */
fun pickToday(manager: FragmentManager, tag: String) =
        click((manager.findFragmentByTag(tag) as DialogFragment).requireDialog().window!!.decorView, "确定")

/** Answers the picker [from] opened for a result as the picker does: code 1004 with a small real photo. */
fun pickPhoto(from: Activity) {
    // It writes a real 8×8 PNG to the cache, so the screen can open the path it gets.
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "voucher.png")
    val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    // This is the last activity started for a result from this one; it fails if there was none.
    val request = checkNotNull(shadowOf(from).nextStartedActivityForResult) { "no picker opened" }
    // It answers that request with result code 1004 and the picked item under extra_result_items.
    shadowOf(from).receiveResult(request.intent, 1004, Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { path = file.path })))
    settle(300)
}

/** The first view under [root] showing [text]. */
fun viewWithText(root: View, text: String): View? {
    // The search is pre-order, root before children. Unlike click(root, text), it also looks
    // inside hidden views.
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

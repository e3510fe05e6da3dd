package com.melmerix.hunliqiao.income

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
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
import com.melmerix.hunliqiao.ui.fragments.home.IncomeFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Helpers of the income tests: screens started as the app starts them, and what they show. */

const val API = "/api/HQOAApi/"
const val OK = """{"Message":{"Code":200,"Inform":""}}"""

/** GetCommissionMerchant: two merchants of the list, one 婚庆 and one 婚纱. */
const val MERCHANTS = """{"Message":{"Code":200,"Inform":""},"TotalCount":2,"Data":[{"Id":"h1","Name":"海景酒店","Logo":"","Proportion":"5"},
    {"Id":"h2","Name":"山景酒店","Logo":"","Proportion":"0"}],"HQData":[{"Id":"q1","Name":"喜庆婚庆","Logo":"","Proportion":""}],
    "HSData":[{"Id":"s1","Name":"白纱婚纱","Logo":"","Proportion":"8"}]}"""

private val opened = ArrayList<ActivityController<*>>()

/** Destroys every screen a test opened, so none stays registered on EventBus for the next test. */
fun closeAll() {
    opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

/** Leaves [activity] and comes back to it, as after another screen was closed. */
fun comeBack(activity: Activity) {
    opened.first { it.get() === activity }.pause().resume()
    settle(200)
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T {
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()
}

fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T =
        open(Intent(RuntimeEnvironment.getApplication(), type).apply { extras.forEach { putExtra(it.first, it.second) } })

/** The activity [from] started last, opened with the intent it built. */
fun <T : Activity> follow(from: Activity): T = open(checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" })

fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

/** The income page (bottom tab 3 of MainActivity) in a plain activity; its three sub-pages are all created. */
fun incomePage(): IncomeFragment {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { opened.add(it) }.setup().get()
    val income = IncomeFragment()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, income).commitNow()
    settle(300)
    return income
}

inline fun <reified T> IncomeFragment.page(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

fun login(userId: String = "u1") = SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", userId)

/** Runs the main looper, with a little clock for frames and short delays, until [done]. */
fun settle(ms: Long = 5000, done: () -> Boolean = { false }): Boolean = TestSupport.idleUntil(ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    done()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Runs [block] and waits for the toast it shows; null if none comes. */
fun toastOf(block: () -> Unit): String? {
    ShadowToast.reset()
    block()
    settle(3000) { toast() != null }
    return toast()
}

fun TextView.value() = text.toString()

fun <T : View> View.v(id: Int): T = findViewById(id)

fun <T : View> Activity.v(id: Int): T = findViewById(id)

fun click(view: View) {
    view.performClick()
    settle(200)
}

/** The visible view under [root] whose text is [text]. */
fun viewWithText(root: View, text: String): View? {
    if (root.visibility != View.VISIBLE) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

fun click(root: View, text: String) = click(checkNotNull(viewWithText(root, text)) { "no \"$text\" in ${TestSupport.texts(root)}" })

/** The row views a list shows now, in adapter order. */
fun rows(list: RecyclerView): List<View> {
    settle(200)
    return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

fun rowTexts(list: RecyclerView): List<List<String>> = rows(list).map { TestSupport.texts(it) }

fun Dialog.root(): View = window!!.decorView

/** The texts of the dialog shown last, if it is showing. */
fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { TestSupport.texts(it.root()) } ?: emptyList()

/** Confirms the date picker shown under [tag] (today's date). */
fun pickToday(manager: FragmentManager, tag: String) {
    val picker = manager.findFragmentByTag(tag) as DialogFragment
    click(picker.requireDialog().root(), "确定")
}

/** A small real image file, as the picker returns a photo. */
fun photo(): String {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "voucher.png")
    val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    return file.path
}

/** Answers the picker [from] opened for a result as the picker does: code 1004 with the picked items. */
fun pickPhoto(from: Activity, path: String = photo()) {
    val request = checkNotNull(shadowOf(from).nextStartedActivityForResult) { "no picker opened" }
    val data = Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply { this.path = path }))
    shadowOf(from).receiveResult(request.intent, 1004, data)
    settle(300)
}

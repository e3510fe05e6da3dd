package com.melmerix.hunliqiao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Shared by the start and the tests: the main looper run until a condition holds, and what a screen shows. */
object TestSupport {

    /** The sample replies in stubs/backend/replies. */
    fun backend(): BackendStandIn = BackendStandIn(File("stubs/backend/replies")).start()

    /** Runs the main looper (and waits for background work) until [done] holds or [timeoutMillis] pass. */
    fun idleUntil(timeoutMillis: Long = 5000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(20)
        }
    }

    /** The texts of the visible TextViews (buttons included) under [root], in layout order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}

/** Runs the main looper, with a little clock for frames and short delays, until [done]. */
fun settle(ms: Long = 5000, done: () -> Boolean = { false }): Boolean = TestSupport.idleUntil(ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    done()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Runs [block] and waits for the toast it brings; null if none came. */
fun toastOf(block: () -> Unit): String? {
    ShadowToast.reset()
    block()
    settle(3000) { toast() != null }
    return toast()
}

/** The screens the account and income tests opened, in order. */
val opened = ArrayList<ActivityController<*>>()

/** Destroys every screen a test opened, so none stays registered on EventBus for the next test. */
fun closeAll() {
    opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
    RxJavaPlugins.reset()
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).also { opened.add(it) }.setup().get()

fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T =
        open(Intent(RuntimeEnvironment.getApplication(), type).apply {
            extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
        })

/** The activity [from] started last, opened with the intent it built. */
fun <T : Activity> follow(from: Activity): T = open(checkNotNull(shadowOf(from).nextStartedActivity) { "nothing started" })

fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

/** Today as the app's date pickers give it, e.g. 2025-10-01. */
val today: String get() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

/** Clicks the first TextView under [root] showing [text], then lets the screen answer. */
fun click(root: View, text: String) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    checkNotNull(find(root)) { "no $text in ${TestSupport.texts(root)}" }.performClick()
    settle(300)
}

/** The row views a list shows, in adapter order. */
fun rows(list: RecyclerView): List<View> {
    settle(200)
    return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

/** A pull on [list] as its layout reports one: the spinner shows and the list is told to refresh. */
fun pull(list: MyLoadRecyclerView): SwipeRefreshLayout = (list.getChildAt(0) as SwipeRefreshLayout).also { fresh ->
    fresh.isRefreshing = true
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(fresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

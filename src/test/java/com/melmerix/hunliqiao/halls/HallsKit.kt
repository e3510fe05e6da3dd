package com.melmerix.hunliqiao.halls

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.TestSupport
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Small helpers of the hall tests (screens started as the app starts them, what they show). */

fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, Any?>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    for ((key, value) in extras) when (value) {
        is String -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is Int -> intent.putExtra(key, value)
        is java.io.Serializable -> intent.putExtra(key, value)
    }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The activity a started intent names, built with that intent. */
@Suppress("UNCHECKED_CAST")
fun follow(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

fun login(userId: String = "u1", userName: String = "小王") {
    SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", userId)
    SpUtils.putString(RuntimeEnvironment.getApplication(), "userName", userName)
}

/** Runs the main looper, with a little clock for frames and short delays, until [done]. */
fun settle(ms: Long = 5000, done: () -> Boolean = { false }): Boolean = TestSupport.idleUntil(ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    done()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/** Waits for a toast other than the one showing now. */
fun newToast(block: () -> Unit): String? {
    ShadowToast.reset()
    block()
    settle(3000) { toast() != null }
    return toast()
}

fun TextView.value() = text.toString()

/** The visible view under [root] whose text is [text]. */
fun viewWithText(root: View, text: String): View? {
    if (root.visibility != View.VISIBLE) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

fun click(root: View, text: String) {
    checkNotNull(viewWithText(root, text)) { "no \"$text\" in ${TestSupport.texts(root)}" }.performClick()
    settle(300)
}

/** The row views a list shows now, in adapter order. */
fun rows(list: RecyclerView): List<View> {
    settle(200)
    return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

fun Dialog.root(): View = window!!.decorView

fun latestDialog(): Dialog? = org.robolectric.shadows.ShadowDialog.getLatestDialog()

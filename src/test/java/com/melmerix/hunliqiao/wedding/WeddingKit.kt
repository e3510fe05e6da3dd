/*
 * Base class and constant shared by the wedding tests. open builds and starts an activity and
 * keeps its controller, and close, run after every test, ends those activities. row, started and
 * clickText reach a list row, check the last started intent and click a label.
 */
package com.melmerix.hunliqiao.wedding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmerix.hunliqiao.TestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's API paths on the backend stand-in. */
const val A = "/api/HQOAApi"

/** Shared by the wedding tests: the screens a test opens, ended after it (so their pages leave EventBus). */
abstract class WeddingScreens {

    protected val screens = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        // Reversed, so later screens, which sit on top, end first; each goes through pause, stop
        // and destroy in lifecycle order.
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    protected fun <T : Activity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get()

    /** The view of a list's row, scrolled to when it is not laid out. */
    protected fun row(rv: RecyclerView, position: Int): View {
        // A row that is not bound has no view holder; scrolling to it makes the RecyclerView bind
        // it, and the final !! throws if it never appears within 2000 ms.
        if (rv.findViewHolderForAdapterPosition(position) == null) rv.scrollToPosition(position)
        TestSupport.idleUntil(2000) { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun started(from: Activity, type: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** Clicks the first TextView under [root] showing [text]; false when there is none. */
    protected fun clickText(root: View, text: String): Boolean {
        if (root is TextView && root.text.toString() == text) return root.performClick()
        // Depth-first in child order, so the first match in layout order is clicked.
        if (root is ViewGroup) for (i in 0 until root.childCount) if (clickText(root.getChildAt(i), text)) return true
        return false
    }

    protected val ok = """{"Code":"200","Inform":""}"""
}

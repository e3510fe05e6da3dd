package com.melmerix.hunliqiao

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melmerix.hunliqiao.backend.BackendStandIn
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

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

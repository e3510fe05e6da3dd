package com.melmerix.hunliqiao.account

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.opened
import com.melmerix.hunliqiao.settle
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Helpers of the account tests: screens opened as the app opens them, and what they show. */

const val API = "/api/HQOAApi/"

/** A reply whose Message.Code is a number (LoginBean, OrderBean, JustCodeBean, ...). */
fun code(code: Int, inform: String = "", rest: String = "") =
        """{"Message":{"Code":$code,"Inform":"$inform"}${if (rest.isEmpty()) "" else ",$rest"}}"""

/** A reply whose Message.Code is a string (ResultMessage, ResultShopInfo, ResultWXPay). */
fun codeText(code: String, inform: String = "", rest: String = "") =
        """{"Message":{"Code":"$code","Inform":"$inform"}${if (rest.isEmpty()) "" else ",$rest"}}"""

/** The screen goes behind another app (as WeChat comes in front to pay), runs [meanwhile], and comes back. */
fun <T : Activity> T.behind(meanwhile: () -> Unit) {
    val controller = opened.single { it.get() === this }
    controller.pause().stop().saveInstanceState(android.os.Bundle())
    meanwhile()
    controller.restart().resume()
}

fun stored(key: String): String = SpUtils.getString(RuntimeEnvironment.getApplication(), key, "")

fun login(userId: String = "u1", facilitatorId: String = "f1") {
    SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", userId)
    SpUtils.putString(RuntimeEnvironment.getApplication(), "facilitatorId", facilitatorId)
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    settle(200)
}

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.texts(): List<String> = TestSupport.texts(window!!.decorView)

fun Dialog.tap(id: Int) {
    findViewById<View>(id).performClick()
    settle(200)
}

fun Dialog.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

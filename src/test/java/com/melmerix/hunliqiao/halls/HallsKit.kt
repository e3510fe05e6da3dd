package com.melmerix.hunliqiao.halls

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.TestSupport
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import androidx.fragment.app.DialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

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

const val HALL = """{"Message":{"Code":"200","Inform":""},"BanquetID":"b1","BanquetHallName":"牡丹厅","MaxTableCount":30,
    "MinTableCount":10,"HotelName":"海景酒店","FacilitatorId":"f1","Address":"青岛市黄岛区","Acreage":"500","Length":"30",
    "Width":"20","Height":"6","Column":2,"Phone":"053288880000","EarnestMoney":"2000","CaseInfoCount":3,"DynamicCount":5,
    "TypeContentUrl":"","HotelLogo":"","Data":[{"ImgId":"i1","ImgUrl":""},{"ImgId":"i2","ImgUrl":""}]}"""
const val MEALS = """{"Message":{"Code":"200","Inform":""},"Data":[{"Id":"m1","Name":"如意宴","Price":"3000"},
    {"Id":"m2","Name":"吉祥宴","Price":"2000"}]}"""
const val RATES = """{"Message":{"Code":200,"Inform":""},"Result":{"Id":"d1","ServiceCharge":"10","DiscountCharge":"6","EarnestMoney":"5000"}}"""

/** The hall's detail as the home list opens it (MainHotelFragment), with its replies loaded. */
fun openHall(backend: BackendStandIn): HotelDetailActivity {
    backend.reply("/api/HQOAApi/GetHotelBanquetlInfo", HALL)
    backend.reply("/api/HQOAApi/GetBanquetMealTable", MEALS)
    backend.reply("/api/HQOAApi/GetBanquetDiscount", RATES)
    backend.reply("/api/HQOAApi/GetFacilitatorBasicPreferences", """{"Message":{"Code":200,"Inform":""},"Data":[]}""")
    val hall = launch(HotelDetailActivity::class.java, "id" to "b1", "facilitatorId" to "f1", "banquetID" to "b1", "rate" to "5")
    settle {
        hall.findViewById<TextView>(R.id.name).value() == "牡丹厅" && hall.findViewById<TextView>(R.id.service_norm_percent).value() != "" &&
                rows(hall.findViewById(R.id.price_recycler)).size == 2
    }
    return hall
}

fun pickToday(activity: androidx.fragment.app.FragmentActivity, tag: String) {
    val picker = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    click(picker.requireDialog().root(), "确定")
}

val today: String get() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

/** Picks 新娘/新郎 in the identity pop-up under [field]. */
fun pickIdentity(screen: Activity, field: Int, identity: String) {
    screen.findViewById<View>(field).performClick()
    settle(200)
    val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
    rows(list).first { TestSupport.texts(it) == listOf(identity) }.performClick()
    settle(200)
}

fun dialogOf(screen: FragmentActivity, tag: String): View? =
        (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.root()

/*
 * Shared helpers for the hall tests. They start activities through Robolectric with the intents
 * the app builds and read what screens, list rows and dialogs show. They also store a signed-in
 * user in shared preferences and hold canned JSON replies for a hall and its meals. openHall ties
 * these together: it registers every reply on the backend before launching HotelDetailActivity,
 * then settles until all three loaded parts are on screen. The pick helpers drive date pickers,
 * identity pop-ups and the area event as a user would, and each ends with a settle so the screen
 * has reacted before the caller checks it.
 */
package com.melmerix.hunliqiao.halls

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.click
import com.melmerix.hunliqiao.rows
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.event.SelectAreaEvent
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Helpers of the hall tests: screens started as the app starts them, and what they show.

fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T =
        Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

/** The activity a started intent names, built with that intent. */
@Suppress("UNCHECKED_CAST")
fun follow(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** The next activity [screen] started: checks its class, gives the extras named. */
fun started(screen: Activity, type: Class<*>, vararg keys: String): List<Any?> = shadowOf(screen).nextStartedActivity.let { intent ->
    assertEquals(type.name, intent.component!!.className)
    // Extras are read in the order of keys, so the list lines up with them, and a missing key
    // gives null. Reading nextStartedActivity takes the intent off Robolectric's queue, so each
    // call sees the next one. The class assertion fails the test before any extras are read.
    keys.map { intent.extras!!.get(it) }
}

/**
 * Writes the userId and userName keys the screens read as the signed-in user. A test that checks
 * the not-logged-in refusal must call this only after that toast, as
 * aReservationNamesEachMissingPartAndShowsARefusal does.
 */
fun login() {
    SpUtils.putString(RuntimeEnvironment.getApplication(), "userId", "u1")
    SpUtils.putString(RuntimeEnvironment.getApplication(), "userName", "小王")
}

/**
 * A wrong id makes findViewById return null, and reading text from it then throws, so the test
 * fails at the lookup. An EditText is a TextView, so this also reads typed fields.
 */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Searches the whole window, so views inside fragments hosted by the activity are found too.
 */
fun Activity.text(id: Int) = window.decorView.text(id)
/**
 * performClick calls the view's click listener directly, without touch events.
 */
fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
/**
 * Each pair is a field id and its text. setText fires the field's TextWatchers, which is how the
 * order screen's totals change in OrderTest.
 */
fun Activity.fill(vararg fields: Pair<Int, String>) = fields.forEach { findViewById<EditText>(it.first).setText(it.second) }

/**
 * Rows are read again after settling, so the views returned are the ones bound once the list holds
 * exactly count rows.
 */
fun rowsOf(list: RecyclerView, count: Int): List<View> {
    settle { rows(list).size == count }
    return rows(list)
}

/**
 * ShadowDialog tracks the last android.app.Dialog shown. The call buttons' confirm dialogs are
 * read this way; if no dialog was shown, this throws.
 */
fun latestDialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * Returns null unless a fragment with the tag exists, its dialog is created and that dialog is
 * still showing, so a dismissed dialog reads as null. A fragment of another type under the tag
 * throws on the cast.
 */
fun dialogOf(screen: FragmentActivity, tag: String): View? =
        (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.window?.decorView

/**
 * The !! holds only if the settle reached a showing dialog.
 */
fun waitDialog(screen: FragmentActivity, tag: String): View {
    settle { dialogOf(screen, tag) != null }
    return dialogOf(screen, tag)!!
}

/**
 * The hall reply sends Message.Code as the string "200", while other replies here send a number,
 * so both forms are exercised. The two empty ImgUrl entries give two pictures.
 */
const val HALL = """{"Message":{"Code":"200"},"BanquetID":"b1","Phone":"053288880000","BanquetHallName":"牡丹厅","MaxTableCount":30,"MinTableCount":10,"HotelName":"海景酒店",
    "FacilitatorId":"f1","Address":"长江路1号","Acreage":"500","Length":"30","Width":"20","Height":"6","Column":2,"EarnestMoney":"2000",
    "CaseInfoCount":3,"DynamicCount":5,"Data":[{"ImgUrl":""},{"ImgUrl":""}]}"""
/**
 * Two meals in order, m1 at 3000 and m2 at 2000. With no pick made, the reservation form sends m1;
 * the spinner's row 1 is m2.
 */
const val MEALS = """{"Message":{"Code":"200"},"Data":[{"Id":"m1","Name":"如意宴","Price":"3000"},{"Id":"m2","Name":"吉祥宴","Price":"2000"}]}"""

/** The hall's detail as the home list opens it (MainHotelFragment), loaded. */
fun openHall(backend: BackendStandIn): HotelDetailActivity {
    // All four replies are registered before launch, because setup() already runs the screen's
    // first requests.
    backend.reply("/api/HQOAApi/GetHotelBanquetlInfo", HALL)
    backend.reply("/api/HQOAApi/GetBanquetMealTable", MEALS)
    // The 10% service rate and the 5000 deposit that the order screen shows come from this reply,
    // not from HALL's EarnestMoney of 2000.
    backend.reply("/api/HQOAApi/GetBanquetDiscount", """{"Message":{"Code":200},"Result":{"ServiceCharge":"10","DiscountCharge":"6","EarnestMoney":"5000"}}""")
    backend.reply("/api/HQOAApi/GetFacilitatorBasicPreferences", """{"Message":{"Code":200},"Data":[]}""")
    // OrderTest's cash-back of 1060 on a 21200 total is 5%, the same figure as the rate extra.
    val hall = launch(HotelDetailActivity::class.java, "id" to "b1", "facilitatorId" to "f1", "banquetID" to "b1", "rate" to "5")
    // Loaded means three replies have landed: the hall name, a non-empty service rate and two meal
    // rows. Waiting on only one could let a test tap yuyue before the others arrive.
    settle { hall.text(R.id.name) == "牡丹厅" && hall.text(R.id.service_norm_percent) != "" && rows(hall.findViewById(R.id.price_recycler)).size == 2 }
    return hall
}

/** Taps [field] and takes the picker's date (today). */
fun pickToday(screen: FragmentActivity, field: Int, tag: String) {
    screen.tap(field)
    // Gives the picker dialog time to show before it is looked up by tag.
    settle(300)
    // 确定 is clicked without changing the date, so the date taken is the one the picker opened on,
    // which the tests compare with today.
    click((screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog().window!!.decorView, "确定")
}

/** Picks 新娘/新郎 in the identity pop-up of [field]. */
fun pickIdentity(screen: Activity, field: Int, identity: String) {
    screen.tap(field)
    settle(200)
    // The pop-up is the latest PopupWindow Robolectric tracked. Its rows each hold one text, and
    // first throws if no row's text is exactly identity.
    rows(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView).first { TestSupport.texts(it) == listOf(identity) }.performClick()
    // Lets the pick reach the field, or its refusal toast appear, before the caller continues;
    // this is why toastOf can wrap the whole call.
    settle(200)
}

/** The district the area picker reports (as SelectAreaActivity posts it). */
fun pickArea(id: String, name: String) {
    // Posts the SelectAreaEvent on the default EventBus with the "hotel" tag, so a screen
    // subscribed to the event gets the district without any picker activity running.
    EventBus.getDefault().post(SelectAreaEvent("hotel", AreaBean.DataBean().apply { regionId = id; regionName = name }))
    settle(100)
}

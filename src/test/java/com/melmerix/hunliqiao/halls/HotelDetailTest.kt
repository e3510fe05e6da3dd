package com.melmerix.hunliqiao.halls

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.model.TehuiPriceBean
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.home.AllMealLabelActivity
import com.melmerix.hunliqiao.ui.activities.home.BookingInfoActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.MealLabelDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.SubmitOrderActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HotelDetailTest {

    /** H11 (and the entries of H12, H15, H16): what the detail shows and where its parts lead. */
    @Test
    fun showsTheHallWithPricesAndRatesAndLeadsToMenusPhotosBookingAndOrder() {
        TestSupport.backend().use { backend ->
            login()
            val hall = openHall(backend)
            assertEquals("b1", backend.await("/api/HQOAApi/GetBanquetDiscount", 0)!!.field("Id"))
            val shown = mapOf(R.id.hotel to "海景酒店", R.id.info to "5  动态  |  3案例", R.id.address to "青岛市黄岛区",
                    R.id.tv_table_num_min to "最低起订桌数10桌", R.id.tv_table_num_max to "最多容纳桌数30桌", R.id.room_area to "500m²",
                    R.id.room_length to "30m", R.id.room_hight to "6m", R.id.room_post to "2", R.id.tv_ding_money to "2000元",
                    R.id.rate to "5%", R.id.service_Low_percent to "最低服务费  6%", R.id.service_norm_percent to "正常服务费  10%")
            assertEquals(shown, shown.mapValues { hall.findViewById<TextView>(it.key).value() })
            val prices = rows(hall.findViewById(R.id.price_recycler))
            assertEquals(listOf("如意宴", "3000"), TestSupport.texts(prices[0]))

            // A price opens its menu, 查看全部 the hall's meals.
            prices[1].performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(MealLabelDetailActivity::class.java.name, it.component!!.className)
                assertEquals("m2", it.getStringExtra("id"))
            }
            hall.findViewById<View>(R.id.show_allfoodinfo).performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(AllMealLabelActivity::class.java.name, it.component!!.className)
                assertEquals("b1", it.getStringExtra("id"))
            }

            // 详情: the hall's photos; one opens the viewer at its place.
            val photos = rows(hall.findViewById(R.id.pic_recycler))
            assertEquals(2, photos.size)
            photos[1].performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(PhotoActivity::class.java.name, it.component!!.className)
                assertEquals(1, it.getIntExtra("now", -1))
                assertEquals(2, it.getStringArrayListExtra("imgs")!!.size)
            }

            // 预约: the order screen gets the cheapest meal and the hall's rates.
            hall.findViewById<View>(R.id.yuyue).performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(SubmitOrderActivity::class.java.name, it.component!!.className)
                assertEquals(listOf("b1", "海景酒店-牡丹厅", "5", "6", "6", "5000"),
                        listOf("id", "name", "rate", "serveRate", "disRate", "dingMoney").map { key -> it.getStringExtra(key) })
                assertEquals("m2", (it.getSerializableExtra("mealBean") as TehuiPriceBean).id)
            }
            // 在线预订: the reservation form for this hall.
            hall.findViewById<View>(R.id.publish).performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(BookingInfoActivity::class.java.name, it.component!!.className)
                assertEquals(listOf("b1", "海景酒店", "牡丹厅"), listOf("id", "hotelName", "tingName").map { key -> it.getStringExtra(key) })
            }
        }
    }

    /** Ordering and booking need a login. */
    @Test
    fun orderAndBookingSendALoggedOutUserToLogin() {
        TestSupport.backend().use { backend ->
            val hall = openHall(backend)
            for (entry in listOf(R.id.yuyue, R.id.publish)) {
                hall.findViewById<View>(entry).performClick()
                assertEquals(LoginCodeActivity::class.java.name, shadowOf(hall).nextStartedActivity.component!!.className)
            }
        }
    }

    private fun orderDialog(hall: HotelDetailActivity): DialogFragment? =
            hall.supportFragmentManager.findFragmentByTag("OrderDialogFragment") as DialogFragment?

    /** H13: a date's availability, the booking dialog and its table check. */
    @Test
    fun checksTheDateAndOffersBookingWithinTheHallsTables() {
        TestSupport.backend().use { backend ->
            login()
            val hall = openHall(backend)
            val search = hall.findViewById<View>(R.id.btn_search)
            assertEquals("请选择日期", newToast { search.performClick() })
            hall.findViewById<View>(R.id.tv_date).performClick()
            settle(300)
            pickToday(hall, "date_picker")
            assertEquals(today, hall.findViewById<TextView>(R.id.tv_date).value())
            assertEquals("请输入桌数", newToast { search.performClick() })

            val tables = hall.findViewById<EditText>(R.id.et_table_num)
            tables.setText("40")
            backend.reply("/api/HQOAApi/Enquiries", """{"Message":{"Code":200,"Inform":""},"Data":[]}""")
            search.performClick()
            settle { orderDialog(hall)?.dialog?.isShowing == true }
            val sent = backend.await("/api/HQOAApi/Enquiries", 0)!!
            assertEquals(listOf("b1", today, "40"), listOf(sent.field("Id"), sent.field("Time"), sent.field("TableNumber")))
            var dialog = orderDialog(hall)!!.requireDialog().root()
            assertEquals(listOf("海景酒店——牡丹厅", today, "40桌", "该日无预定，可接受预定！", "立即预订"),
                    listOf(R.id.tv_name, R.id.tv_date, R.id.tv_table_num, R.id.tv_notice, R.id.btn_order).map { dialog.findViewById<TextView>(it).value() })
            // More tables than the hall holds (30) are refused.
            assertEquals("预订桌数大于该宴会厅容纳最大桌数", newToast { dialog.findViewById<View>(R.id.btn_order).performClick() })
            assertNull(shadowOf(hall).nextStartedActivity)
            settle { orderDialog(hall) == null }

            tables.setText("20")
            search.performClick()
            settle { orderDialog(hall)?.dialog?.isShowing == true }
            orderDialog(hall)!!.requireDialog().root().findViewById<View>(R.id.btn_order).performClick()
            shadowOf(hall).nextStartedActivity.let {
                assertEquals(BookingInfoActivity::class.java.name, it.component!!.className)
                assertEquals(listOf("b1", "海景酒店", "牡丹厅", today, "20"),
                        listOf("id", "hotelName", "tingName", "Date", "TableNum").map { key -> it.getStringExtra(key) })
            }
            settle { orderDialog(hall) == null }

            // 203 only tells the server's word; any other code shows the date as full.
            backend.reply("/api/HQOAApi/Enquiries", """{"Message":{"Code":203,"Inform":"该厅暂停预订"},"Data":[]}""")
            assertEquals("该厅暂停预订", newToast { search.performClick() })
            assertNull(orderDialog(hall))
            backend.reply("/api/HQOAApi/Enquiries", """{"Message":{"Code":201,"Inform":""},"Data":[]}""")
            search.performClick()
            settle { orderDialog(hall)?.dialog?.isShowing == true }
            dialog = orderDialog(hall)!!.requireDialog().root()
            assertEquals("该日预定已满不再接受预定，换 其他日期试试吧！", dialog.findViewById<TextView>(R.id.tv_notice).value())
            val full = dialog.findViewById<TextView>(R.id.btn_order)
            assertEquals("预定已满", full.value())
            assertFalse(full.isClickable)
        }
    }

    private fun phoneDialog(hall: HotelDetailActivity): DialogFragment {
        settle { (hall.supportFragmentManager.findFragmentByTag("HotelPhoneDialogFragment") as DialogFragment?)?.dialog?.findViewById<RecyclerView>(R.id.rv_phone)?.let { rows(it).size == 2 } == true }
        return hall.supportFragmentManager.findFragmentByTag("HotelPhoneDialogFragment") as DialogFragment
    }

    /** H14: the hotel's contacts; a confirmed one is dialled (after the permission is asked for). */
    @Test
    fun callsTheChosenHotelContactAfterConfirming() {
        TestSupport.backend().use { backend ->
            val hall = openHall(backend)
            backend.reply("/api/HQOAApi/GetHotContractList", """{"Message":{"Code":200,"Inform":""},"Total":2,
                "Result":[{"Name":"张经理","Phone":"13800000001"},{"Name":"李经理","Phone":"13800000002"}]}""")
            hall.findViewById<View>(R.id.img_phone).performClick()
            val phones = phoneDialog(hall)
            val sent = backend.await("/api/HQOAApi/GetHotContractList", 0)!!
            assertEquals(listOf("f1", "0"), listOf(sent.field("Id"), sent.field("Type")))
            val contacts = rows(phones.requireDialog().findViewById<RecyclerView>(R.id.rv_phone))
            assertEquals(listOf("李经理", "13800000002"), TestSupport.texts(contacts[1]))

            // Without the permission the confirmed call only asks for it.
            contacts[1].performClick()
            settle(300)
            var confirm = latestDialog()!!
            assertTrue(TestSupport.texts(confirm.root()).contains("是否联系商家？"))
            click(confirm.root(), "确定")
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(hall).lastRequestedPermission.requestedPermissions.single())
            assertNotEquals(Intent.ACTION_CALL, shadowOf(hall).nextStartedActivity?.action)

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
            hall.findViewById<View>(R.id.zixun).performClick()
            val again = phoneDialog(hall)
            rows(again.requireDialog().findViewById(R.id.rv_phone))[1].performClick()
            settle(300)
            confirm = latestDialog()!!
            click(confirm.root(), "确定")
            val call = shadowOf(hall).nextStartedActivity
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals("tel:13800000002", call.data.toString())
            settle { again.dialog == null }
        }
    }
}

package com.melmerix.hunliqiao.halls

import android.widget.TextView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.TehuiActivity
import com.melmerix.hunliqiao.ui.activities.home.BookingInfoActivity
import com.melmerix.hunliqiao.ui.activities.home.FindBanquetHallActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** H10 halls free on a date for N tables; H23 the special-offer hall its rows open. */
@RunWith(RobolectricTestRunner::class)
class FindBanquetHallTest {

    private val oct1 = Calendar.getInstance().apply { set(2030, Calendar.OCTOBER, 1, 12, 0) }.timeInMillis

    private val halls = """{"Message":{"Code":"200","Inform":""},"total":2,"Data":[
        {"Id":"b1","Name":"海景酒店-牡丹厅","TableNumber":"30","HotelImage":"","ReservedNum":0,"EarnestNum":0},
        {"Id":"b2","Name":"山景厅","TableNumber":"12","HotelImage":"","ReservedNum":2,"EarnestNum":1}]}"""

    @Test
    fun findsHallsForTheDateAndTablesAndOpensTheHallTheBookingAndTheOffer() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetHotelBanquetlList_1", halls)
            login()
            val screen = launch(FindBanquetHallActivity::class.java, "time" to oct1, "tableNum" to "20", "areaId" to "1740")
            val sent = backend.await("/api/HQOAApi/GetHotelBanquetlList_1", 5000)!!
            assertEquals(listOf("2030-10-01", "20", "1740", "1", "20"),
                    listOf(sent.field("Time"), sent.field("TableNumber"), sent.field("AreaID"), sent.field("index"), sent.field("size")))
            assertEquals("2030年10月01日    20桌", screen.findViewById<TextView>(R.id.date_table).value())

            val list = screen.findViewById<MyLoadRecyclerView>(R.id.recycler).recyclerView
            settle { rows(list).size == 2 }
            val (first, second) = rows(list)
            assertEquals(listOf("海景酒店-牡丹厅", "30桌", "该厅暂无任何预订", "预订"), TestSupport.texts(first))
            assertEquals("当日预留：2人 缴纳定金：1人", second.findViewById<TextView>(R.id.time).value())

            // The hall's picture opens its detail.
            first.findViewById<android.view.View>(R.id.cv_content).performClick()
            val detail = shadowOf(screen).nextStartedActivity
            assertEquals(HotelDetailActivity::class.java.name, detail.component!!.className)
            assertEquals(listOf("b1", "b1", "0.0"), listOf(detail.getStringExtra("id"), detail.getStringExtra("banquetID"), detail.getStringExtra("rate")))

            // 预订 splits "hotel-hall"; a name without the dash opens nothing.
            first.findViewById<android.view.View>(R.id.reserve).performClick()
            val booking = shadowOf(screen).nextStartedActivity
            assertEquals(BookingInfoActivity::class.java.name, booking.component!!.className)
            assertEquals(listOf("b1", "海景酒店", "牡丹厅", "2030-10-01", "20"),
                    listOf("id", "hotelName", "tingName", "Date", "TableNum").map { booking.getStringExtra(it) })
            second.findViewById<android.view.View>(R.id.reserve).performClick()
            assertNull(shadowOf(screen).nextStartedActivity)

            // The rest of the row opens the special offer of the hall for the searched date (H23).
            first.performClick()
            val offer = shadowOf(screen).nextStartedActivity
            assertEquals(TehuiActivity::class.java.name, offer.component!!.className)
            assertEquals(oct1, offer.getLongExtra("time", 0))
            assertEquals("b1", offer.getStringExtra("id"))
        }
    }
}

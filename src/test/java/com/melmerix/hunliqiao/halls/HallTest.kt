/*
 * Robolectric tests cover the banquet hall screens against BackendStandIn. They cover the hall
 * search list, the hall page with its prices and entries, the date availability dialog, calling a
 * hotel contact, choosing a meal and reading its menu, and rebuilding the detail fragment. Each
 * test registers replies, opens a screen, then follows the intents it starts into the next
 * activity. Every step checks both the fields of the request sent and the texts shown.
 * Asynchronous responses are waited for with `settle` polling or `await` on the recorded requests,
 * and not read right after the tap.
 */
package com.melmerix.hunliqiao.halls

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.rows
import com.melmerix.hunliqiao.click
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.model.BanquetDetailBannerImg
import com.melmerix.hunliqiao.model.TehuiPriceBean
import com.melmerix.hunliqiao.ui.activities.TehuiActivity
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity
import com.melmerix.hunliqiao.ui.activities.home.BookingInfoActivity
import com.melmerix.hunliqiao.ui.activities.home.FindBanquetHallActivity
import com.melmerix.hunliqiao.ui.activities.home.HotelDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.MealLabelDetailActivity
import com.melmerix.hunliqiao.ui.activities.home.SubmitOrderActivity
import com.melmerix.hunliqiao.ui.fragments.hoteldetail.HotelDetailFragment
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H10-H14 and H23: finding a hall, its detail, meals and menu, a date's availability, calling the hotel, the special offer. */
@RunWith(RobolectricTestRunner::class)
class HallTest {

    /**
     * The asserts show that the epoch milliseconds 1917000000000 are sent and shown as 2030-09-30;
     * "20" and "1740" are echoed back as TableNumber and AreaID.
     */
    private fun search() = launch(FindBanquetHallActivity::class.java, "time" to 1917000000000L, "tableNum" to "20", "areaId" to "1740")

    /** H10 (as the home tab's 查找 opens it) and H23 (a row's special offer). */
    @Test
    fun findsFreeHallsAndOpensTheHallTheBookingAndTheOffer() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetHotelBanquetlList_1", """{"Message":{"Code":"200"},"total":2,"Data":[{"Id":"b1","Name":"海景酒店-牡丹厅",
                "TableNumber":"30","ReservedNum":0,"EarnestNum":0},{"Id":"b2","Name":"山景厅","TableNumber":"12","ReservedNum":2,"EarnestNum":1}]}""")
            backend.reply("/api/HQOAApi/GetHotelBanquetlInfo", HALL)
            backend.reply("/api/HQOAApi/GetBanquetMealTable", MEALS)
            login()
            val screen = search()
            val (first, second) = rowsOf(screen.findViewById<MyLoadRecyclerView>(R.id.recycler).recyclerView, 2)
            // Index 0 is the first recorded request to that path.
            val sent = backend.await("/api/HQOAApi/GetHotelBanquetlList_1", 0)!!
            // Page index "1" and size "20" mark the first page of the list.
            assertEquals(listOf("2030-09-30", "20", "1740", "1", "20"), listOf("Time", "TableNumber", "AreaID", "index", "size").map { sent.field(it) })
            assertEquals("2030年09月30日    20桌", screen.text(R.id.date_table))
            // A row with ReservedNum 0 and EarnestNum 0 shows the no-bookings text, while the
            // second row (2 and 1) shows both counts.
            assertEquals(listOf("海景酒店-牡丹厅", "30桌", "该厅暂无任何预订", "预订"), TestSupport.texts(first))
            assertEquals("当日预留：2人 缴纳定金：1人", second.text(R.id.time))
            first.findViewById<View>(R.id.cv_content).performClick()
            // The card opens the hall with its id sent twice, and rate "0.0".
            assertEquals(listOf("b1", "b1", "0.0"), started(screen, HotelDetailActivity::class.java, "id", "banquetID", "rate"))
            // 预订 splits "hotel-hall"; a name without one dash opens nothing.
            first.findViewById<View>(R.id.reserve).performClick()
            // "海景酒店-牡丹厅" splits into hotel "海景酒店" and hall "牡丹厅", and the date and tables come
            // from the search.
            assertEquals(listOf("b1", "海景酒店", "牡丹厅", "2030-09-30", "20"), started(screen, BookingInfoActivity::class.java, "id", "hotelName", "tingName", "Date", "TableNum"))
            // "山景厅" has no dash, so no screen starts.
            second.findViewById<View>(R.id.reserve).performClick()
            assertNull(shadowOf(screen).nextStartedActivity)

            // A tap on the row itself, not its card, leads to TehuiActivity.
            first.performClick()
            val offer = follow(shadowOf(screen).nextStartedActivity) as TehuiActivity
            val prices = offer.findViewById<RecyclerView>(R.id.tehui_prices)
            // Waits for both the hotel name and the two price rows, since they fill in separately.
            settle { offer.text(R.id.hotel) == "海景酒店" && rows(prices).size == 2 }
            assertEquals("b1", backend.await("/api/HQOAApi/GetHotelBanquetlInfo", 0)!!.field("Id"))
            assertEquals(listOf("5  动态  |  3", "500m²", "6m", "2", "如意宴", "3000", "吉祥宴", "2000"), listOf(R.id.info, R.id.tehui_space, R.id.tehui_height,
                    R.id.tehui_colum).map { offer.text(it) } + rows(prices).flatMap { TestSupport.texts(it) })
            // The back button finishes the screen.
            offer.tap(R.id.back).also { assertTrue(offer.isFinishing) }
        }
    }

    /** H11 (and the entries of H12, H15, H16). */
    @Test
    fun showsTheHallWithPricesAndRatesAndLeadsToMenusPhotosBookingAndOrder() {
        TestSupport.backend().use { backend ->
            login()
            val hall = openHall(backend)
            // Opening the hall also asks for its discount, keyed by the hall id.
            assertEquals("b1", backend.await("/api/HQOAApi/GetBanquetDiscount", 0)!!.field("Id"))
            assertEquals(listOf("海景酒店", "5  动态  |  3案例", "最低起订桌数10桌", "最多容纳桌数30桌", "500m²", "2000元", "5%", "最低服务费  6%", "正常服务费  10%"),
                    listOf(R.id.hotel, R.id.info, R.id.tv_table_num_min, R.id.tv_table_num_max, R.id.room_area, R.id.tv_ding_money, R.id.rate,
                            R.id.service_Low_percent, R.id.service_norm_percent).map { hall.text(it) })
            val prices = rows(hall.findViewById(R.id.price_recycler))
            assertEquals(listOf("如意宴", "3000"), TestSupport.texts(prices[0]))
            // The second price row opens that meal's label detail by its id "m2".
            prices[1].performClick()
            assertEquals(listOf("m2"), started(hall, MealLabelDetailActivity::class.java, "id"))
            // 详情: the hall's photos; one opens the viewer at its place.
            rows(hall.findViewById(R.id.pic_recycler))[1].performClick()
            // Picture index 1 is passed as "now", along with the full list of 2.
            assertEquals(listOf(1, 2), started(hall, PhotoActivity::class.java, "now", "imgs").let { listOf(it[0], (it[1] as List<*>).size) })
            // 预约: the order gets the cheapest meal and the hall's rates.
            hall.tap(R.id.yuyue)
            val order = started(hall, SubmitOrderActivity::class.java, "name", "rate", "serveRate", "disRate", "dingMoney", "mealBean")
            // The order gets the name, rate "5", service rate "10", discount rate "6", deposit
            // "5000" and meal "m2".
            assertEquals(listOf("海景酒店-牡丹厅", "5", "10", "6", "5000", "m2"), order.dropLast(1) + (order.last() as TehuiPriceBean).id)
            hall.tap(R.id.publish)
            assertEquals(listOf("b1", "海景酒店", "牡丹厅"), started(hall, BookingInfoActivity::class.java, "id", "hotelName", "tingName"))
        }
    }

    /** H13: the checks, the dialog for a free or a full date, and booking within the hall's tables. */
    @Test
    fun checksTheDateAndOffersBookingWithinTheHallsTables() {
        TestSupport.backend().use { backend ->
            login()
            val hall = openHall(backend)
            val path = "/api/HQOAApi/Enquiries"
            // The date is checked before the table count.
            assertEquals("请选择日期", toastOf { hall.tap(R.id.btn_search) })
            pickToday(hall, R.id.tv_date, "date_picker")
            assertEquals("请输入桌数", toastOf { hall.tap(R.id.btn_search) })
            hall.fill(R.id.et_table_num to "40")
            backend.reply(path, """{"Message":{"Code":200}}""")
            hall.tap(R.id.btn_search)
            var dialog = waitDialog(hall, "OrderDialogFragment")
            // The enquiry sends the hall id, the picked day and the typed count.
            assertEquals(listOf("b1", today, "40"), backend.await(path, 0)!!.let { sent -> listOf("Id", "Time", "TableNumber").map { sent.field(it) } })
            // The dialog joins hotel and hall with "——"; Code 200 marks the date as free.
            assertEquals(listOf("海景酒店——牡丹厅", today, "40桌", "该日无预定，可接受预定！", "立即预订"),
                    listOf(R.id.tv_name, R.id.tv_date, R.id.tv_table_num, R.id.tv_notice, R.id.btn_order).map { dialog.text(it) })
            // More tables than the hall holds (30) are refused.
            assertEquals("预订桌数大于该宴会厅容纳最大桌数", toastOf { dialog.findViewById<View>(R.id.btn_order).performClick() })
            // The refused booking starts nothing.
            assertNull(shadowOf(hall).nextStartedActivity)
            hall.fill(R.id.et_table_num to "20")
            hall.tap(R.id.btn_search)
            // Lets the earlier dialog go before waiting for the new one.
            settle(300)
            waitDialog(hall, "OrderDialogFragment").findViewById<View>(R.id.btn_order).performClick()
            assertEquals(listOf(today, "20"), started(hall, BookingInfoActivity::class.java, "Date", "TableNum"))
            // Booking also dismisses the dialog.
            settle { dialogOf(hall, "OrderDialogFragment") == null }
            // 203 only tells the server's word; any other code shows the date as full.
            backend.reply(path, """{"Message":{"Code":203,"Inform":"该厅暂停预订"}}""")
            assertEquals("该厅暂停预订", toastOf { hall.tap(R.id.btn_search) })
            backend.reply(path, """{"Message":{"Code":201}}""")
            hall.tap(R.id.btn_search)
            dialog = waitDialog(hall, "OrderDialogFragment")
            assertEquals(listOf("该日预定已满不再接受预定，换 其他日期试试吧！", "预定已满"), listOf(dialog.text(R.id.tv_notice), dialog.text(R.id.btn_order)))
            // A full date leaves the button unclickable, not just relabelled.
            assertFalse(dialog.findViewById<View>(R.id.btn_order).isClickable)
        }
    }

    /** H14: the hotel's contacts; a confirmed one is dialled. */
    @Test
    fun callsTheChosenHotelContactAfterConfirming() {
        TestSupport.backend().use { backend ->
            val hall = openHall(backend)
            backend.reply("/api/HQOAApi/GetHotContractList", """{"Message":{"Code":200},"Result":[{"Name":"张经理","Phone":"13800000001"},{"Name":"李经理","Phone":"13800000002"}]}""")
            // With CALL_PHONE granted, confirming starts ACTION_CALL directly.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
            hall.tap(R.id.zixun)
            var contacts = listOf<View>()
            // Polls until the dialog exists and its list holds both contacts, keeping the rows for
            // the asserts below.
            settle { dialogOf(hall, "HotelPhoneDialogFragment")?.findViewById<RecyclerView>(R.id.rv_phone)?.let { contacts = rows(it) }; contacts.size == 2 }
            // The contact query sends Id "f1", not the hall's "b1", with Type "0".
            assertEquals(listOf("f1", "0"), backend.await("/api/HQOAApi/GetHotContractList", 0)!!.let { listOf(it.field("Id"), it.field("Type")) })
            assertEquals(listOf("李经理", "13800000002"), TestSupport.texts(contacts[1]))
            contacts[1].performClick()
            settle(300)
            assertEquals("是否联系商家？", latestDialog().text(R.id.tv_message))
            click(latestDialog(), "确定")
            // The number of the tapped contact becomes a tel: URI.
            assertEquals(listOf(Intent.ACTION_CALL, "tel:13800000002"), shadowOf(hall).nextStartedActivity.let { listOf(it.action, it.data.toString()) })
            settle { dialogOf(hall, "HotelPhoneDialogFragment") == null }
        }
    }

    /** H12: the meals of the hall, the pick handed back to the order, a menu's dishes; a failed menu stays empty. */
    @Test
    fun thePickedMealGoesBackToTheOrderAndAMenuListsItsDishes() {
        TestSupport.backend().use { backend ->
            login()
            val hall = openHall(backend)
            hall.tap(R.id.yuyue)
            val order = follow(shadowOf(hall).nextStartedActivity)
            order.tap(R.id.btn_all_meal_label)
            val meals = follow(shadowOf(order).nextStartedActivity)
            val first = rowsOf(meals.findViewById<MyLoadRecyclerView>(R.id.recycler).recyclerView, 2)[0]
            assertEquals(listOf("如意宴", "3000", "菜单"), TestSupport.texts(first))
            first.findViewById<View>(R.id.btn_menu).performClick()
            // Taken now but followed later, so each opening can meet a different registered reply.
            val menuIntent = shadowOf(meals).nextStartedActivity
            // Tables first, then another meal: the total follows the new price.
            order.fill(R.id.tv_table_num to "10")
            first.performClick()
            assertEquals(listOf("如意宴", "￥3000.0/桌"), listOf(order.text(R.id.tv_hall_name), order.text(R.id.tv_price)))
            // 10 tables at 3000 make 30000, and 31800.0 is that plus 6%, the hall's minimum
            // service rate shown on the hall page.
            assertEquals("31800.0元", order.text(R.id.tv_total_money))

            // Splitting "龙虾,,鲍鱼" on commas gives three dishes, and the empty middle one shows as
            // "无".
            backend.reply("/api/HQOAApi/GetBanquetlMealMenu", """{"Message":{"Code":"200"},"Name":"如意宴","Price":"3000","Menu":"龙虾,,鲍鱼"}""")
            val menu = follow(menuIntent)
            val dishes = rowsOf(menu.findViewById(R.id.recycler), 3)
            assertEquals("m1", backend.await("/api/HQOAApi/GetBanquetlMealMenu", 0)!!.field("Id"))
            assertEquals(listOf("如意宴", "3000", "龙虾", "无", "鲍鱼"), listOf(menu.text(R.id.name), menu.text(R.id.price)) + dishes.flatMap { TestSupport.texts(it) })
            backend.reply("/api/HQOAApi/GetBanquetlMealMenu", 404, "")
            val failed = follow(menuIntent)
            // The second request confirms the failing menu was asked for before its list is
            // checked.
            settle { backend.requests("/api/HQOAApi/GetBanquetlMealMenu").size == 2 }
            assertEquals(0, rowsOf(failed.findViewById(R.id.recycler), 0).size)
        }
    }

    /** The 详情 tab keeps the hall's pictures when its screen is rebuilt (the device turned, or the app brought back). */
    @Test
    fun theDetailTabKeepsItsPicturesWhenRebuilt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The fragment gets its two pictures through its constructor, and the rebuild must not
        // lose them.
        host.get().supportFragmentManager.beginTransaction().add(HotelDetailFragment(mutableListOf(BanquetDetailBannerImg(), BanquetDetailBannerImg())), "detail").commitNow()
        // recreate() destroys and rebuilds the activity, and the fragment is restored under the
        // "detail" tag.
        host.recreate()
        val restored = host.get().supportFragmentManager.findFragmentByTag("detail")!!
        assertEquals(2, restored.requireView().findViewById<RecyclerView>(R.id.pic_recycler).adapter!!.itemCount)
    }
}

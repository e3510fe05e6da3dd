/*
 * Robolectric tests of the reservation form (BookingInfoActivity) and the hall's order screen
 * (SubmitOrderActivity). They cover what each screen sends, the order in which their checks
 * refuse, the order totals, and the deposit and balance payment dialogs. booking launches the form
 * with the hall's extras; orderScreen logs in, opens the hall through openHall and follows the
 * intent its yuyue button starts. Payment runs through two tagged dialog fragments,
 * PayDialogFragment for the deposit and PaySecondDialogFragment for the balance, both found with
 * dialogOf. A WeChat pay result is delivered to WXPayEntryActivity through the WeChat SDK's own
 * message call.
 */
package com.melmerix.hunliqiao.halls

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.AddPersonAdapter
import com.melmerix.hunliqiao.today
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.home.BookingInfoActivity
import com.melmerix.hunliqiao.ui.activities.home.SubmitOrderActivity
import com.melmerix.hunliqiao.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H15 a banquet reservation; H16 a hall's order, its totals, and paying the deposit and balance. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    /**
     * The reservation path and the payment-detail path are shared by several tests.
     */
    private val reserve = "/api/HQOAApi/CreateBanquetlReserve"
    private val payDetail = "/api/HQOAApi/GetOrderPayDetail"

    private fun booking(vararg extras: Pair<String, String>): BookingInfoActivity {
        val screen = launch(BookingInfoActivity::class.java, "id" to "b1", "hotelName" to "海景酒店", "tingName" to "牡丹厅", *extras)
        // A set meal spinner adapter marks the form as loaded, so the meals reply must be
        // registered before booking is called.
        settle { screen.findViewById<Spinner>(R.id.meal_label).adapter != null }
        return screen
    }

    private fun orderScreen(backend: BackendStandIn): SubmitOrderActivity {
        login()
        val hall = openHall(backend)
        hall.tap(R.id.yuyue)
        // follow builds the order screen from the hall's own intent, so it gets the hall's real
        // extras.
        return follow(shadowOf(hall).nextStartedActivity) as SubmitOrderActivity
    }

    @Test
    fun sendsTheReservationWithBothContactsTheTypeAndTheMeal() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetBanquetMealTable", MEALS)
            login()
            // As the hall's availability dialog opens it.
            val screen = booking("Date" to "2030-10-01", "TableNum" to "20")
            assertEquals(listOf("海景酒店", "牡丹厅", "2030-10-01", "20"), listOf(R.id.tv_hotel, R.id.tv_room, R.id.tv_time, R.id.tv_table).map { screen.text(it) })
            val meals = screen.findViewById<Spinner>(R.id.meal_label)
            // Row 1 of the spinner adapter is m2, shown as its name, two spaces and its price.
            assertEquals("吉祥宴  2000", (meals.adapter.getView(1, null, meals) as TextView).text.toString())
            // As a pick from the list: the spinner lays out and reports its selected row.
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            try {
                meals.setSelection(1)
                // Index 1 of spinnerBase is the type sent below as 寿宴; the default type, sent in
                // the next test, is 婚宴.
                screen.findViewById<Spinner>(R.id.spinnerBase).setSelection(1)
                settle(200)
            } finally {
                System.clearProperty("robolectric.useRealSpinnerSelection")
            }
            pickIdentity(screen, R.id.tv_identity, "新娘")
            // Both contacts cannot be the bride, so the second bride pick is refused with a toast.
            assertEquals("不能同时选择两个新娘", toastOf { pickIdentity(screen, R.id.tv_identity_1, "新娘") })
            pickIdentity(screen, R.id.tv_identity_1, "新郎")
            screen.fill(R.id.et_name to "小李", R.id.et_phone to "13900000000", R.id.et_name_1 to "小王", R.id.et_phone_1 to "13800000000", R.id.et_mark to "靠窗")
            backend.reply(reserve, """{"Message":{"Code":200}}""")
            assertEquals("提交成功", toastOf { screen.tap(R.id.publish) })
            assertTrue(screen.isFinishing)
            // BanquetCustomer joins each contact as identity,name,phone, with semicolons in row
            // order. The two id fields dropped by filterKeys are not checked. EarnestType 0 and an
            // empty EarnestMoney go with ReserveType 0 here; the order screen sends 1. AdminName
            // is the stored userName.
            assertEquals(mapOf("BanquetCustomer" to "新娘,小李,13900000000;新郎,小王,13800000000", "BanquetId" to "b1", "Type" to "寿宴",
                    "ReserveTime" to "2030-10-01", "MealId" to "m2", "TableNumber" to "20", "EarnestType" to "0", "EarnestMoney" to "", "Meno" to "靠窗",
                    "Source" to "0", "ReserveType" to "0", "AdminId" to "u1", "AdminName" to "小王"),
                    backend.await(reserve, 0)!!.fields.filterKeys { it !in listOf("ScheduledPeopleId", "RepresentativeId") })
        }
    }

    @Test
    fun aReservationNamesEachMissingPartAndShowsARefusal() {
        TestSupport.backend().use { backend ->
            backend.reply("/api/HQOAApi/GetBanquetMealTable", """{"Message":{"Code":"200"},"Data":[]}""")
            // As the hall's 在线预订 opens it: no date or tables yet; here a hall without meals.
            var screen = booking()
            // The lambda reads the var screen when it runs, so after screen is reassigned it taps
            // the new form.
            val publish: () -> Unit = { screen.tap(R.id.publish) }
            assertEquals("请选择身份", toastOf(publish))
            pickIdentity(screen, R.id.tv_identity, "新郎")
            assertEquals("请确保填写了姓名", toastOf(publish))
            screen.fill(R.id.et_name to "小王")
            assertEquals("请确保填写了手机号", toastOf(publish))
            screen.fill(R.id.et_phone to "13800000000")
            // The checks run identity, name, phone, then login, then meal; login is checked only
            // after the phone.
            assertEquals("请先登录", toastOf(publish))
            login()
            // The meal list was empty, so the meal check fails.
            assertEquals("请选择餐标", toastOf(publish))
            backend.reply("/api/HQOAApi/GetBanquetMealTable", MEALS)
            // A fresh form is needed because the first one loaded no meals.
            screen = booking()
            pickIdentity(screen, R.id.tv_identity, "新郎")
            screen.fill(R.id.et_name to "小王", R.id.et_phone to "13800000000")
            assertEquals("请选择日期", toastOf(publish))
            // On this form the date dialog's tag is the activity's name.
            pickToday(screen, R.id.tv_time, "BookingInfoActivity")
            assertEquals("请填写桌数", toastOf(publish))
            screen.fill(R.id.tv_table to "12")
            backend.reply(reserve, """{"Message":{"Code":201,"Inform":"该日已约满"}}""")
            assertEquals("该日已约满", toastOf(publish))
            // The refused request still carries the picked date, m1 as the default meal and 婚宴 as
            // the default type.
            assertEquals(listOf(today, "m1", "婚宴"), listOf("ReserveTime", "MealId", "Type").map { backend.await(reserve, 0)!!.field(it) })
        }
    }

    @Test
    fun totalsFollowTablesAndTheDepositIsPaidThenTheBalanceIsAskedAfterWeChatPays() {
        TestSupport.backend().use { backend ->
            val order = orderScreen(backend)
            // The hotel and hall names are joined by a hyphen, and m2 is shown at 2000 per table.
            // The 10% rate and the 5000 deposit come from the discount reply.
            assertEquals(listOf("海景酒店-牡丹厅", "吉祥宴", "￥2000.0/桌", "10%", "5000"),
                    listOf(R.id.tv_hotel_name, R.id.tv_hall_name, R.id.tv_price, R.id.tv_rate, R.id.tv_pay_money).map { order.text(it) })
            // total = tables x price plus the rate; the cash-back is its rate (5%) of the total.
            order.fill(R.id.tv_table_num to "10")
            // 10 tables at 2000 make 20000, and 20000 × 1.06 = 21200. The cash-back of 1060 is 5%
            // of 21200.
            assertEquals(listOf("21200.0元", "1060.0元"), listOf(order.text(R.id.tv_total_money), order.text(R.id.tv_return_money)))
            order.fill(R.id.tv_table_num to "")
            // An empty table count gives zero for both values rather than an error.
            assertEquals(listOf("0元", "0元"), listOf(order.text(R.id.tv_total_money), order.text(R.id.tv_return_money)))
            order.fill(R.id.tv_table_num to "10", R.id.et_name to "小王", R.id.et_phone to "13800000000")
            pickIdentity(order, R.id.tv_identity, "新郎")
            pickToday(order, R.id.tv_wedding_date, "SubmitOrderActivity")
            // The save returns the order Id o1, which the payment requests then carry.
            backend.reply(reserve, """{"Message":{"Code":200},"Id":"o1"}""")
            order.tap(R.id.publish)
            // A successful submit opens the deposit dialog.
            var dialog = waitDialog(order, "PayDialogFragment")
            val sent = backend.await(reserve, 0)!!
            // EarnestMoney carries the total of 21200.0, and ReserveType 1 marks an order rather
            // than a reservation.
            assertEquals(listOf("新郎,小王,13800000000", "b1", today, "m2", "10", "21200.0", "1", "u1"),
                    listOf("BanquetCustomer", "BanquetId", "ReserveTime", "MealId", "TableNumber", "EarnestMoney", "ReserveType", "AdminId").map { sent.field(it) })
            // The submit button is relabelled, so the next tap pays instead of submitting.
            assertEquals("去支付", order.text(R.id.publish))

            // The deposit: an amount is needed; WeChat is not installed here, so it stays unpaid.
            assertEquals("￥5000", dialog.text(R.id.tv_money))
            // An empty amount is refused before any request is sent.
            assertEquals("请输入支付金额", toastOf { dialog.findViewById<View>(R.id.btn_pay).performClick() })
            dialog.findViewById<EditText>(R.id.et_pay).setText("5000")
            // UserPayment returns the transaction t1, and WeChatAppPayByUser is then asked for the
            // pay parameters with it.
            backend.reply("/api/HQOAApi/UserPayment", """{"Message":{"Code":"200"},"TransNumber":"t1"}""")
            backend.reply("/api/HQOAApi/WeChatAppPayByUser", """{"Message":{"Code":"200"},"appid":"wx1","noncestr":"n1","package":"Sign=WXPay",
                "partnerid":"p1","prepayid":"wx201","timestamp":"1700000000"}""")
            // Both requests are sent before the app finds that WeChat is missing.
            assertEquals("您还没有安装微信", toastOf { dialog.findViewById<View>(R.id.btn_pay).performClick() })
            val payment = backend.await("/api/HQOAApi/UserPayment", 0)!!
            // Capital is the typed amount; PayType and TransType are sent as the fixed codes
            // shown.
            assertEquals(listOf("u1", "o1", "5000", "10051", "10160"), listOf("UserId", "OrderId", "Capital", "PayType", "TransType").map { payment.field(it) })
            assertEquals("t1", backend.await("/api/HQOAApi/WeChatAppPayByUser", 0)!!.field("TransNumber"))
            // The deposit dialog stays open after the failed launch.
            assertNotNull(dialogOf(order, "PayDialogFragment"))

            // WeChat tells the app (as WeChat sends it) the deposit is paid: the balance dialog shows what is paid and left.
            backend.reply(payDetail, """{"Message":{"Code":200},"TotalMoney":21200,"PayMoney":5000,"PaidMoney":16200}""")
            val app = RuntimeEnvironment.getApplication()
            // The SDK's send starts WXPayEntryActivity with a PayResp bundle. errCode 0 is the
            // SDK's success code.
            MMessageActV2.send(app, MMessageActV2.Args().apply {
                targetPkgName = app.packageName
                targetClassName = WXPayEntryActivity::class.java.name
                content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
                bundle = Bundle().also { PayResp().apply { errCode = 0 }.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
            })
            // The entry activity handles the result and finishes straight away.
            assertTrue(follow(shadowOf(app).nextStartedActivity).isFinishing)
            // The balance dialog opens on the order screen once the payment detail has loaded,
            // showing the total as 21200.0.
            settle { dialogOf(order, "PaySecondDialogFragment")?.text(R.id.tv_money) == "￥21200.0" }
            dialog = dialogOf(order, "PaySecondDialogFragment")!!
            assertEquals(listOf("定金总额", "￥5000.0", "￥16200.0"), listOf(R.id.tv_witch_money, R.id.tv_have_pay, R.id.tv_not_pay).map { dialog.text(it) })
            // Payment detail is asked for with the order id and Type 0.
            assertEquals(listOf("o1", "0"), backend.await(payDetail, 0)!!.let { listOf(it.field("Id"), it.field("Type")) })
        }
    }

    @Test
    fun aRefusedCheckKeepsTheOrderUnsentAndPayingAgainPicksTheDialogByWhatIsPaid() {
        TestSupport.backend().use { backend ->
            val order = orderScreen(backend)
            // The checks run identity, then date (once name and phone are filled), then tables.
            assertEquals("请选择身份", toastOf { order.tap(R.id.publish) })
            pickIdentity(order, R.id.tv_identity, "新娘")
            order.fill(R.id.et_name to "小李", R.id.et_phone to "13900000000")
            assertEquals("请选择日期", toastOf { order.tap(R.id.publish) })
            pickToday(order, R.id.tv_wedding_date, "SubmitOrderActivity")
            assertEquals("请填写桌数", toastOf { order.tap(R.id.publish) })
            // Until an order is saved, the button keeps its submit label.
            assertEquals("提交订单", order.text(R.id.publish))
            order.fill(R.id.tv_table_num to "12")
            backend.reply(reserve, """{"Message":{"Code":201,"Inform":"该日已约满"}}""")
            // A refused save keeps the form, and the next tap sends it again.
            assertEquals("该日已约满", toastOf { order.tap(R.id.publish) })
            backend.reply(reserve, """{"Message":{"Code":200},"Id":"o2"}""")
            order.tap(R.id.publish)
            // Cancelling the deposit dialog leaves the order saved, so the next tap goes to 去支付.
            waitDialog(order, "PayDialogFragment").findViewById<View>(R.id.btn_cancel).performClick()
            settle { dialogOf(order, "PayDialogFragment") == null }
            // 去支付: nothing paid gives the deposit dialog; a balance dialog with nothing left closes.
            backend.reply(payDetail, """{"Message":{"Code":200},"TotalMoney":5000,"PayMoney":0,"PaidMoney":5000}""")
            order.tap(R.id.publish)
            waitDialog(order, "PayDialogFragment").findViewById<View>(R.id.iv_close).performClick()
            // From 去支付, payment detail is asked for with Type 10160, unlike the 0 sent after a
            // WeChat result.
            assertEquals(listOf("o2", "10160"), backend.await(payDetail, 0)!!.let { listOf(it.field("Id"), it.field("Type")) })
            settle { dialogOf(order, "PayDialogFragment") == null }
            backend.reply(payDetail, """{"Message":{"Code":200},"TotalMoney":5000,"PayMoney":5000,"PaidMoney":0}""")
            // PayMoney 5000 with PaidMoney 0 leaves nothing to pay, so a toast shows and no
            // balance dialog stays open.
            assertEquals("定金已付完", toastOf { order.tap(R.id.publish) })
            settle { dialogOf(order, "PaySecondDialogFragment") == null }
        }
    }

    /** The order's contacts: after a row is removed, a name typed in a later row goes to that row. */
    @Test
    fun aNameTypedAfterARowIsRemovedGoesToItsOwnRow() {
        TestSupport.backend().use { backend ->
            // Rows rebound in place (no change animation), as a recycled row is.
            val people = orderScreen(backend).findViewById<RecyclerView>(R.id.rv_person).apply { itemAnimator = null }
            // Two taps of add on the first row make three rows. rowsOf with it + 1 waits for each
            // new row before the next tap.
            repeat(2) { rowsOf(people, it + 1)[0].findViewById<View>(R.id.btn_add_item).performClick() }
            // The same button on the middle row of three removes that row, leaving two.
            rowsOf(people, 3)[1].findViewById<View>(R.id.btn_add_item).performClick()
            // The name is typed into what is now the second row, which is rebound in place.
            rowsOf(people, 2)[1].findViewById<EditText>(R.id.edit_name).setText("小李")
            // The adapter's data shows the name landed only on the second entry, and the first
            // name stays null.
            assertEquals(listOf(null, "小李"), (people.adapter as AddPersonAdapter).data.map { it.name })
        }
    }
}

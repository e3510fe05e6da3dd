/*
 * Drives the order screens under Robolectric against a stubbed backend. Each test logs in and
 * queues a JSON reply for an endpoint before the screen asks for it. It then opens the screen,
 * waits with settle until the view reflects the reply, and checks both what is displayed and the
 * form fields the app sent. The helpers order, orders, payLeft and detailReply build those
 * replies, and replyPay queues the two calls a pay tap makes. Payment is followed into WeChat only
 * as far as the device allows, and the answer WeChat would give is fed back through
 * WXPayEntryActivity.onResp.
 */
package com.melmerix.hunliqiao.account

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.model.OrderBean
import com.melmerix.hunliqiao.ui.activities.drawlayout.OrderActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.OrderDetailActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.RefundActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.RefundSuccessActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.melmerix.hunliqiao.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration

/** A4-A10: my orders, an order's detail, paying deposit and balance by WeChat, cancel, delete, refund. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    /**
     * Endpoint keys, built by appending a method name to API; the same string both queues a reply
     * and looks up the requests sent to it.
     */
    private val list = API + "GetBanquetOrderList"
    private val detail = API + "GetBanquetOrderTableDetailsInfo"
    private val left = API + "GetOrderPayDetail"
    private val payment = API + "UserPayment"
    private val wxPay = API + "WeChatAppPayByUser"
    private val cancel = API + "CancelOrder"

    @After
    fun close() = closeAll()

    /**
     * One order row of the list reply; r, c, t and s fill ReserveType, ReceiptType, PaymentType
     * and PaymentStatus, whose combination picks the status label. A non-empty validity makes the
     * row show a countdown, while an empty one hides tv_time.
     */
    private fun order(id: String, r: Int, c: Int, t: Int, s: Int, validity: String = "") =
            """{"Id":"$id","Name":"小李","FacilitatorName":"酒店$id","TableNumber":10,"ValidityTime":"$validity","CoverMap":"",
            "MealAmount":"800","EarnestMoney":"2000","ReserveType":$r,"ReceiptType":$c,"PaymentType":$t,"PaymentStatus":$s}"""

    /**
     * Wraps rows in a 200 reply whose iTotalCount tells the list how many orders exist in all,
     * which decides whether scrolling to the end asks for another page.
     */
    private fun orders(total: Int, vararg rows: String) = code(200, "", """"iTotalCount":$total,"Data":[${rows.joinToString(",")}]""")

    /**
     * The third argument fills PaidMoney, which the dialogs show as the amount still to pay:
     * payLeft(2000.0, 500.0, 1500.0) is shown as ￥1500.0 left of ￥2000.0.
     */
    private fun payLeft(total: Double, paid: Double, unpaid: Double) =
            code(200, "", """"TotalMoney":$total,"PayMoney":$paid,"PaidMoney":$unpaid""")

    /**
     * A pay tap calls UserPayment first, and the TransNumber it returns (T1) is then sent to
     * WeChatAppPayByUser, so both replies must be queued before the tap.
     */
    private fun replyPay(backend: BackendStandIn) {
        backend.reply(payment, codeText("200", "", """"TransNumber":"T1""""))
        backend.reply(wxPay, codeText("200", "", """"appid":"a","noncestr":"n","package":"Sign=WXPay","partnerid":"p","prepayid":"pp","timestamp":"1""""))
    }

    /**
     * The loading widget wraps a RecyclerView, and the rows live in that inner view.
     */
    private fun rv(screen: OrderActivity): RecyclerView = screen.findViewById<MyLoadRecyclerView>(R.id.recycler_view).recyclerView

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row is
     * scrolled into view and layout is given time to run first.
     */
    private fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        settle(100)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null while the fragment is absent or its dialog has not been created yet, which lets settle
     * poll it without throwing.
     */
    private fun dialog(screen: androidx.fragment.app.FragmentActivity, tag: String): Dialog? =
            (screen.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    /** What WeChat hands back to the app after a payment. */
    private fun weChatAnswers(errCode: Int) = open(WXPayEntryActivity::class.java).onResp(PayResp().apply { this.errCode = errCode })

    /**
     * The list is requested as soon as the screen opens, so the reply is queued before open; the
     * wait ends once every given row is bound.
     */
    private fun openList(backend: BackendStandIn, total: Int, vararg rows: String): OrderActivity {
        login("u1")
        backend.reply(list, orders(total, *rows))
        val screen = open(OrderActivity::class.java)
        assertTrue(settle { rv(screen).adapter!!.itemCount == rows.size })
        return screen
    }

    @Test
    fun a4_orderListShowsEachOrdersStatusPagesOnScrollAndARowOpensItsDetail() {
        TestSupport.backend().use { backend ->
            val screen = openList(backend, 8, order("o1", 1, 0, 0, 0, "23:59:00"), order("o2", 0, 0, 0, 0), order("o3", 1, 0, 1, 1),
                    order("o4", 1, 1, 1, 1), order("o5", 0, 0, 1, 7), order("o6", 0, 0, 2, 1))
            val rv = rv(screen)
            // The first page asks for page 1 with 20 per page and PaymentStatus 0.
            assertEquals(mapOf("UserId" to "u1", "PaymentStatus" to "0", "PageIndex" to "1", "PageCount" to "20"),
                    backend.requests(list).single().fields)
            // Row o1 shows hotel, name, tables, price per table, EarnestMoney and the countdown
            // taken from its ValidityTime.
            assertEquals(listOf("酒店o1", "小李", "10", "￥800/桌起", "￥2000", "倒计时23:59:00"), listOf(R.id.tv_hotel_name,
                    R.id.tv_user_name, R.id.tv_table_num, R.id.tv_total_money, R.id.tv_payed, R.id.tv_time).map { row(rv, 0).text(it) })
            assertEquals(View.GONE, row(rv, 1).findViewById<View>(R.id.tv_time).visibility)

            // The first page said 6 of 8: scrolling to the end asks for page 2, and no further.
            backend.reply(list, orders(8, order("o7", 0, 0, 0, 5), order("o8", 0, 2, 0, 8)))
            // A scroll far past the end reaches the last row and triggers loading of the next
            // page.
            rv.scrollBy(0, 100000)
            assertTrue(settle { rv.adapter!!.itemCount == 8 })
            assertEquals("2", backend.requests(list).last().field("PageIndex"))
            // Worked labels by (ReserveType, ReceiptType, PaymentType, PaymentStatus): o1
            // (1,0,0,0) waits for the deposit, o4 (1,1,1,1) waits for the balance, o5 (0,0,1,7)
            // must top up the deposit, and o8 (0,2,0,8) was refused.
            assertEquals(listOf("待支付定金", "等待确认", "等待接单", "待付尾款", "待补齐定金", "已结清", "退款审核中", "已拒单"),
                    (0 until 8).map { row(rv, it).text(R.id.tv_wait_pay) })
            // With 8 of 8 loaded, a second scroll to the end must send no third request.
            rv.scrollBy(0, 100000)
            settle(300)
            assertEquals(2, backend.requests(list).size)

            // Row 3 is o4, and its detail receives the order Id as id and its EarnestMoney as
            // money.
            row(rv, 3).performClick()
            val intent = shadowOf(screen).nextStartedActivity
            assertEquals(OrderDetailActivity::class.java.name, intent.component!!.className)
            assertEquals(listOf("o4", "2000"), listOf(intent.getStringExtra("id"), intent.getStringExtra("money")))
        }
    }

    @Test
    fun a4_orderListReportsARefusalAndAFailedRequest() {
        TestSupport.backend().use { backend ->
            login("u1")
            // A 200-coded body with code 500 shows the server's message, while an HTTP 404 shows
            // the status number.
            backend.reply(list, code(500, "用户不存在"))
            assertEquals("用户不存在", toastOf { open(OrderActivity::class.java) })
            backend.reply(list, 404, "")
            assertEquals("网络错误(404)", toastOf { open(OrderActivity::class.java) })
        }
    }

    @Test
    fun a6_depositPaidFromTheListGoesToWeChatAndThePaidResultShowsWhatIsLeft() {
        TestSupport.backend().use { backend ->
            val screen = openList(backend, 1, order("o1", 1, 0, 0, 0))
            // Tapping pay first asks GetOrderPayDetail with Type 0 (the deposit) before the pay
            // dialog appears, so its reply is queued beforehand.
            backend.reply(left, payLeft(2000.0, 0.0, 2000.0))
            row(rv(screen), 0).findViewById<View>(R.id.tv_pay).performClick()
            assertTrue(settle { dialog(screen, "PayDialogFragment")?.isShowing == true })
            assertEquals(mapOf("Id" to "o1", "Type" to "0"), backend.requests(left).single().fields)
            val pay = dialog(screen, "PayDialogFragment")!!
            assertTrue(pay.texts().containsAll(listOf("支付定金", "￥2000")))
            // An empty amount is refused on the device, and nothing reaches the backend.
            assertEquals("请输入支付金额", toastOf { pay.tap(R.id.btn_pay) })
            assertTrue(backend.requests(payment).isEmpty())

            replyPay(backend)
            pay.type(R.id.et_pay, "500")
            // There is no WeChat on this device: the app says so and the order stays unpaid.
            assertEquals("您还没有安装微信", toastOf { pay.tap(R.id.btn_pay) })
            assertEquals(mapOf("UserId" to "u1", "OrderId" to "o1", "Capital" to "500", "PayType" to "10051", "TransType" to "10160"),
                    backend.requests(payment).single().fields)
            assertEquals("T1", backend.requests(wxPay).single().field("TransNumber"))
            pay.tap(R.id.btn_cancel)
            assertFalse(pay.isShowing)

            // WeChat answers while it is in front: a cancelled payment changes nothing; a paid one shows
            // what is left of the deposit once the list is back.
            screen.behind { weChatAnswers(-2) }
            // Longer than the 600 ms the result dialog waits, so a dialog opened by mistake would
            // already be there.
            settle(800)
            assertNull(screen.supportFragmentManager.findFragmentByTag("PaySecondDialogFragment"))
            backend.reply(left, payLeft(2000.0, 500.0, 1500.0))
            screen.behind { weChatAnswers(0) }
            // Amounts come back as doubles, so they are shown with one decimal.
            assertTrue(settle { dialog(screen, "PaySecondDialogFragment")?.texts()?.contains("￥1500.0") == true })
            assertTrue(dialog(screen, "PaySecondDialogFragment")!!.texts().containsAll(listOf("定金总额", "￥2000.0", "￥500.0")))
            assertEquals(mapOf("Id" to "o1", "Type" to "0"), backend.requests(left).last().fields)
        }
    }

    @Test
    fun a6_aPartPaidDepositOpensTheContinueDialogAndAFullyPaidOneCloses() {
        TestSupport.backend().use { backend ->
            val screen = openList(backend, 1, order("o1", 1, 0, 1, 7))
            backend.reply(left, payLeft(2000.0, 500.0, 1500.0))
            row(rv(screen), 0).findViewById<View>(R.id.tv_pay).performClick()
            assertTrue(settle { dialog(screen, "PaySecondDialogFragment")?.texts()?.contains("￥1500.0") == true })
            dialog(screen, "PaySecondDialogFragment")!!.tap(R.id.iv_close)

            backend.reply(left, payLeft(2000.0, 2000.0, 0.0))
            // When nothing is left to pay, the result is a toast, not a dialog.
            assertEquals("定金已付完", toastOf { screen.behind { weChatAnswers(0) } })
            assertFalse(dialog(screen, "PaySecondDialogFragment")?.isShowing ?: false)
        }
    }

    @Test
    fun a6_thePaidResultsDialogClosedBeforeItLoadsLoadsNothingLater() {
        TestSupport.backend().use { backend ->
            val screen = openList(backend, 1, order("o1", 1, 0, 1, 7))
            // Closed within the 600 ms it waits before asking what is left to pay.
            screen.behind { weChatAnswers(0) }
            assertTrue(settle { dialog(screen, "PaySecondDialogFragment")?.isShowing == true })
            dialog(screen, "PaySecondDialogFragment")!!.tap(R.id.iv_close)
            // Moves the clock past the 600 ms delay; because GetOrderPayDetail is never called,
            // the delayed load was dropped when the dialog closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            settle(300)
            assertTrue(backend.requests(left).isEmpty())
        }
    }

    @Test
    fun a4_anOrderListWithItsMessageAndOrdersSerializes() {
        // Parses a list reply with Gson and round-trips it through Java serialization, which
        // throws if OrderBean or its rows are not Serializable.
        val list = Gson().fromJson(orders(1, order("o1", 1, 0, 0, 0)), OrderBean::class.java)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(list) }.toByteArray()
        assertEquals("o1", (ObjectInputStream(bytes.inputStream()).readObject() as OrderBean).data.single().id)
    }

    @Test
    fun a8_cancellingFromTheListAsksFirstThenReloadsTheList() {
        TestSupport.backend().use { backend ->
            val screen = openList(backend, 1, order("o1", 1, 0, 0, 0))
            backend.reply(cancel, code(200))
            row(rv(screen), 0).findViewById<View>(R.id.tv_cancel).performClick()
            settle(300)
            // Cancelling from the list needs confirmation, and the negative button sends nothing.
            assertTrue(latestDialog().texts().containsAll(listOf("确定取消订单吗？", "确定", "取消")))
            latestDialog().tap(R.id.btn_negative)
            assertTrue(backend.requests(cancel).isEmpty())

            row(rv(screen), 0).findViewById<View>(R.id.tv_cancel).performClick()
            settle(300)
            assertEquals("取消订单成功", toastOf { latestDialog().tap(R.id.btn_positive) })
            assertEquals("o1", backend.requests(cancel).single().field("Id"))
            // After a confirmed cancel, the list reloads from page 1, giving a second list
            // request.
            assertTrue(settle { backend.requests(list).size == 2 })
            assertEquals("1", backend.requests(list).last().field("PageIndex"))
        }
    }

    /**
     * b0/t0 and b1/t1 set the code and text of the first two buttons, and Btn_2 0 hides the third.
     * BanquetCustomer holds semicolon-separated entries of role, name and phone, shown joined by
     * two spaces. In EarnestList, Source 0 is shown as an online payment and 1 as an offline one.
     */
    private fun detailReply(b0: Int, t0: String, b1: Int = 0, t1: String = "", paid: String = "") =
            code(200, "", """"Id":"o1","BanquetCustomer":"新郎,小李,13800000000;新娘,小美,13900000000","HotelName":"大酒店",
            "ServiceTime":"2025-10-01","TableNumber":12,"MealAmount":"800","TotalOrders":"9600","ServiceCharge":"10","CoverMap":"",
            "Earnestmoney":"2000","PaidAmount":"$paid","CreateTime":"2025-01-01 10:00","FBackMoney":96.5,"CommodityName":"金色大厅",
            "Btn_0":$b0,"Btn_0Text":"$t0","Btn_1":$b1,"Btn_1Text":"$t1","Btn_2":0,"FinalList":[],
            "EarnestList":[{"Amount":500.0,"Source":0,"PayTime":"2025-01-02"},{"Amount":1500.0,"Source":1,"PayTime":"2025-01-03"}]""")

    /** The detail as a row of the order list opens it. */
    private fun openDetail(backend: BackendStandIn, reply: String): OrderDetailActivity {
        login("u1")
        backend.reply(detail, reply)
        // The same extras a list row passes when it opens the detail.
        val screen = open(OrderDetailActivity::class.java, "id" to "o1", "reserveType" to 1, "receiptType" to 1,
                "paymentStatus" to 1, "paymentType" to 1, "money" to "2000")
        // The hotel name appears only once the detail reply has been applied.
        assertTrue(settle { screen.text(R.id.tv_store) == "大酒店" })
        return screen
    }

    private fun color(screen: OrderDetailActivity, id: Int) = screen.findViewById<TextView>(id).currentTextColor

    @Test
    fun a5_a8_detailShowsTheOrderItsPaymentsAndButtonsAndCancelsAtOnce() {
        TestSupport.backend().use { backend ->
            val screen = openDetail(backend, detailReply(1, "取消订单", 2, "支付定金", paid = "3000"))
            assertEquals("o1", backend.requests(detail).single().field("Id"))
            val shown = TestSupport.texts(screen.window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("2025-10-01", "金色大厅", "12桌", "￥800/桌", "10%", "￥9600", "￥96.5",
                    "2025-01-01 10:00", "￥2000", "￥3000", "新郎  小李  13800000000", "新娘  小美  13900000000",
                    "￥500.0", "线上支付", "￥1500.0", "线下支付", "取消订单", "支付定金")))
            // Button colour follows the code: 1 is gray, 2 is the accent colour and 3 is white
            // (checked in the balance test).
            assertEquals(ContextCompat.getColor(screen, R.color.textGray), color(screen, R.id.btn_0))
            assertEquals(ContextCompat.getColor(screen, R.color.colorAccent), color(screen, R.id.btn_1))
            assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_2).visibility)

            backend.reply(cancel, code(200))
            // Code 1 on the detail cancels without asking, unlike the list's cancel button.
            assertEquals("取消订单成功", toastOf { screen.click(R.id.btn_0) })
            assertEquals("o1", backend.requests(cancel).single().field("Id"))
        }
    }

    @Test
    fun a9_deletingFromTheDetailClosesItOnlyWhenTheServerAgrees() {
        TestSupport.backend().use { backend ->
            val screen = openDetail(backend, detailReply(9, "删除订单"))
            assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_wei).visibility)
            backend.reply(API + "DeleteOrder", code(500, "不可删除"))
            screen.click(R.id.btn_0)
            assertTrue(settle { backend.requests(API + "DeleteOrder").isNotEmpty() })
            settle(300)
            // A refused delete keeps the detail open, and only an accepted one finishes it.
            assertFalse(screen.isFinishing)
            backend.reply(API + "DeleteOrder", code(200))
            assertEquals("删除订单成功", toastOf { screen.click(R.id.btn_0) })
            assertEquals("o1", backend.requests(API + "DeleteOrder").last().field("Id"))
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun a7_balanceFromTheDetailAsksTotalAndAmountThenGoesToWeChatAndThePaidResultReloads() {
        TestSupport.backend().use { backend ->
            val screen = openDetail(backend, detailReply(3, "支付尾款", 4, "继续支付尾款"))
            assertEquals(ContextCompat.getColor(screen, R.color.white), color(screen, R.id.btn_0))
            backend.reply(left, payLeft(9600.0, 2000.0, 7600.0))
            screen.click(R.id.btn_0)
            assertTrue(settle { dialog(screen, "PayDialogFragment")?.isShowing == true })
            assertEquals(mapOf("Id" to "o1", "Type" to "0"), backend.requests(left).single().fields)
            val pay = dialog(screen, "PayDialogFragment")!!
            assertTrue(pay.texts().contains("支付尾款"))
            // The balance dialog needs the total before the amount, and it sends the total as
            // FinaMoney with its own TransType.
            assertEquals("请输入总金额", toastOf { pay.tap(R.id.btn_pay) })
            pay.type(R.id.et_total_money, "9600")
            assertEquals("请输入支付金额", toastOf { pay.tap(R.id.btn_pay) })
            assertTrue(backend.requests(payment).isEmpty())
            replyPay(backend)
            pay.type(R.id.et_pay, "7600")
            assertEquals("您还没有安装微信", toastOf { pay.tap(R.id.btn_pay) })
            assertEquals(mapOf("UserId" to "u1", "OrderId" to "o1", "Capital" to "7600", "PayType" to "10051", "TransType" to "10161",
                    "FinaMoney" to "9600"), backend.requests(payment).single().fields)
            assertEquals("T1", backend.requests(wxPay).single().field("TransNumber"))
            pay.tap(R.id.iv_close)

            // 继续支付尾款 (code 4): what is left of the balance.
            backend.reply(left, payLeft(7600.0, 3000.0, 4600.0))
            screen.click(R.id.btn_1)
            assertTrue(settle { dialog(screen, "PaySecondDialogFragment")?.texts()?.contains("￥4600.0") == true })
            assertTrue(dialog(screen, "PaySecondDialogFragment")!!.texts().contains("尾款总额"))
            // Code 4 asks GetOrderPayDetail with Type 1, for the balance rather than the deposit.
            assertEquals("1", backend.requests(left).last().field("Type"))
            dialog(screen, "PaySecondDialogFragment")!!.tap(R.id.btn_cancel)

            // Back from WeChat, paid in full: the page reloads and the dialog says the balance is paid.
            backend.reply(left, payLeft(7600.0, 7600.0, 0.0))
            assertEquals("尾款已付完", toastOf { screen.behind { weChatAnswers(0) } })
            // A full payment also reloads the detail, which gives a second detail request.
            assertEquals(2, backend.requests(detail).size)
        }
    }

    @Test
    fun a10_refundIsAskedFirstAndTheServersAnswerIsShown() {
        TestSupport.backend().use { backend ->
            val screen = openDetail(backend, detailReply(5, "申请退款"))
            val refund = API + "UpdateBanquetOrderRefundApplyType"
            screen.click(R.id.btn_0)
            assertTrue(latestDialog().texts().containsAll(listOf("申请退款需要与商户进行协商金额退还， 确认退款吗？", "确认退款", "再考虑一下")))
            latestDialog().tap(R.id.btn_negative)
            assertTrue(backend.requests(refund).isEmpty())

            backend.reply(refund, code(500, "已超过退款期限"))
            screen.click(R.id.btn_0)
            assertEquals("已超过退款期限", toastOf { latestDialog().tap(R.id.btn_positive) })
            // The positive button sends RefundApply 1, with the button text as Meno.
            assertEquals(mapOf("Id" to "o1", "RefundApply" to "1", "Meno" to "申请退款"), backend.requests(refund).single().fields)
            backend.reply(refund, code(200))
            screen.click(R.id.btn_0)
            assertEquals("您已成功申请退款", toastOf { latestDialog().tap(R.id.btn_positive) })

            // The refund pages: their buttons close them.
            val page = open(RefundActivity::class.java)
            page.click(R.id.back)
            assertTrue(page.isFinishing)
            val done = open(RefundSuccessActivity::class.java)
            assertTrue(TestSupport.texts(done.window.decorView).contains("您已成功申请退款"))
            done.click(R.id.next)
            assertTrue(done.isFinishing)
        }
    }
}

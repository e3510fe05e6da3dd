package com.melmerix.hunliqiao.halls

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.backend.BackendStandIn
import com.melmerix.hunliqiao.ui.activities.home.SubmitOrderActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** H16: the order of a hall, its totals, and paying its deposit and balance. */
@RunWith(RobolectricTestRunner::class)
class SubmitOrderTest {

    private fun orderScreen(backend: BackendStandIn): SubmitOrderActivity {
        login()
        val hall = openHall(backend)
        hall.findViewById<View>(R.id.yuyue).performClick()
        return follow(shadowOf(hall).nextStartedActivity) as SubmitOrderActivity
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).value()

    private fun contactAndDate(order: SubmitOrderActivity) {
        pickIdentity(order, R.id.tv_identity, "新郎")
        order.findViewById<EditText>(R.id.et_name).setText("小王")
        order.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        order.findViewById<View>(R.id.tv_wedding_date).performClick()
        settle(300)
        pickToday(order, "SubmitOrderActivity")
    }

    /** WeChat's answer to the app after a paid order, sent the way WeChat sends it. */
    private fun weChatReportsPaid() {
        val app = RuntimeEnvironment.getApplication()
        val result = Bundle()
        PayResp().apply { errCode = 0; prepayId = "wx201" }.toBundle(result)
        result.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            bundle = result
        })
        val entry = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(shadowOf(app).nextStartedActivity.component!!.className)
                .asSubclass(Activity::class.java), shadowOf(app).peekNextStartedActivity()).setup().get()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun totalsFollowTablesAndTheDepositIsPaidThenTheBalanceIsAskedAfterWeChatPays() {
        TestSupport.backend().use { backend ->
            val order = orderScreen(backend)
            val shown = listOf(R.id.tv_hotel_name, R.id.tv_hall_name, R.id.tv_price, R.id.tv_rate, R.id.tv_ding, R.id.tv_pay_money)
            assertEquals(listOf("海景酒店-牡丹厅", "吉祥宴", "￥2000.0/桌", "6%", "5000", "5000"), shown.map { text(order, it) })

            // total = tables x price plus the rate; the cash-back is its rate of the total.
            val tables = order.findViewById<EditText>(R.id.tv_table_num)
            tables.setText("10")
            assertEquals(listOf("21200.0元", "1060.0元"), listOf(text(order, R.id.tv_total_money), text(order, R.id.tv_return_money)))
            tables.setText("")
            assertEquals(listOf("0元", "0元"), listOf(text(order, R.id.tv_total_money), text(order, R.id.tv_return_money)))
            tables.setText("10")

            contactAndDate(order)
            backend.reply("/api/HQOAApi/CreateBanquetlReserve", """{"Message":{"Code":200,"Inform":""},"Id":"o1"}""")
            order.findViewById<View>(R.id.publish).performClick()
            settle { dialogOf(order, "PayDialogFragment") != null }
            val sent = backend.await("/api/HQOAApi/CreateBanquetlReserve", 0)!!
            assertEquals(mapOf("BanquetCustomer" to "新郎,小王,13800000000", "BanquetId" to "b1", "ReserveTime" to today, "MealId" to "m2",
                    "TableNumber" to "10", "EarnestType" to "0", "ReserveType" to "1", "AdminId" to "u1", "AdminName" to "小王"),
                    sent.fields.filterKeys { it in listOf("BanquetCustomer", "BanquetId", "ReserveTime", "MealId", "TableNumber", "EarnestType", "ReserveType", "AdminId", "AdminName") })
            assertEquals("去支付", text(order, R.id.publish))

            // The deposit: an amount is required; WeChat is not installed here, so it stays unpaid.
            val pay = dialogOf(order, "PayDialogFragment")!!
            assertEquals("￥5000", pay.findViewById<TextView>(R.id.tv_money).value())
            assertEquals("请输入支付金额", newToast { pay.findViewById<View>(R.id.btn_pay).performClick() })
            pay.findViewById<EditText>(R.id.et_pay).setText("5000")
            backend.reply("/api/HQOAApi/UserPayment", """{"Message":{"Code":"200","Inform":""},"TransNumber":"t1"}""")
            backend.reply("/api/HQOAApi/WeChatAppPayByUser", """{"Message":{"Code":"200","Inform":""},"appid":"wx1","noncestr":"n1",
                "package":"Sign=WXPay","partnerid":"p1","prepayid":"wx201","timestamp":"1700000000"}""")
            assertEquals("您还没有安装微信", newToast { pay.findViewById<View>(R.id.btn_pay).performClick() })
            val payment = backend.await("/api/HQOAApi/UserPayment", 0)!!
            assertEquals(listOf("u1", "o1", "5000", "10051", "10160"), listOf("UserId", "OrderId", "Capital", "PayType", "TransType").map { payment.field(it) })
            assertEquals("t1", backend.await("/api/HQOAApi/WeChatAppPayByUser", 0)!!.field("TransNumber"))
            assertTrue(dialogOf(order, "PayDialogFragment") != null)

            // WeChat reports the deposit paid: the balance dialog shows what is paid and what is left.
            backend.reply("/api/HQOAApi/GetOrderPayDetail", """{"Message":{"Code":200,"Inform":""},"TotalMoney":21200,"PayMoney":5000,"PaidMoney":16200}""")
            weChatReportsPaid()
            settle { dialogOf(order, "PaySecondDialogFragment")?.findViewById<TextView>(R.id.tv_money)?.value() == "￥21200.0" }
            val balance = dialogOf(order, "PaySecondDialogFragment")!!
            assertEquals(listOf("定金总额", "￥5000.0", "￥16200.0"),
                    listOf(R.id.tv_witch_money, R.id.tv_have_pay, R.id.tv_not_pay).map { balance.findViewById<TextView>(it).value() })
            assertEquals(listOf("o1", "0"), backend.await("/api/HQOAApi/GetOrderPayDetail", 0)!!.let { listOf(it.field("Id"), it.field("Type")) })
        }
    }

    @Test
    fun submitChecksEachFieldInTurnAndPayingAgainPicksTheDialogByWhatIsPaid() {
        TestSupport.backend().use { backend ->
            val order = orderScreen(backend)
            val publish = order.findViewById<TextView>(R.id.publish)
            assertEquals("请选择身份", newToast { publish.performClick() })
            pickIdentity(order, R.id.tv_identity, "新娘")
            assertEquals("新娘", text(order, R.id.tv_identity))
            assertEquals("请确保填写了姓名", newToast { publish.performClick() })
            order.findViewById<EditText>(R.id.et_name).setText("小李")
            assertEquals("请确保填写了手机号", newToast { publish.performClick() })
            order.findViewById<EditText>(R.id.et_phone).setText("13900000000")
            assertEquals("请选择日期", newToast { publish.performClick() })
            // A refused check leaves the order unsent and the button a submit button.
            assertEquals("提交订单", publish.value())
            order.findViewById<View>(R.id.tv_wedding_date).performClick()
            settle(300)
            pickToday(order, "SubmitOrderActivity")
            assertEquals("请填写桌数", newToast { publish.performClick() })
            assertEquals("提交订单", publish.value())
            order.findViewById<EditText>(R.id.tv_table_num).setText("12")

            backend.reply("/api/HQOAApi/CreateBanquetlReserve", """{"Message":{"Code":201,"Inform":"该日已约满"},"Id":""}""")
            assertEquals("该日已约满", newToast { publish.performClick() })
            backend.reply("/api/HQOAApi/CreateBanquetlReserve", """{"Message":{"Code":200,"Inform":""},"Id":"o2"}""")
            publish.performClick()
            settle { dialogOf(order, "PayDialogFragment") != null }
            dialogOf(order, "PayDialogFragment")!!.findViewById<View>(R.id.btn_cancel).performClick()
            settle { dialogOf(order, "PayDialogFragment") == null }

            // 去支付: nothing paid yet gives the deposit dialog, a part paid the balance dialog,
            // which closes itself when nothing is left.
            backend.reply("/api/HQOAApi/GetOrderPayDetail", """{"Message":{"Code":200,"Inform":""},"TotalMoney":5000,"PayMoney":0,"PaidMoney":5000}""")
            publish.performClick()
            settle { dialogOf(order, "PayDialogFragment") != null }
            assertEquals(listOf("o2", "10160"), backend.await("/api/HQOAApi/GetOrderPayDetail", 0)!!.let { listOf(it.field("Id"), it.field("Type")) })
            dialogOf(order, "PayDialogFragment")!!.findViewById<View>(R.id.iv_close).performClick()
            settle { dialogOf(order, "PayDialogFragment") == null }
            backend.reply("/api/HQOAApi/GetOrderPayDetail", """{"Message":{"Code":200,"Inform":""},"TotalMoney":5000,"PayMoney":5000,"PaidMoney":0}""")
            assertEquals("定金已付完", newToast { publish.performClick() })
            settle { dialogOf(order, "PaySecondDialogFragment") == null }
        }
    }
}

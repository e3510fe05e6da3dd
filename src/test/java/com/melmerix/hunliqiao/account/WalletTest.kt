/*
 * Checks the wallet screen and the three screens it opens: recharge, withdrawal and wallet detail.
 * Each test logs in, opens MyWalletActivity and clicks a button. follow then returns the started
 * activity so the test can act on it. Replies are queued before the click that sends the request,
 * and the test checks which fields were sent and what is shown or toasted.
 */
package com.melmerix.hunliqiao.account

import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.ui.activities.drawlayout.MyWalletActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.RechargeActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.WalletDetailActivity
import com.melmerix.hunliqiao.ui.activities.drawlayout.WithdrawalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A11-A13: the wallet, recharging it by WeChat, the balance to withdraw and the wallet detail. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private val recharge = API + "FacilitatorPayment"
    private val wxPay = API + "WeChatAppPayByUser"
    private val balance = API + "GetCorpBalance"

    @After
    fun close() = closeAll()

    private fun wallet(): MyWalletActivity {
        // The second login value, f1, comes back as FacilitatorId in both the recharge request and
        // the balance request.
        login("u1", "f1")
        return open(MyWalletActivity::class.java)
    }

    @Test
    fun a11_rechargeSendsTheTypedAmountAndGoesToWeChat() {
        TestSupport.backend().use { backend ->
            val wallet = wallet()
            wallet.click(R.id.btn_recharge)
            val screen = follow<RechargeActivity>(wallet)
            screen.type(R.id.et_recharge_money, "100")
            // The typed amount is echoed in tv_money as the user types.
            assertEquals("100", screen.text(R.id.tv_money))

            // The first recharge attempt gets an HTTP 404, and a toast names the status code.
            backend.reply(recharge, 404, "")
            assertEquals("网络错误(404)", toastOf { screen.click(R.id.btn_recharge) })
            // Both replies are queued before one click. The TransNumber T9 from the recharge reply
            // must be passed on in the single WeChat pay request.
            backend.reply(recharge, codeText("200", "", """"TransNumber":"T9""""))
            backend.reply(wxPay, codeText("200", "", """"appid":"a","noncestr":"n","package":"Sign=WXPay","partnerid":"p","prepayid":"pp","timestamp":"1""""))
            // There is no WeChat on this device: the app says so and nothing is paid.
            assertEquals("您还没有安装微信", toastOf { screen.click(R.id.btn_recharge) })
            // The second recharge request carries the typed amount as Capital, together with
            // FacilitatorId and PayType.
            assertEquals(mapOf("FacilitatorId" to "f1", "Capital" to "100", "PayType" to "1"), backend.requests(recharge).last().fields)
            assertEquals("T9", backend.requests(wxPay).single().field("TransNumber"))
            screen.click(R.id.img_back)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun a12_withdrawalShowsTheBalanceOnlyWhenTheServerGivesIt() {
        TestSupport.backend().use { backend ->
            val wallet = wallet()
            // A refused balance request shows no toast. The screen stays open and keeps 0.00.
            backend.reply(balance, code(500, "商家不存在"))
            wallet.click(R.id.btn_cash)
            val refused = follow<WithdrawalActivity>(wallet)
            assertTrue(settle { backend.requests(balance).isNotEmpty() })
            // The extra wait lets any late update of tv_money land before the check.
            settle(300)
            assertEquals("0.00", refused.text(R.id.tv_money))
            // A failed request is told, not a crash.
            backend.reply(balance, 404, "")
            // A second withdrawal screen opens for this click, and its failed request is toasted
            // as it opens.
            wallet.click(R.id.btn_cash)
            assertEquals("获取详情失败", toastOf { follow<WithdrawalActivity>(wallet) })

            backend.reply(balance, code(200, "", """"Balance":"88.50""""))
            wallet.click(R.id.btn_cash)
            val screen = follow<WithdrawalActivity>(wallet)
            // A successful reply replaces 0.00 with the Balance string exactly as the server sent
            // it.
            assertTrue(settle { screen.text(R.id.tv_money) == "88.50" })
            // The balance request sends only FacilitatorId.
            assertEquals(mapOf("FacilitatorId" to "f1"), backend.requests(balance).last().fields)
            screen.click(R.id.img_back)
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun a13_walletDetailOpensFromTheWalletAndCloses() {
        // No backend is set up here. The detail screen shows its title and its empty text without
        // any reply.
        val wallet = wallet()
        wallet.click(R.id.btn_detail)
        val detail = follow<WalletDetailActivity>(wallet)
        assertTrue(TestSupport.texts(detail.window.decorView).containsAll(listOf("钱包明细", "暂无明细")))
        detail.click(R.id.img_back)
        assertTrue(detail.isFinishing)
        wallet.click(R.id.img_back)
        assertTrue(wallet.isFinishing)
        // Closing the wallet starts no other screen.
        assertEquals(null, shadowOf(wallet).nextStartedActivity)
    }
}

package com.melmerix.hunliqiao.account

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.closeAll
import com.melmerix.hunliqiao.open
import com.melmerix.hunliqiao.follow
import com.melmerix.hunliqiao.started
import com.melmerix.hunliqiao.settle
import com.melmerix.hunliqiao.toast
import com.melmerix.hunliqiao.toastOf
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.TestSupport
import com.melmerix.hunliqiao.codeinput.CodeInput
import com.melmerix.hunliqiao.mob.LoginData
import com.melmerix.hunliqiao.model.LoginBean
import com.melmerix.hunliqiao.ui.activities.login.BindPhoneActivity
import com.melmerix.hunliqiao.ui.activities.login.InputBindCodeActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A1-A3: logging in by SMS code, by WeChat, and binding a phone. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val sms = API + "GetSMSCode"
    private val login = API + "SMSCodeGetUserInfo"
    private val wx = API + "WXGetUserInfo"
    private val verify = API + "VerificationSMSCode"
    private val keys = listOf("userId", "facilitatorId", "identity", "identityName", "userHead", "userName", "region", "regionname")

    private fun user(id: String) = code(200, "", """"UserId":"$id","Name":"小李","Headportrait":"h.png","FacilitatorId":"f9",
        "Identity":"1","IdentityName":"新人","region":"r1","regionname":"上海"""")

    private val expected = listOf("u9", "f9", "1", "新人", "h.png", "小李", "r1", "上海")

    class Posted {
        val logins = ArrayList<LoginBean>()
        @Subscribe fun on(bean: LoginBean) { logins.add(bean) }
    }

    private val posted = Posted().also { EventBus.getDefault().register(it) }

    @After
    fun close() {
        EventBus.getDefault().unregister(posted)
        closeAll()
    }

    @Test
    fun a1_smsCodeCountsDownAndLoggingInStoresTheUserAndOpensMain() {
        TestSupport.backend().use { backend ->
            backend.reply(sms, codeText("200", "ok"))
            backend.reply(login, user("u9"))
            val screen = open(LoginCodeActivity::class.java)
            val getCode = screen.findViewById<TextView>(R.id.btn_get_code)
            screen.type(R.id.et_phone, "13800000000")
            assertEquals("发送成功", toastOf { getCode.performClick() })
            assertEquals("13800000000", backend.requests(sms).single().field("Phone"))
            assertFalse(getCode.isClickable)
            val looper = shadowOf(Looper.getMainLooper())
            looper.idleFor(Duration.ofSeconds(2))
            assertTrue(getCode.text.toString(), getCode.text.matches(Regex("5[78]s后重新发送")))
            looper.idleFor(Duration.ofSeconds(60))
            assertEquals("获取短信验证码", getCode.text.toString())
            assertTrue(getCode.isClickable)

            screen.type(R.id.et_code, "123456")
            assertEquals("登录成功", toastOf { screen.click(R.id.login) })
            assertEquals(mapOf("Phone" to "13800000000", "Code" to "123456"), backend.requests(login).single().fields)
            assertEquals(expected, keys.map { stored(it) })
            assertEquals("u9", posted.logins.single().userId)
            assertTrue(screen.isFinishing)
            assertEquals(MainActivity::class.java.name, started(screen))
        }
    }

    @Test
    fun a1_emptyPhoneUnknownPhoneAndServerRefusalsKeepTheUserLoggedOut() {
        TestSupport.backend().use { backend ->
            val screen = open(LoginCodeActivity::class.java)
            assertEquals("请输入手机号", toastOf { screen.click(R.id.btn_get_code) })
            assertTrue(backend.requests().isEmpty())

            screen.type(R.id.et_phone, "13800000000")
            backend.reply(sms, codeText("500", "发送太频繁"))
            assertEquals("发送太频繁", toastOf { screen.click(R.id.btn_get_code) })
            assertTrue(screen.findViewById<TextView>(R.id.btn_get_code).isClickable)

            backend.reply(login, code(206, "请先注册"))
            screen.click(R.id.login)
            assertTrue(settle { backend.requests(login).isNotEmpty() && runCatching { latestDialog().isShowing }.getOrDefault(false) })
            assertTrue(latestDialog().texts().containsAll(listOf("未查找到该手机号！", "请先注册", "好的")))
            latestDialog().findViewById<TextView>(R.id.btn_positive).performClick()
            settle(200)
            assertFalse(latestDialog().isShowing)

            backend.reply(login, code(500, "验证码错误"))
            assertEquals("验证码错误", toastOf { screen.click(R.id.login) })
            backend.reply(login, 500, "")
            assertEquals("网络错误(500)", toastOf { screen.click(R.id.login) })
            assertEquals("", stored("userId"))
            assertTrue(posted.logins.isEmpty())
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun a2_weChatLoginFailsQuietlyHereAndAnOpenIdLogsInOrAsksToBindAPhone() {
        TestSupport.backend().use { backend ->
            val screen = open(LoginCodeActivity::class.java)
            screen.click(R.id.wechat_login)
            settle(300)
            assertTrue(backend.requests().isEmpty())
            assertNull(toast())
            assertFalse(screen.isFinishing)

            // What the sign-in hands over when WeChat answers: an open id.
            backend.reply(wx, user("00000000-0000-0000-0000-000000000000"))
            screen.wxLogin(LoginData().apply { openID = "o1" })
            assertTrue(settle { started(screen) == BindPhoneActivity::class.java.name })
            assertEquals("o1", backend.requests(wx).single().field("OpenId"))
            assertEquals("", stored("userId"))
            assertFalse(screen.isFinishing)

            backend.reply(wx, code(500, "授权失败"))
            assertEquals("授权失败", toastOf { screen.wxLogin(LoginData().apply { openID = "o1" }) })

            backend.reply(wx, user("u9"))
            assertEquals("登录成功", toastOf { screen.wxLogin(LoginData().apply { openID = "o2" }) })
            assertEquals(expected, keys.map { stored(it) })
            assertEquals(1, posted.logins.size)
            assertEquals(MainActivity::class.java.name, started(screen))
        }
    }

    private fun enter(input: CodeInput, digits: String) = digits.forEach {
        val key = KeyEvent.KEYCODE_0 + (it - '0')
        input.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
    }

    private fun clear(input: CodeInput) = repeat(6) { input.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) }

    @Test
    fun a3_bindPhoneChecksTheNumberSendsACodeAndTheEnteredCodeLogsIn() {
        TestSupport.backend().use { backend ->
            val bind = open(BindPhoneActivity::class.java)
            assertEquals("请输入手机号", toastOf { bind.click(R.id.btn_send) })
            bind.type(R.id.et_phone, "2380000000")
            assertEquals("请输入正确的手机号", toastOf { bind.click(R.id.btn_send) })
            assertTrue(backend.requests().isEmpty())
            bind.type(R.id.et_phone, "13800000000")
            backend.reply(sms, codeText("500", "号码已绑定"))
            assertEquals("号码已绑定", toastOf { bind.click(R.id.btn_send) })
            assertNull(started(bind))
            backend.reply(sms, codeText("200"))
            assertEquals("发送成功", toastOf { bind.click(R.id.btn_send) })

            val input = follow<InputBindCodeActivity>(bind)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(input.text(R.id.resend).matches(Regex("5[89]s后重新发送")))
            val code = input.findViewById<CodeInput>(R.id.codeInput)
            // A wrong code, or a check that fails, is told and goes no further.
            backend.reply(verify, codeText("500", "验证码错误"))
            assertEquals("验证码错误", toastOf { enter(code, "111111") })
            clear(code)
            backend.reply(verify, 404, "")
            assertEquals("网络错误(404)", toastOf { enter(code, "111111") })
            assertTrue(backend.requests(login).isEmpty())

            backend.reply(verify, codeText("200"))
            backend.reply(login, user("u9"))
            clear(code)
            org.robolectric.shadows.ShadowToast.reset()
            enter(code, "654321")
            assertTrue(settle { toast() == "登录成功" })
            assertEquals(mapOf("Phone" to "13800000000", "Code" to "654321"), backend.requests(verify).last().fields)
            assertEquals(mapOf("Phone" to "13800000000", "Code" to "654321"), backend.requests(login).single().fields)
            assertEquals(expected, keys.map { stored(it) })
            assertEquals(1, posted.logins.size)
            assertTrue(input.isFinishing)
        }
    }
}

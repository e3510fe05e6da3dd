/*
 * Takes the number from the "phone" extra, runs a 60-second resend countdown, and verifies the
 * code once the code input reports it complete. verifyCode calls verifySMSCode and, only on a
 * "200" reply, passes the same phone and code to login, which calls getLogin. Each request uses
 * the ApiService cached in MainRetrofit.mApiMap, runs on an IO thread and is answered on the main
 * thread. A login code of 200 stores the user fields through SpUtils, posts the LoginBean on the
 * default EventBus and finishes the activity. A code of 206 shows a confirm dialog under a fixed
 * tag, and other replies and errors become toasts.
 */
package com.melmerix.hunliqiao.ui.activities.login

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.codeinput.CodeInput
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.model.LoginBean
import com.melmerix.hunliqiao.model.ResultMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_input_bind_code.*
import org.greenrobot.eventbus.EventBus

class InputBindCodeActivity : BaseActivity() {

    /**
     * Both onFinish and onDestroy read this field, so they rely on initView having assigned it.
     */
    private lateinit var timer: CountDownTimer

    override fun getLayoutId() = R.layout.activity_input_bind_code

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This is the extra that BindPhoneActivity puts under "phone". The code listener below
        // captures it.
        val phone = intent.getStringExtra("phone")



        // The timer runs 60,000 ms in total with a tick every 1,000 ms. The label uses integer
        // seconds, so 45,500 ms left shows "45s".
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resend.text = "${millisUntilFinished / 1000}s后重新发送"


            }

            // Puts resend back to its clickable label, background and accent text colour.
            override fun onFinish() {
                timer.cancel()
                resend.text = "获取短信验证码"
                resend.isClickable = true
                resend.setBackgroundResource(R.drawable.bg_btn_line_red_4)
                resend.setTextColor(ContextCompat.getColor(this@InputBindCodeActivity, R.color.colorAccent))
            }
        }.start()


        codeInput.setCodeReadyListener(object : CodeInput.codeReadyListener {
            override fun onCodeReady(characters: Array<Char>) {

                // Joins the characters in order, so ['1','2','3','4'] becomes "1234".
                var str = ""
                for (c in characters){
                    str += c
                }
                verifyCode(phone, str)

            }
        })

    }

    private fun verifyCode(phone: String, str: String) {
        // reuse the cached service instance, or create and cache it
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .verifySMSCode(phone, str)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<ResultMessage>())
            .subscribe({
                // Login is attempted only after the code checks out as "200"; other codes and
                // errors are told.
                if (it.message.code == "200") {
                    // The code that just passed verification is sent again as the login
                    // credential.
                    login(phone, str)
                } else {
                    Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update this activity's views after it is
        // destroyed.
        timer.cancel()
    }

    private fun login(phone: String, code: String) {
        // reuse the cached service instance, or create and cache it
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .getLogin(phone, code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<LoginBean>())
            .subscribe({
                // Here the code is compared as a number (200, 206), unlike the "200" string check
                // in verifyCode. A null message falls to the else branch.
                when (it.message?.code) {
                    200 -> {
                        // The user fields are stored before the event is posted, so any subscriber
                        // that reads them on receipt finds the new user.
                        saveUserInfo(it)

                        EventBus.getDefault().post(it)

                        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    206 -> {
                        //没有查找到该手机号
                        with(supportFragmentManager) {
                            // If a fragment already sits under this tag and is a
                            // ConfirmDialogFragment, it only gets a new config, so repeated 206
                            // replies do not add a second dialog. A fragment of any other type is
                            // detached first.
                            var fragment = findFragmentByTag("tag_att_confirm_dialog")
                            if (fragment != null && fragment !is ConfirmDialogFragment) {
                                // The detach is committed immediately and allows state loss, so it
                                // takes effect before the add below, even after state was saved.
                                beginTransaction()
                                    .detach(fragment)
                                    .commitNowAllowingStateLoss()
                            }

                            if (fragment is ConfirmDialogFragment) {
                                fragment.config = ConfirmDialogFragment.Config().apply {
                                    title = "未查找到该手机号！"
                                    message = it.message?.inform!!
                                    positiveText = "好的"
                                    positiveListener = {

                                    }
                                }
                            } else {
                                fragment = ConfirmDialogFragment()
                                fragment.config = ConfirmDialogFragment.Config().apply {
                                    title = "未查找到该手机号！"
                                    message = it.message?.inform!!
                                    positiveText = "好的"
                                    positiveListener = {

                                    }
                                }
                                // The new dialog is added under the same tag, so the lookup above
                                // finds it on the next 206 reply.
                                beginTransaction()
                                    .add(fragment, "tag_att_confirm_dialog")
                                    .commitNowAllowingStateLoss()
                            }

                        }


                    }
                    else -> Toast.makeText(this, it.message?.inform!!, Toast.LENGTH_SHORT).show()
                }

            }, {
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 保存登录的用户信息
     */
    private fun saveUserInfo(loginModel: LoginBean) {
        // The head portrait is stored under "userHead" and the name under "userName". Code that
        // reads these values must use these keys, not the model's field names.
        SpUtils.putString(this, "userId", loginModel.userId)
        SpUtils.putString(this, "facilitatorId", loginModel.facilitatorId)
        SpUtils.putString(this, "identity", loginModel.identity)
        SpUtils.putString(this, "identityName", loginModel.identityName)
        SpUtils.putString(this, "userHead", loginModel.headportrait)
        SpUtils.putString(this, "userName", loginModel.name)
        SpUtils.putString(this, "region", loginModel.region)
        SpUtils.putString(this, "regionname", loginModel.regionname)


    }
}

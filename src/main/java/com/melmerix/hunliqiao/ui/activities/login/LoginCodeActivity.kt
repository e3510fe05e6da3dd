/*
 * Signs a user in by phone number plus SMS code, or through a WeChat authorization whose openID is
 * then sent to the server. Both paths call the shared ApiService, run on an IO thread and deliver
 * results on the main thread. On success, the returned LoginBean is saved to SpUtils and posted on
 * EventBus, and the app restarts at MainActivity. A 60-second CountDownTimer keeps the get-code
 * button disabled after a code is sent. initView must run first because it creates the login
 * helper and the timer that the other methods use.
 */
package com.melmerix.hunliqiao.ui.activities.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Selection
import android.text.Spannable
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.base.WebViewActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.ActivityCollector
import com.fenvario.wx.library.utils.SpUtils
import com.fenvario.wx.library.utils.checkEmpty
import com.melmerix.hunliqiao.MainActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.mob.LoginData
import com.melmerix.hunliqiao.mob.MobCallback
import com.melmerix.hunliqiao.mob.MobLoginUtil
import com.melmerix.hunliqiao.model.LoginBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_code_login.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginCodeActivity : BaseActivity() {

    /**
     * Created in initView and released in onDestroy, which assumes initView has already run.
     */
    private lateinit var mLoginUtil: MobLoginUtil
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int {
        return R.layout.activity_code_login
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mLoginUtil = MobLoginUtil()
        login.setOnClickListener {
            login(et_phone.text.toString(), et_code.text.toString())
        }
        img_back.setOnClickListener {
            finish()
        }
        iv_delete_num.setOnClickListener {
            et_phone.setText("")
        }
        tv_agreement.setOnClickListener {
            WebViewActivity.forward(this,"http://203.0.113.10:52373/Recommended.aspx")
        }
        tv_privacy.setOnClickListener {
            WebViewActivity.forward(this,"http://203.0.113.10:52373/PrivacyProtocol.aspx")
        }
        // Ticks once a second for 60 s. The label shows whole seconds left by integer division, so
        // 59500 ms displays as 59.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                btn_get_code.text = "${millisUntilFinished/1000}s后重新发送"

            }

            // Restores the button's clickability, text and red styling that getMessageCode
            // switched to gray when the code was sent.
            override fun onFinish() {
                timer.cancel()
                btn_get_code.text = "获取短信验证码"
                btn_get_code.isClickable = true
                btn_get_code.setBackgroundResource(R.drawable.bg_btn_line_red_4)
                btn_get_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.colorAccent))

            }

        }

        btn_get_code.setOnClickListener {
            // When checkEmpty reports false for the phone field, no request is made.
            if(!et_phone.checkEmpty("请输入手机号")){
                return@setOnClickListener
            }
            getMessageCode(et_phone.text.toString())
        }

        wechat_login.setOnClickListener {
            mLoginUtil.execute("wx", object : MobCallback {
                override fun onSuccess(data: Any?) {
                    // A null result does nothing. Any other result is cast to LoginData and passed
                    // to wxLogin.
                    data?.let {
                        //第三方登录成功
                        wxLogin(data as LoginData)
                        return
                    }
                }

                override fun onCancel() {
                }

                override fun onError() {

                }

                override fun onFinish() {
                }

            })
        }

    }

    /**
     * Moves the cursor to the end of the text, and does so only when the field's text is
     * Spannable.
     */
    private fun moveEtCursorEnd(et: EditText){
        val text = et.text
        if (text is Spannable) {
            Selection.setSelection( text, text.length )
        }
    }

    //取缓存的 ApiService，没有则创建并缓存
    private fun apiService(): ApiService =
            MainRetrofit.mApiMap[ApiService::class] as? ApiService
                    ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                        // The cache is keyed by KClass. Because of the safe cast, an entry of
                        // another type leads to a fresh create that overwrites it.
                        MainRetrofit.mApiMap[ApiService::class] = this
                    }

    /**
     * The request runs on the IO scheduler, and callbacks run on the main thread. The response's
     * message.code selects the branch: 200 logs in, 206 shows a dialog, and anything else shows
     * the server's inform text.
     */
    private fun login(phone: String, code: String) {
        apiService().getLogin(phone,code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {

                    when (it.message?.code) {
                        200 -> {

                            saveUserInfo(it)
                            EventBus.getDefault().post(it)
                            toast("登录成功")
                            finish()
                            // MainActivity is started only after the collector clears the existing
                            // activities.
                            ActivityCollector.instance.clearAllActivity()
                            startActivity<MainActivity>()
                        }
                        206 -> {
                            // The dialog is looked up by tag, so repeated 206 replies reuse one
                            // dialog. An existing ConfirmDialogFragment only has its config
                            // replaced. A different fragment under that tag is detached before a
                            // new dialog is added. The commitNow variants apply the transaction
                            // synchronously, even after state has been saved.
                            supportFragmentManager.findFragmentByTag("tag_att_confirm_dialog").let { fragment ->
                                val config = ConfirmDialogFragment.Config().apply {
                                    title = "未查找到该手机号！"
                                    message = it.message?.inform!!
                                    positiveText = "好的"
                                    positiveListener = {
                                    }
                                }
                                if (fragment is ConfirmDialogFragment){
                                    fragment.config = config
                                }else{
                                    if (fragment != null)
                                        supportFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
                                    val newDialog = ConfirmDialogFragment()
                                    newDialog.config = config
                                    supportFragmentManager.beginTransaction().add(newDialog,"tag_att_confirm_dialog").commitNowAllowingStateLoss()
                                }
                            }
                        }

                        else -> {
                            toast(it.message?.inform!!)
                        }
                    }
                }, Consumer<Throwable> {
                    // Network or parsing failures become a message through ExceptionHandle and are
                    // shown as a toast.
                    toast(ExceptionHandle.handleException(it))
                })
    }

    /**
     * Stores eight LoginBean fields under fixed keys. headportrait is saved as "userHead" and name
     * as "userName", so readers must use those keys.
     */
    private fun saveUserInfo(loginModel: LoginBean) {
        SpUtils.putString(this,"userId",loginModel.userId)
        SpUtils.putString(this,"facilitatorId",loginModel.facilitatorId)
        SpUtils.putString(this,"identity",loginModel.identity)
        SpUtils.putString(this,"identityName",loginModel.identityName)
        SpUtils.putString(this,"userHead",loginModel.headportrait)
        SpUtils.putString(this,"userName",loginModel.name)
        SpUtils.putString(this,"region",loginModel.region)
        SpUtils.putString(this,"regionname",loginModel.regionname)
    }

    private fun getMessageCode(phone: String) {
        apiService().getSMSCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // message.code is compared here as the string "200", while the login responses
                    // compare it to the number 200.
                    if (it.message.code == "200") {
                        //成功
                        timer.start()
                        btn_get_code.isClickable = false
                        btn_get_code.setBackgroundResource(R.drawable.bg_btn_line_gray_4)
                        btn_get_code.setTextColor(ContextCompat.getColor(this@LoginCodeActivity, R.color.textGray))
                        toast("发送成功")
                    } else {
                        toast(it.message.inform)
                    }

                }, Consumer<Throwable> {
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the third-party login helper created in initView, and stops the countdown.
        mLoginUtil.release()
        timer.cancel()
    }

    /**
     * Sends the openID from the WeChat authorization to the server. A 200 reply either opens
     * BindPhoneActivity or completes the login exactly like the phone path.
     */
    fun wxLogin(loginData: LoginData)
    {
        apiService().getWxLogin(loginData.openID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    when(it.message?.code)
                    {
                        200 -> {
                            // Only when userId equals this literal does the user go to
                            // BindPhoneActivity. Nothing is saved and this screen stays open. Any
                            // other userId is treated as a finished login.
                            if(it.userId == "00000000-0000-0000-0000-000000000000")
                            {
                                startActivity<BindPhoneActivity>()
                            }else{
                                saveUserInfo(it)
                                EventBus.getDefault().post(it)
                                toast("登录成功")
                                finish()
                                ActivityCollector.instance.clearAllActivity()
                                startActivity<MainActivity>()
                            }

                        }
                        else -> toast(it.message?.inform!!)
                    }
                }, Consumer<Throwable> {
                    toast(ExceptionHandle.handleException(it))
                })

    }

}

/*
 * Collects a phone number, checks it locally and asks the server to send an SMS code to it. The
 * send button's listener stops on an empty field or a badly formed number. Otherwise it hands the
 * text to getMessageCode. That method takes the ApiService cached in MainRetrofit.mApiMap, calls
 * getSMSCode on an IO thread and reads the reply on the main thread. A "200" reply opens
 * InputBindCodeActivity with the number under the "phone" extra. Any other reply, or an error, is
 * shown as a toast.
 */
package com.melmerix.hunliqiao.ui.activities.login

import android.os.Bundle
import android.widget.Toast
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.changeIME
import com.fenvario.wx.library.utils.checkEmpty
import com.fenvario.wx.library.utils.isPhoneNumber
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.ResultMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.jetbrains.anko.startActivity

class BindPhoneActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        btn_send.setOnClickListener {
            // When checkEmpty returns false, the click ends here and no request is made.
            if (!et_phone.checkEmpty("请输入手机号")) return@setOnClickListener
            if (!et_phone.text.toString().isPhoneNumber()) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                // After the format error toast, changeIME is called on the field before returning,
                // so no request is sent.
                et_phone.changeIME()
                return@setOnClickListener
            }
            getMessageCode(et_phone.text.toString())

        }

    }

    private fun getMessageCode(phone: String) {
        // reuse the cached service instance, or create and cache it
        val apiService = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        apiService
            .getSMSCode(phone)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<ResultMessage>())
            .subscribe({
                // Success means the string code "200". The number passed on is read again from
                // et_phone, so an edit made while the request was running is the one carried
                // forward.
                if (it.message.code == "200") {
                    startActivity<InputBindCodeActivity>(
                        "phone" to et_phone.text.toString()
                    )

                    //发送成功，跳转
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, it.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, {
                // The throwable is turned into display text by ExceptionHandle.handleException.
                Toast.makeText(this, ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

}

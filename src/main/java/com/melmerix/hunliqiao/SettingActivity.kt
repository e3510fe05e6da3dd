/*
 * Settings screen that shows a logout button only when a userId is stored, and links to the about
 * screen.
 */
package com.melmerix.hunliqiao

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.event.LoginOutBean
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setting_back.setOnClickListener {
            finish()
        }

        // An empty or missing userId counts as logged out, so the button is hidden and gets no
        // listener.
        if (TextUtils.isEmpty(SpUtils.getString(this, "userId", ""))) {
            setting_logout_btn.visibility = View.GONE
        } else {
            setting_logout_btn.visibility = View.VISIBLE
            setting_logout_btn.setOnClickListener {
                // Clears every stored preference and posts LoginOutBean on the default EventBus
                // for its subscribers, then opens the login screen and closes settings.
                SpUtils.removeAll(this)
                EventBus.getDefault().post(LoginOutBean())
                startActivity<LoginCodeActivity>()
                finish()
            }
        }

        // Opens AboutActivity; going back is handled by setting_back.
        hl_iv_cover_back.setOnClickListener{
            startActivity<AboutActivity>()
        }


    }
}

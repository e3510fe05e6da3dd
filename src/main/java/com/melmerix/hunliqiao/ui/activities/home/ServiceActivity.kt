/*
 * Contact screen with two icons that each dial a fixed number through CallPhoneUtil, plus a back
 * button that closes it.
 */
package com.melmerix.hunliqiao.ui.activities.home

import android.os.Bundle
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.util.CallPhoneUtil
import kotlinx.android.synthetic.main.activity_service.*

/**
 * 客服界面
 */
class ServiceActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_service
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Each icon passes its own hard-coded number to CallPhoneUtil together with this activity.
        iv_phone.setOnClickListener {
            CallPhoneUtil.callPhone(this, "13000000000")
        }
        iv_call_number.setOnClickListener {
            CallPhoneUtil.callPhone(this, "020000000000")
        }
        back.setOnClickListener {
            finish()
        }
    }
}

/*
 * Shows the about screen, where the back image closes the activity and four other views each open
 * a server page in WebViewActivity.
 */
package com.melmerix.hunliqiao

import android.os.Bundle
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.base.WebViewActivity
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tv_agreement.setOnClickListener{
            WebViewActivity.forward(this,"http://203.0.113.10:52373/Recommended.aspx")

        }
        tv_privacy.setOnClickListener{
            WebViewActivity.forward(this,"http://203.0.113.10:52373/PrivacyProtocol.aspx")

        }
        img_back.setOnClickListener {
            finish()
        }
        // This view opens the user introduction page; closing the screen is handled by img_back.
        hl_iv_cover_back.setOnClickListener{
            WebViewActivity.forward(this,"http://203.0.113.10:52373/UserIntroduction.aspx")

        }
        link_service.setOnClickListener{
            WebViewActivity.forward(this,"http://203.0.113.10:52373/Contract.aspx")
        }

    }
}

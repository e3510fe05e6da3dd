/*
 * Shows the refund layout. Its only behaviour is the back image, which finishes the activity.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R

class RefundActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val mIvBack = findViewById<View>(R.id.back) as ImageView
        mIvBack.setOnClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refund
    }

}

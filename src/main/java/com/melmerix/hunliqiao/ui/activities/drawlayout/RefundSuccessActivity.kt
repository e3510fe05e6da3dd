/*
 * Shows the refund success layout. Both the back and next views only finish the activity,
 * returning to the screen beneath it.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R

class RefundSuccessActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val mTvBack = findViewById<View>(R.id.back) as TextView
        mTvBack.setOnClickListener { finish() }

        // next behaves exactly like back, and there is no separate navigation.
        val mTvNext = findViewById<View>(R.id.next) as TextView
        mTvNext.setOnClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_refund_success
    }

}

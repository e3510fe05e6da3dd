/*
 * Shows the wallet detail layout with a back image that finishes the activity. It creates a
 * WalletDetailAdapter in initView and keeps it in mAdapter.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.WalletDetailAdapter

class WalletDetailActivity : BaseActivity() {

    /**
     * This stays null until initView runs.
     */
    private var mAdapter: WalletDetailAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mAdapter = WalletDetailAdapter()

        val mIvImg = findViewById<View>(R.id.img_back) as ImageView
        mIvImg.setOnClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_detail
    }

}

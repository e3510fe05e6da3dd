/*
 * Shows the wallet screen, whose only logic is button wiring. Three buttons each start a new
 * activity with no extras: details, recharge and withdrawal.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.jetbrains.anko.startActivity

class MyWalletActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Back finishes this activity, returning the user to whatever screen launched it.
        img_back.setOnClickListener { finish() }
        btn_detail.setOnClickListener {
            startActivity<WalletDetailActivity>()
        }
        btn_recharge.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        btn_cash.setOnClickListener {
            startActivity<WithdrawalActivity>()
        }
    }
}

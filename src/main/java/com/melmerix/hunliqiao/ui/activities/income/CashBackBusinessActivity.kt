/*
 * Shows three cash-back lists as pages under a tab strip. initView sets up the tabs and the back
 * button, which closes the screen. initTabs pairs the page and title lists by index in the adapter
 * and links the tab strip to the pager.
 */
package com.melmerix.hunliqiao.ui.activities.income

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.fragments.fullreturn.HotelCashBackFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.WeddingCashBackFragment
import com.melmerix.hunliqiao.ui.fragments.fullreturn.WeddingDressCashBackFragment
import kotlinx.android.synthetic.main.activity_cash_back_buiness.*

class CashBackBusinessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cash_back_buiness
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initTabs()
        img_back.setOnClickListener {
            finish()
        }
    }

    private fun initTabs() {
        // The fragment order must match the title order below, since the adapter pairs them by
        // index.
        val fragments = listOf<Fragment>(HotelCashBackFragment(), WeddingCashBackFragment(), WeddingDressCashBackFragment())
        val titles = listOf<String>("酒店", "婚庆", "婚纱")
        val adapter = BaseFragmentAdapter(supportFragmentManager, fragments.toTypedArray<Fragment>(), titles.toTypedArray<String>())
        // A limit of 3 covers every neighbour of each of the three pages, so all of them stay
        // alive.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = adapter
        // The tab strip builds its tabs from the adapter's page titles and follows the pager's
        // selected page.
        tab_layout.setupWithViewPager(view_pager)
    }
}

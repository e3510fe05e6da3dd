/*
 * Shows welfare vouchers in three tabs, unused, used and expired, each backed by a fragment in a
 * ViewPager linked to a TabLayout. The toolbar's navigation icon closes the screen.
 */
package com.melmerix.hunliqiao.ui.activities.drawlayout

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.MainFragmentAdapter
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherHaveFragment
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherNotFragment
import com.melmerix.hunliqiao.ui.fragments.welfarevoucher.VoucherOverdueFragment
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.Collections

/**
 * 福利券
 */
class VoucherBagActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        val fragmentList = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        // The fragment and title lists are filled in matching order, so index i in each describes
        // the same tab. Reordering one without the other mislabels the tabs.
        Collections.addAll(fragmentList, VoucherNotFragment.newInstance(), VoucherHaveFragment.newInstance(), VoucherOverdueFragment.newInstance())
        Collections.addAll(titleList, "未使用", "已使用", "已过期")
        val adapter = MainFragmentAdapter(supportFragmentManager, fragmentList)
        adapter.setTitleList(titleList)
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // A limit of 3 with only three pages keeps every page alive once it is created, so
        // switching tabs never destroys another tab's views.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        // This runs after the adapter is attached, so the TabLayout can build its tabs from that
        // adapter right away.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_voucher_bag
    }
}

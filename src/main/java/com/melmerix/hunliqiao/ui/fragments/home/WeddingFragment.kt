/*
 * Builds the wedding tab: three child fragments shown in a ViewPager with a TabLayout, set up once
 * from initView through initTabs. Titles pair with pages by index, so "方案" shows CaseFragment.
 * lazyLoad is empty, so nothing is loaded later here.
 */
package com.melmerix.hunliqiao.ui.fragments.home

import android.view.View
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.ui.fragments.wedding.BusinessFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.CaseFragment
import com.melmerix.hunliqiao.ui.fragments.wedding.SetMealFragment
import kotlinx.android.synthetic.main.fragment_wedding.*

/**
 * 婚嫁页面
 */
class WeddingFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_wedding
    }

    override fun initView(view: View) {
        initTabs()
    }

    private fun initTabs() {
        val fragments = listOf<Fragment>(CaseFragment(), SetMealFragment(), BusinessFragment())
        val titles = listOf("方案", "套餐", "商家")
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            fragments.toTypedArray(),
            titles.toTypedArray()
        )
        // A limit equal to the page count keeps all three pages alive.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = adapter
        // Runs after the adapter is set, because the tabs are built from it.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun lazyLoad() {

    }
}

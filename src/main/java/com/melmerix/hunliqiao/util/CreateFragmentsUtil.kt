/*
 * Builds a pager adapter over a fixed list of fragments with matching titles. It installs that
 * adapter on the ViewPager and links the TabLayout to the pager, so the tabs follow the pages.
 */
package com.melmerix.hunliqiao.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * 初始化tab和viewpager
 */
fun initFragment(childFragmentManager:FragmentManager , tabs:List<String>, fragments:List<Fragment>, vp: ViewPager, tab_layout: TabLayout){
    val fragmentAdapter = object : FragmentPagerAdapter(childFragmentManager) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        // Titles use the same position as fragments, so tabs needs at least as many entries as
        // fragments or this lookup throws.
        override fun getPageTitle(position: Int): CharSequence? = tabs[position]
    }
    // A limit equal to the page count keeps every created page alive; with 4 fragments the limit
    // is 4.
    vp.offscreenPageLimit =  fragments.size
    vp.adapter = fragmentAdapter
    // The adapter is set first so the tabs can be built from its page titles.
    tab_layout.setupWithViewPager(vp)
}

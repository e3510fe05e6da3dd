/*
 * Pages through a list of image addresses. The adapter makes one fragment per address, and a page
 * listener keeps the position label, such as 3/5, in step with the page.
 */
package com.melmerix.hunliqiao.ui.activities.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.ui.fragments.community.PhotoFragment
import kotlinx.android.synthetic.main.activity_photo.*

/**
 * 大图浏览: one PhotoFragment page per address of the "imgs" extra, opened at index "now".
 */
class PhotoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_photo

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val imgs = intent.getStringArrayListExtra("imgs") ?: arrayListOf<String>()
        val now = intent.getIntExtra("now", 0)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the other pages stay started.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = PhotoFragment.newInstance(imgs[position])

            override fun getCount(): Int = imgs.size
        }
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tv_index.text = "${position + 1}/${imgs.size}"
            }
        })
        // With no images, now is ignored and the label keeps its layout text. Otherwise the label
        // is also set here, because setting currentItem to the page that is already current does
        // not call onPageSelected. For example, now 2 of 5 shows 3/5.
        if (imgs.isNotEmpty()) {
            view_pager.currentItem = now
            tv_index.text = "${view_pager.currentItem + 1}/${imgs.size}"
        }
    }
}

/*
 * Builds the community tab: two child pages in a ViewPager tied to a TabLayout, and a user avatar
 * that asks the main screen to open its drawer. The avatar does not touch the drawer itself; it
 * posts a RequestMainDrawerLayoutEvent on the default EventBus. The avatar image is loaded from
 * the saved "userHead" string.
 */
package com.melmerix.hunliqiao.ui.fragments.home

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.GlideUtil
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.event.RequestMainDrawerLayoutEvent
import com.melmerix.hunliqiao.ui.fragments.community.CarefullyChosenFragment
import com.melmerix.hunliqiao.ui.fragments.community.DynamicFragment
import kotlinx.android.synthetic.main.fragment_community_kt.*
import org.greenrobot.eventbus.EventBus

/** 社区页面
 */
class CommunityFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_community_kt;
    }

    override fun initView(view: View) {
        val titles = listOf("动态", "精选")
        // Pages and titles pair by index, so "动态" shows DynamicFragment; both lists must keep the
        // same order and length.
        val fragments = listOf<Fragment>(DynamicFragment(), CarefullyChosenFragment())
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            fragments.toTypedArray(),
            titles.toTypedArray()
        )

        // 设置预加载数量
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = adapter
        // Tabs are built from the pager's adapter, so the adapter must be assigned first.
        tab_layout.setupWithViewPager(view_pager)

        iv_user_logo.setOnClickListener {
            EventBus.getDefault().post(RequestMainDrawerLayoutEvent(true))
        }

        // With no stored head, the empty default skips loading and the layout's own image stays.
        val head = SpUtils.getString(context, "userHead", "")
        if (!TextUtils.isEmpty(head)) {
            GlideUtil.display(context!!, head, iv_user_logo)
        }

    }

    override fun lazyLoad() {
    }
}

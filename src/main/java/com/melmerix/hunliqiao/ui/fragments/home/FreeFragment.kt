package com.melmerix.hunliqiao.ui.fragments.home

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.ui.activities.free.RecommendInfoActivity
import com.melmerix.hunliqiao.ui.fragments.free.ImgFragment
import com.melmerix.hunliqiao.ui.fragments.free.WeddingStoreFragment
import kotlinx.android.synthetic.main.fragment_free.*

/**
 * 免费领取页面: one coupon list (ImgFragment) per category of getFreeTab, then the wedding store.
 */
class FreeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_free
    }

    override fun initView(view: View) {
        ApiService.request(this, { it.getFreeTab() }) { success, bean ->
            if (success) {
                if (bean!!.message.code == 200) {
                    initTabs(bean.data.map { it.name }, bean.data.map { ImgFragment.newInstance(it.id) })
                } else {
                    Toast.makeText(context, bean.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initTabs(names: List<String>, categories: List<Fragment>) {
        // Fragments and titles are paired by index; the wedding store is always the last page.
        val fragments = categories + WeddingStoreFragment()
        val titles = names + "婚品商城"
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            fragments.toTypedArray(),
            titles.toTypedArray()
        )
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = adapter
        // The tabs read their labels from the adapter, so the adapter has to be set first.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun lazyLoad() {
        // The recommended-gift pop-up of the area, shown the first time this tab is opened.
        RecommendInfoActivity.start(requireActivity(), "1740")
    }
}

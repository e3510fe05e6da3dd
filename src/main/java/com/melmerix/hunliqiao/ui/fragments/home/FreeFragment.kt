/*
 * The pages are built only after the server answers. initView requests the categories, and on a
 * 200 reply passes the category names and one ImgFragment per category id to initFragment together
 * with view_pager and tab_layout, so until then the pager has no pages. Any other outcome shows a
 * toast and builds nothing.
 */
package com.melmerix.hunliqiao.ui.fragments.home

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.ui.activities.free.RecommendInfoActivity
import com.melmerix.hunliqiao.ui.fragments.free.ImgFragment
import com.melmerix.hunliqiao.ui.fragments.free.WeddingStoreFragment
import com.melmerix.hunliqiao.util.initFragment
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
                // bean!! expects a successful request to carry a body. The names and the fragments
                // are mapped from the same list in the same order, so title i belongs to page i.
                if (bean!!.message.code == 200) {
                    // The wedding store is always the last page.
                    initFragment(childFragmentManager, bean.data.map { it.name } + "婚品商城",
                            bean.data.map { ImgFragment.newInstance(it.id) } + WeddingStoreFragment(), view_pager, tab_layout)
                } else {
                    Toast.makeText(context, bean.message.inform, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun lazyLoad() {
        // The recommended-gift pop-up of the area, shown the first time this tab is opened.
        RecommendInfoActivity.start(requireActivity(), "1740")
    }
}

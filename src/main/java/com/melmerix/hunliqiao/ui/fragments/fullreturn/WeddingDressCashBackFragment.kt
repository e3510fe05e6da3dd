/*
 * Builds the same area tab bar as the wedding cash-back screen, but for wedding-dress cash-back
 * lists. When the view is created, it requests the areas for id "171". On code 200 it adds a
 * leading "全部区域" entry with that id and creates one CommonWeddingDressCashBackFragment per entry.
 * Non-200 codes and request errors only show a toast. The ApiService instance is shared through
 * MainRetrofit.mApiMap, so whichever screen runs first creates it and later screens reuse it.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.AreaBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_cash_back.*

class WeddingDressCashBackFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cash_back

    override fun initView(view: View) {
        getTabFragment()
    }

    /**
     * 区域数据请求
     */
    private fun getTabFragment() {

        // Reuse the cached ApiService, creating and caching it on first use
        (MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }).getArea("171")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({
                when (it.message.code) {
                    200 -> {
                        initTabs(it)
                    }
                    else -> {
                        Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }, {
                Toast.makeText(requireActivity(), ExceptionHandle.handleException(it), Toast.LENGTH_SHORT).show()
            })
    }

    private fun initTabs(areaBean: AreaBean) {
        val fragments: MutableList<Fragment> = ArrayList()
        val titles: MutableList<String> = ArrayList()
        fragments.clear()
        titles.clear()
        val dataBean = AreaBean.DataBean().apply {
            regionName = "全部区域"
            regionId = "171"
        }
        // The all-areas entry goes in front of the returned regions, so it becomes tab 0. For
        // example, two regions yield three pages, and the pager limit below becomes 3.
        areaBean.data.add(0,dataBean)
        areaBean.data.forEach {
            fragments.add(CommonWeddingDressCashBackFragment(it.regionId))
            titles.add(it.regionName)
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments.toTypedArray(), titles.toTypedArray())
        // Every page stays retained after it is created rather than being destroyed when it
        // scrolls out of range.
        view_pager.offscreenPageLimit = areaBean.data.size
        view_pager.adapter = adapter
        // Each tab takes its label from the adapter's titles, in the same order as the fragments
        // built in the loop.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun lazyLoad() {

    }
}

/*
 * Builds a tab bar of cash-back lists, one tab per area. When the view is created, it fetches the
 * area list for id "171" through an ApiService that is cached in MainRetrofit.mApiMap. A response
 * with code 200 gets an extra leading "全部区域" entry with that same id, and each entry becomes a
 * CommonWeddingCashBackFragment page titled by its region name. Any other code, or a failed
 * request, only shows a toast and leaves the pager empty.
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

class WeddingCashBackFragment : BaseFragment() {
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
        // Inserting at index 0 makes the all-areas page the first tab. It changes the response's
        // own list, so data.size below counts it: three returned regions give four tabs.
        areaBean.data.add(0,dataBean)
        areaBean.data.forEach {
            fragments.add(CommonWeddingCashBackFragment(it.regionId))
            titles.add(it.regionName)
        }
        val adapter = BaseFragmentAdapter(childFragmentManager, fragments.toTypedArray(), titles.toTypedArray())
        // A limit equal to the page count keeps every page alive once it is created, so switching
        // tabs does not rebuild region lists.
        view_pager.offscreenPageLimit = areaBean.data.size
        view_pager.adapter = adapter
        // The tab titles come from the adapter's titles array. It stays index-aligned with
        // fragments because both are filled in the same loop.
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun lazyLoad() {

    }
}

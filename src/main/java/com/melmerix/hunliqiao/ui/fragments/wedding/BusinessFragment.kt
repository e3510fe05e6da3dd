/*
 * Builds a tabbed pager of provider lists from the job list fetched from the server. initView
 * starts the request, and on code 200 initTabs makes one BusinessChildFragment per occupation.
 * These pages are then wired into view_pager and tab_layout. A non-200 reply shows the server's
 * message, and request errors are dropped.
 */
package com.melmerix.hunliqiao.ui.fragments.wedding

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.SelectJobBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragement_business.*
import androidx.fragment.app.Fragment

class BusinessFragment : BaseFragment() {


    override fun getLayoutId(): Int = R.layout.fragement_business


    override fun initView(view: View) {
        getTabFragment()
    }

    private fun getTabFragment() {
        // Reuse the cached service instance, creating and caching it on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        api.getJobList("1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                if (it.message.code == 200) {
                    initTabs(it)
                } else {
                    Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> {
                // errors are ignored here
            })
    }

    private fun initTabs(bean: SelectJobBean) {
        val tabDatas = bean.data
        // An empty list returns before any adapter is set, so the pager and tabs stay empty.
        if (tabDatas.isEmpty()) {
            return
        }

        val fragments = ArrayList<Fragment>()
        val tabTitles = ArrayList<String>()

        fragments.clear()
        tabTitles.clear()
        // Fragments and titles are added in pairs, so index i in both arrays refers to the same
        // occupation.
        tabDatas.forEach {
            // Entries whose occupationName equals this literal get no tab.
            if ("酒店" != it.occupationName) {
                fragments.add(BusinessChildFragment(it.occupationName, it.occupationID))
                tabTitles.add(it.occupationName)
            }
        }


        // Using childFragmentManager makes this fragment the owner of the page fragments.
        val adapter = BaseFragmentAdapter(
            childFragmentManager, fragments.toTypedArray(), tabTitles.toTypedArray()
        )
        // The limit is the full entry count, counting any skipped entry, so every page stays alive
        // and keeps its loaded list. With 5 entries and one skipped, 4 pages exist against a limit
        // of 5.
        view_pager.offscreenPageLimit = tabDatas.size
        view_pager.adapter = adapter
        // TabLayout makes one tab per page of the adapter just set on the pager.
        tab_layout.setupWithViewPager(view_pager)

    }

    override fun lazyLoad() {

    }
}

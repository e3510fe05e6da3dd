/*
 * Builds a tabbed pager of cash-back lists, one tab per region. On view creation it requests the
 * region list for parent region "171" and builds the tabs only from a successful response. The
 * first tab is a synthetic entry with that same parent id, so the whole area shows first. Each
 * tab's CommonCashBackFragment gets the regionId of its entry.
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
import com.melmerix.hunliqiao.api.RequestErrorConsumer
import com.melmerix.hunliqiao.model.AreaBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_cash_back.view.*

/**
 * 酒店全返
 */
class HotelCashBackFragment : BaseFragment() {



    override fun lazyLoad() {

    }

    override fun initView(view: View) {
        getTabFragment()
    }

    private fun getTabFragment() {
        // The request runs on the io scheduler and the result comes back on the main thread.
        // bindToLifecycle stops delivery once the fragment's lifecycle ends, so the view is not
        // touched after teardown.
        MainRetrofit.getApi(ApiService::class).getArea("171")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe({

                // Only code 200 builds tabs; any other code shows the server's inform text and
                // leaves the pager empty.
                if (it.message.code == 200) {

                    initTabs(it)


                } else {

                    Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, RequestErrorConsumer {
                val s = ExceptionHandle.handleException(it)
                Toast.makeText(requireActivity(), s, Toast.LENGTH_SHORT).show()
            })
    }

    private fun initTabs(areaBean: AreaBean) {
        val list = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        list.clear()
        titles.clear()

        // 在首位插入“全部区域”标签
        val value = AreaBean.DataBean().apply {
            regionId = "171"
            regionName = "全部区域"
        }

        // This edits the response list in place, so it gets one extra entry. For example, 3
        // returned regions give 4 tabs, and tab 0 passes "171" to its fragment.
        areaBean.data.add(0, value)

        areaBean.data.forEach {
            list.add(CommonCashBackFragment(it.regionId))
            titles.add(it.regionName)
        }

        val adapter = BaseFragmentAdapter(childFragmentManager,
                list.toTypedArray(), titles.toTypedArray())
        // The limit is set to the page count, so every region fragment stays alive while the user
        // swipes.
        view!!.view_pager.offscreenPageLimit = areaBean.data.size
        view!!.view_pager.adapter = adapter
        // The tab labels come from the adapter's titles array, which is built in the same order as
        // the fragments.
        view!!.tab_layout.setupWithViewPager(view!!.view_pager)

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_cash_back
    }



}

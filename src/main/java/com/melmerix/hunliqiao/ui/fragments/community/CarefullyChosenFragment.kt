/*
 * Fetches the wedding tab list when the view is set up and turns each returned tab into a
 * CarefullyChosenChildFragment page in a ViewPager linked to the TabLayout. Pages and titles are
 * built in the order the list arrives, so index i of both arrays describes the same tab.
 */
package com.melmerix.hunliqiao.ui.fragments.community

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BaseFragmentAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.model.WeddingTabsBean
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CarefullyChosenFragment:BaseFragment() {


    override fun initView(view: View) {
        getTabFragment()
    }

    private fun getTabFragment() {
        // 优先复用已缓存的接口实例
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        // The request runs on an IO thread and its result arrives on the main thread, where the
        // views are touched; the base class's bindToLifecycle transformer ties the stream to this
        // fragment.
        service
            .getWeddingTabs()
             .observeOn(AndroidSchedulers.mainThread())
             .subscribeOn(Schedulers.io())
             .compose(bindToLifecycle())
             .subscribe(Consumer {
                // Only code 200 builds the tabs; any other code shows the server's inform text as
                // a short toast and leaves the pager empty.
                if(it.message.code == 200){
                    initTabs(it.data)
                }else{
                    Toast.makeText(requireActivity(),it.message.inform,Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> {

             })
    }

    private fun initTabs( tabList: List<WeddingTabsBean.DataBean>){
        if(tabList.isEmpty()){return}
        val fragmentList  = mutableListOf<Fragment>()
        val titleList  = mutableListOf<String>()
        fragmentList.clear()
        titleList.clear()
        for (item in tabList){
            fragmentList.add(CarefullyChosenChildFragment(item.weddingInformationID))
            titleList.add(item.title)
        }
        val adapter = BaseFragmentAdapter(
            childFragmentManager,
            fragmentList.toTypedArray(),
            titleList.toTypedArray()
        )
        // The offscreen limit equals the tab count, so with 4 tabs every page stays created while
        // swiping instead of being rebuilt.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = tabList.size
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_carefully_chosen
    }

    override fun lazyLoad() {

    }
}

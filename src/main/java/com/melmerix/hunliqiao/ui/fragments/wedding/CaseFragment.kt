/*
 * Builds a tabbed case browser: it fetches the top-level categories, gives each one a
 * ProjectBeanFragment page in a ViewPager with tabs, and records the category ids in tab order.
 * Selecting a page updates the current tab index. The filter button uses that index to fetch the
 * selected category's types and show them in a drop-down popup. Picking a type posts a
 * CaseFilterEvent with the current category and the chosen type id, so filtering only works after
 * the category list has loaded.
 */
package com.melmerix.hunliqiao.ui.fragments.wedding

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.FilterPopAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.getApi
import com.melmerix.hunliqiao.event.CaseFilterEvent
import com.melmerix.hunliqiao.model.CaseClassifyBean
import com.melmerix.hunliqiao.model.CaseClassifyTypeBean
import com.melmerix.hunliqiao.util.DpUtils
import com.melmerix.hunliqiao.util.initFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_case.*
import org.greenrobot.eventbus.EventBus

class CaseFragment : BaseFragment() {
    private var mClassifyBean: CaseClassifyBean? = null
    /**
     * Index of the selected page; it indexes both mIdList and mClassifyBean.result, so all three
     * must stay in the same order.
     */
    private var currentTabPos: Int = 0
    /**
     * Category ids in tab order, filled by initFragment.
     */
    private val mIdList = ArrayList<String>()

    override fun getLayoutId() = R.layout.fragment_case

    override fun initView(view: View) {
        getPageList()
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentTabPos = position
            }
        });
        btn_filter.setOnClickListener {
            getTypeList()
        }
    }

    private fun getTypeList() {
        // Tabs are not loaded yet
        if (currentTabPos !in mIdList.indices) return
        // Sends the selected tab's category id, e.g. with tabs [A, B] and page 1 selected, B's id
        // goes out. Results arrive on the main thread and are dropped once the fragment's
        // lifecycle ends; failures and non-200 codes do nothing.
        ApiService::class.getApi().getMaterialTypeByApp(mIdList[currentTabPos])
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                .subscribe({
                    if (it.message.code == 200) {
                        showFilter(btn_filter, it.result)
                    }
                }) {

                }
    }

    private fun getPageList() {
        // Requests the categories with the fixed argument "0". On code 200 the bean is kept so the
        // popup can look up the current category later; otherwise the server's message is shown as
        // a toast.
        ApiService::class.getApi().getMaterialTitleByApp("0")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                .subscribe({
                    if (it.message.code == 200) {
                        mClassifyBean = it
                        initFragment(mClassifyBean!!)
                    } else {
                        Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                    }
                }) {

                }
    }

    private fun initFragment(classifyBean: CaseClassifyBean) {
        val fragmentList = arrayListOf<Fragment>()
        val titles = mutableListOf<String>()
        titles.clear()
        fragmentList.clear()
        // Adds one title, id and page per category in server order, so position n means the same
        // category in the tabs, mIdList and result.
        for (bean in classifyBean.result) {
            titles.add(bean.name)
            mIdList.add(bean.id)
            fragmentList.add(ProjectBeanFragment.newInstance(bean.id))
        }
        initFragment(childFragmentManager, titles, fragmentList, view_pager, tab_layout)
    }

    override fun lazyLoad() {
    }

    @SuppressLint("InflateParams")
    private fun showFilter(down: ImageView, types: List<CaseClassifyTypeBean.ResultBean>) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_show_filter_pop, null)
        val recycler = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The popup is 106 dp wide and as tall as its content; the true flag makes it focusable,
        // and with the empty background and outside touches enabled, a tap outside closes it.
        val mPopWind = PopupWindow(contentView, DpUtils.dp2px(106), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWind.setBackgroundDrawable(ColorDrawable())
        mPopWind.isOutsideTouchable = true
        mPopWind.showAsDropDown(down, 0, 0)
        val adapter = FilterPopAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            EventBus.getDefault().post(CaseFilterEvent(mClassifyBean?.result?.get(currentTabPos), adapter.data[position].id))
            mPopWind.dismiss()
        }
        recycler.adapter = adapter
        // Data is set after the popup is shown, so the list fills the window that is already
        // visible.
        adapter.setNewData(types)
    }

}

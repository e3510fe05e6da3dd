/*
 * Shows a paged list of case materials for one category, which is passed in as the "type"
 * argument, and lets the user open an item or toggle its favourite. Loading starts from lazyLoad
 * or pull-to-refresh through refresh, which resets paging and calls getProject, while load-more
 * bumps pageIndex and appends the next page. The favourite toggle goes through collect, with a
 * confirmation dialog only when removing, and a successful toggle reloads from page one. A
 * CaseFilterEvent for the same category swaps typeId and reloads, so the fragment stays registered
 * on EventBus from initView until onDestroy.
 */
package com.melmerix.hunliqiao.ui.fragments.wedding

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CaseTypeAdapter
import com.melmerix.hunliqiao.api.ApiService.Companion.request
import com.melmerix.hunliqiao.dialog.ConfirmDialogFragment
import com.melmerix.hunliqiao.event.CaseFilterEvent
import com.melmerix.hunliqiao.ui.activities.WebProActivity
import com.melmerix.hunliqiao.util.ToastUtil
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import kotlinx.android.synthetic.main.fragment_project_bean.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ProjectBeanFragment : BaseFragment() {
    private lateinit var mAdapter: CaseTypeAdapter
    /**
     * Category id read from the "type" argument in initView; it is sent as the list key and as the
     * parent id of a favourite, and both calls assert it is non-null.
     */
    private var titleId: String? = null
    private var pageIndex=1
    /**
     * Page size; refresh and onFilter reset both paging fields, so page 1 with 20 rows is the
     * start state.
     */
    private var itemCount=20
    /**
     * Filter value from the last matching CaseFilterEvent; it stays empty until one arrives and is
     * kept across refresh and load-more.
     */
    private var typeId:String=""

    companion object {
        fun newInstance(type: String): ProjectBeanFragment {
            val args = Bundle()
            args.putString("type",type)
            val fragment = ProjectBeanFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_bean
    }

    override fun lazyLoad() {
        refresh()
    }

    override fun initView(view: View) {
         titleId = arguments!!.getString("type")
        mAdapter = CaseTypeAdapter()
        fragment_project_recycler.setAdapter(mAdapter)
        fragment_project_recycler.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {

            override fun onRefresh() {
                refresh()
            }

            // Example: after page 1, the first load-more sends pageIndex 2 with 20 rows, and
            // getProject appends that result instead of replacing the list.
            override fun onLoadMore() {
                pageIndex ++
                getProject(false, titleId, typeId, pageIndex, itemCount)

            }
        })
        // Opens the detail page with the tapped row's id, type and sourceType as extras.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            requireActivity().startActivity<WebProActivity>(
                "id" to mAdapter.data[i].id,
                "type" to mAdapter.data[i].type,
                "sourceType" to mAdapter.data[i].sourceType
            )
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            mAdapter.data[i].run {
                // Rows already favourited need confirmation before removal with "1"; other rows
                // are favourited at once with "0".
                if (isIsMyMaterial){//取消收藏
                    // The dialog is looked up by tag so a later tap can reuse it; a fragment under
                    // that tag that is not a ConfirmDialogFragment is detached first.
                    var fragment = childFragmentManager.findFragmentByTag("tag_att_confirm_dialog")
                    if (fragment !=null &&fragment !is ConfirmDialogFragment){
                        childFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
                    }
                    // An existing dialog only gets a new config, so its positive action targets
                    // the row tapped last.
                    if (fragment is ConfirmDialogFragment){
                        fragment.config = ConfirmDialogFragment.Config().apply {
                            message = "确认取消收藏？"
                            positiveText = "取消收藏"
                            negativeText = "我再想想"
                            positiveListener = {
                                collect(id,titleId,"1")
                            }
                        }
                    }else{
                        childFragmentManager.beginTransaction().apply {
                            var dialog=ConfirmDialogFragment().apply {
                                config = ConfirmDialogFragment.Config().apply {
                                    message = "确认取消收藏？"
                                    positiveText = "取消收藏"
                                    negativeText = "我再想想"
                                    positiveListener = {
                                        // Inside the dialog's apply, a bare id would be the fragment's own id.
                                        collect(this@run.id,titleId,"1")
                                    }
                                }
                            }
                            add(dialog,"tag_att_confirm_dialog").commitNowAllowingStateLoss()
                        }
                    }
                }else{
                    collect(id,titleId,"0")
                }
            }
        }
        // Registration here pairs with the unregister in onDestroy, so onFilter receives nothing
        // before initView runs.
        EventBus.getDefault().register(this)
    }

    fun refresh() {
        pageIndex=1
        itemCount=20
        getProject(true, titleId, typeId, pageIndex, itemCount)
    }

    /**
     * 作品列表
     */
    private fun getProject(isRefresh: Boolean, titleId: String?, typeId: String, pageIndex: Int, itemCount: Int) {
        // titleId must already be set because it is asserted here; the user id comes from shared
        // preferences and defaults to empty.
        request({ getMaterialListByApp(titleId!!, typeId, SpUtils.getString(context, "userId", ""), pageIndex, itemCount) }
        ) { success, data ->
            if (success) {
                fragment_project_recycler.stopLoad()
                data!!.apply {
                    // A non-200 code shows the server's inform text and leaves the list unchanged.
                    if (message.code==200){
                        fragment_project_recycler.setTotalCount(this.total)
                        // A refresh replaces the adapter data, or marks the view empty when page
                        // one has no rows; load-more appends whatever came back.
                        if (isRefresh) {
                            if (result.size == 0) {
                                fragment_project_recycler.setHasData(false)
                            } else {
                                fragment_project_recycler.setHasData(true)
                                mAdapter.setNewData(result)
                            }
                        } else {
                            mAdapter.addData(result)
                        }
                    }else{
                        Toast.makeText(activity,""+message.inform,Toast.LENGTH_SHORT).show()
                    }

                }

            } else {
                Toast.makeText(context, "网络请求错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * type "1" removes the favourite and "0" adds it, and the same flag picks the success toast.
     */
    fun collect(id:String,pid:String?,type:String){
        request({addOrCancelFav(SpUtils.getString(context, "userId", ""),id,pid!!,type)}){success, it ->
            if (success){
                it!!.run {
                    if ("200"==message.code){
                        if ("1"==type){
                            ToastUtil.show("取消收藏成功")
                        }else{
                            ToastUtil.show("收藏成功")
                        }
                        // Reloads from page one so the favourite state of every row reflects the
                        // server.
                        refresh()
                    }else{
                        Toast.makeText(activity,message.inform,Toast.LENGTH_SHORT).show()
                    }
                }
            }else{
                Toast.makeText(context,"网络请求错误",Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFilter(event: CaseFilterEvent) {
        // Events for other categories are ignored, so each instance reacts only to its own
        // titleId.
        if (titleId== event.getmCaseClassifyBean().id) {
            pageIndex=1
            itemCount=20
            typeId = event.getmTypeId()
            getProject(true, titleId, typeId, pageIndex, itemCount)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

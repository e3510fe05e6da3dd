/*
 * Shows a list of records for the user id stored in shared preferences, using a pull-to-refresh
 * recycler view. The adapter and refresh listener are set up in initView. The data is loaded in
 * getData, which runs on every onResume and on every pull-to-refresh. So the list is fetched again
 * each time the fragment comes back to the foreground.
 */
package com.melmerix.hunliqiao.ui.fragments.fullreturn

import android.view.View
import android.widget.Toast

import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.net.ExceptionHandle
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.SureRecordAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.api.RequestErrorConsumer
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_sure_record_new.view.*

class SureRecordFragment : BaseFragment() {
    // It is assigned in initView, which must run before getData delivers a result into it.
    private lateinit var mAdapter: SureRecordAdapter


    override fun lazyLoad() {
    }

    override fun initView(view: View) {
        mAdapter = SureRecordAdapter()
        // The adapter shows this layout, attached to the recycler view, when it holds no items.
        mAdapter.setEmptyView(R.layout.layout_empty_view, this.view!!.rv_sure_record)

        this.view!!.rv_sure_record.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onRefresh() {
                // A pull-to-refresh runs the same request as onResume.
                getData()
            }

            override fun onLoadMore() {

            }

        })
        this.view!!.rv_sure_record.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        getData()
    }
    private fun getData() {
        // The user id is read from preferences under key "userId", with a fallback when it is
        // absent.
        MainRetrofit.getApi(ApiService::class).getDisMonthList(SpUtils.getString(context, "userId", ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    // The loading indicator is stopped before the code is checked, so it ends on
                    // both success and failure replies.
                    view!!.rv_sure_record.stopLoad()
                    if (it.message.code == 200) {
                        // setNewData replaces the whole list with this response and does not
                        // append to it.
                        mAdapter.setNewData(it.result)
                    } else {
                        Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                    }
                }, RequestErrorConsumer {
                    // Network or parse failures also stop the indicator, then show the message
                    // from ExceptionHandle.
                    view!!.rv_sure_record.stopLoad()
                    val s = ExceptionHandle.handleException(it)
                    Toast.makeText(requireActivity(), s, Toast.LENGTH_SHORT).show()
                })
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_sure_record_new
    }


}

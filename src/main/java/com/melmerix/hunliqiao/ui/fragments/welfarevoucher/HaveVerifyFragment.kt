/*
 * Lists the current user's verified coupons. getList posts the stored userId and a Type value with
 * OkGo, parses the reply as ResultQuanBean through NetCallback, and replaces the adapter data each
 * time. Only the first view setup and pull-to-refresh trigger a load, and load-more does nothing,
 * so the whole list comes in one request.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.HaveVerifyAdapter
import com.melmerix.hunliqiao.model.ResultQuanBean
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.lzy.okgo.OkGo
import kotlinx.android.synthetic.main.fragment_have_verify.*

class HaveVerifyFragment : BaseFragment() {
    companion object {
        fun newInstance(): HaveVerifyFragment {
            return HaveVerifyFragment()
        }

        /**
         * This is a relative path, so getList prefixes the base URL unless it already starts with
         * "http". The same string also serves as the request tag.
         */
        private const val URL_DETAIL = "HQOAApi/GetUserCouponDList"
    }

    //已核销列表
    private var mHaveAdapter: HaveVerifyAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_have_verify
    }

    override fun initView(view: View) {
        mHaveAdapter = HaveVerifyAdapter()
        recycler_view.setAdapter(mHaveAdapter)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onLoadMore() {}
            override fun onRefresh() {
                //加载已核销
                getList()
            }
        })
        getList()
    }

    override fun lazyLoad() {

    }

    private fun getList() {
        // Keys and values alternate in one flat array: Id takes the userId saved in SpUtils, and
        // Type takes "1".
        val params = arrayOf("Id", SpUtils.getString(context, "userId", ""), "Type", "1")
        val request = if (URL_DETAIL.startsWith("http")) OkGo.post<ResultQuanBean>(URL_DETAIL)
        else OkGo.post<ResultQuanBean>("http://203.0.113.10:52373/api/" + URL_DETAIL)
        // Tagging the request with the path lets OkGo find or cancel it by that tag.
        request.tag(URL_DETAIL)
        // params are given as key/value pairs
        if (params.size % 2 != 0) {
            throw IllegalArgumentException("params length must remainder 2")
        }
        // Stepping by 2 pairs each key with the next element: index 0 sends Id with its value at
        // index 1, and index 2 sends Type with its value at index 3.
        for (i in params.indices step 2) {
            request.params(params[i], params[i + 1])
        }
        request.execute(NetCallback<ResultQuanBean>(false, childFragmentManager, ResultQuanBean::class.java)
                { isSuccess, response ->
                    if (isSuccess && "200" == response.body().message?.code) {
                        // Success needs both isSuccess and a message code of "200". setHasData
                        // then tells the view whether the new list is empty.
                        recycler_view.stopLoad()
                        mHaveAdapter?.setNewData(response.body()!!.result)
                        val result = response.body()!!.result
                        recycler_view.setHasData(result.size != 0)
                    } else {
                        recycler_view.stopLoad()
                        // The toast falls back to the obtain_detail_fail string when the body or
                        // its inform text is null.
                        Toast.makeText(
                                requireActivity(), response.body()?.message?.inform
                                ?: getString(R.string.obtain_detail_fail), Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }
}

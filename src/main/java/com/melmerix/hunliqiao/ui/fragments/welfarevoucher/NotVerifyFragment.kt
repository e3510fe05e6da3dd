/*
 * Shows the user's coupons in a pull-to-refresh recycler view, loaded by one OkGo POST with no
 * paging. initView attaches the adapter and listener, then fires the first request. Each refresh
 * reruns getList, which replaces the whole list.
 */
package com.melmerix.hunliqiao.ui.fragments.welfarevoucher

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.NotVerifyAdapter
import com.melmerix.hunliqiao.model.ResultQuanBean
import com.melmerix.hunliqiao.util.NetCallback
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.PostRequest

class NotVerifyFragment : BaseFragment() {
    private var mNotAdapter: NotVerifyAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_not_verify
    }

    override fun initView(view: View) {
        mNotAdapter = NotVerifyAdapter()
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            .adapter = mNotAdapter
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view)
            .setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
                override fun onRefresh() {
                    getList()
                }

                // Left empty because the request sends no page parameters, so there is nothing
                // further to fetch.
                override fun onLoadMore() {
                }
            })
        getList()
    }

    override fun lazyLoad() {
    }

    private fun getList() {
        // Flat key/value pairs: even indexes are parameter names and odd indexes are their values.
        // Id carries the stored userId, or an empty string if none is stored.
        val params = arrayOf(
            "Id",
            SpUtils.getString(context, "userId", ""),
            "Type",
            "0"
        )
        // A URL_DETAIL that already starts with http is used as it is. Otherwise it is appended to
        // the fixed api base, as happens for the relative path in the companion.
        val request: PostRequest<ResultQuanBean> = if (URL_DETAIL.startsWith("http")) {
            OkGo.post(URL_DETAIL)
        } else {
            OkGo.post("http://203.0.113.10:52373/api/$URL_DETAIL")
        }
        request.tag(URL_DETAIL)
        // An odd length would make params[i + 1] run past the end. With four entries, the loop
        // runs for i = 0 and i = 2.
        require(params.size % 2 == 0) { "params length must remainder 2" }
        // 参数按键值成对添加
        for (i in params.indices step 2) {
            request.params(params[i], params[i + 1])
        }
        request.execute(NetCallback<ResultQuanBean>(false, childFragmentManager, ResultQuanBean::class.java) { isSuccess, response ->
            //上啦下拉，停止刷新
            requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
            // Success needs both a delivered response and a message code of "200". A failed call
            // or any other code goes to the toast branch.
            if (isSuccess && response.body()!!.message?.code == "200") {
                //刷新数据
                mNotAdapter?.setNewData(response.body()!!.result)
                if (response.body()!!.result.size == 0) {
                    requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setHasData(false)
                } else {
                    requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setHasData(true)
                }
            } else {
                //上啦下拉，停止刷新
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                // Uses the server's inform text, and falls back to the generic failure string when
                // the body, message or inform is null.
                Toast.makeText(
                    requireActivity(),
                    response.body()?.message?.inform ?: getString(R.string.obtain_detail_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    companion object {
        private const val URL_DETAIL = "HQOAApi/GetUserCouponDList"

        fun newInstance() : NotVerifyFragment{
            return NotVerifyFragment()
        }
    }
}

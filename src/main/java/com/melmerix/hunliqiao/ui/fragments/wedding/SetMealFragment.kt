/*
 * Shows a paged list of combos fetched through ApiService and opens ComboActivity for the tapped
 * item. The fields pageIndex and pageCount are shared by refresh and load-more. Refresh resets
 * them and replaces the adapter data, while load-more advances pageIndex and appends the new page.
 * Both paths also pass the server's total count to the list view.
 */
package com.melmerix.hunliqiao.ui.fragments.wedding

import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.SetMealCaseAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.ui.activities.wedding.ComboActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import kotlinx.android.synthetic.main.fragment_set_meal.*
import org.jetbrains.anko.startActivity

class SetMealFragment : BaseFragment() {

    private lateinit var mAdapter: SetMealCaseAdapter

    override fun initView(view: View) {
        mAdapter = SetMealCaseAdapter()
        recycler_view.setAdapter(mAdapter)
        // Pull-to-refresh and load-more both end in getCombos, and load-more moves to the next
        // page before fetching: after the first page (1), the next call asks for page 2 with 20
        // items.
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onLoadMore() {
                pageIndex += 1
                getCombos(pageIndex, pageCount, false)
            }

            override fun onRefresh() {
                refresh()
            }

        })
        // The first page is loaded as soon as the view is set up, because lazyLoad is empty.
        refresh()

        // The position indexes the adapter's current data, which refresh replaces and load-more
        // extends, so it always matches the visible list.
        mAdapter.setOnItemClickListener { _, _, position ->
            requireActivity().startActivity<ComboActivity>("id" to mAdapter.data[position].id)
        }
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        getCombos(pageIndex, pageCount, true)
    }

    private var pageIndex = 1
    private var pageCount = 20
    /**
     * isRefresh decides whether the returned page replaces the list or is added to it.
     */
    private fun getCombos(page: Int, pageCount: Int, isRefresh: Boolean) {
        ApiService.request(this, {
            it.getCombos("1", page, pageCount)
        }, { success, combos ->
            if (success) {
                // The total count and stopLoad are applied whenever the request succeeds, before
                // the message code is checked, so loading stops even when the code is not "200".
                recycler_view.setTotalCount(combos!!.totalCount.toLong())
                recycler_view.stopLoad()
                if ("200" == combos.message?.code) {
                    if (isRefresh) {
                        mAdapter.setNewData(combos.data)
                    } else {
                        mAdapter.addData(combos.data)
                    }
                }
            } else {
                // On failure the toast shows the inform text from whatever body came back.
                Toast.makeText(requireActivity(), "${combos?.message?.inform}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_set_meal

    override fun lazyLoad() {
    }
}

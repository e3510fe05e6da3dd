/*
 * Pages through providers for one occupation, chosen by identifyId, in a MyLoadRecyclerView with
 * pull-to-refresh and load-more. refresh resets paging and replaces the adapter data, while
 * onLoadMore advances pageIndex and appends. Both paths share getFacilitatorList, where the
 * isRefresh flag picks replace versus append and decides whether a failure rolls pageIndex back.
 * Tapping a row opens BusinessDetailActivity with that row's id, userId and toUserProportion.
 */
package com.melmerix.hunliqiao.ui.fragments.wedding

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.BusinessAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.home.BusinessDetailActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_business_child.*
import org.jetbrains.anko.startActivity

class BusinessChildFragment() : BaseFragment() {

    // Kept in the arguments, so the fragment the system recreates (after a rotation or a
    // restored process) through the no-argument constructor has them too.
    constructor(name: String, identifyId: String) : this() {
        arguments = Bundle().apply {
            putString("name", name)
            putString("identifyId", identifyId)
        }
    }

    /**
     * The !! throws if the key is absent; the two-argument constructor always stores both keys.
     */
    private val name: String get() = requireArguments().getString("name")!!
    private val identifyId: String get() = requireArguments().getString("identifyId")!!

    /**
     * The page number is 1-based and holds the last page requested, so load-more asks for
     * pageIndex + 1.
     */
    private var pageIndex = 1
    private var pageCount = 20
    private lateinit var mAdapter: BusinessAdapter
    override fun getLayoutId(): Int = R.layout.fragment_business_child


    override fun initView(view: View) {

        mAdapter = BusinessAdapter(name)
        // The layout_empty_view layout is shown while the adapter holds no rows, for example when
        // a refresh returns an empty list.
        mAdapter.setEmptyView(R.layout.layout_empty_view, recycler_view)
        recycler_view.setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener {
            override fun onLoadMore() {
                // Advance first so the request asks for the page after the ones already shown; a
                // failed page rolls it back.
                pageIndex += 1
                getFacilitatorList(pageIndex, pageCount, false)
            }

            override fun onRefresh() {
                refresh()
            }

        })
        recycler_view.adapter = mAdapter

        // The first page loads as soon as the view is built, not in lazyLoad.
        refresh()

        // The position indexes mAdapter.data directly, so it matches whatever replace and append
        // calls have left in the adapter.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<BusinessDetailActivity>(
                "fId" to mAdapter.data[position].id,
                "fUserId" to mAdapter.data[position].userId,
                "rate" to mAdapter.data[position].toUserProportion
            )
        }
    }

    private fun refresh() {
        pageIndex = 1
        pageCount = 20
        getFacilitatorList(pageIndex, pageCount, true)
    }

    /**
     * With isRefresh true the response replaces the list; with false it is appended after the rows
     * already shown.
     */
    private fun getFacilitatorList(page: Int, pageCount: Int, isRefresh: Boolean) {
        // Reuse the cached service instance, creating and caching it on first use
        val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).apply {
                MainRetrofit.mApiMap[ApiService::class] = this
            }
        api.getFacilitatorList("1740", identifyId, "", page, pageCount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // Loading is stopped before the code check, and again in the error handler, so the
                // indicator ends whatever the outcome.
                recycler_view.stopLoad()
                if (it.message.code == 200) {
                    recycler_view.setTotalCount(it.totalCount)
                    if (isRefresh) {
                        mAdapter.setNewData(it.data)
                    } else {
                        mAdapter.addData(it.data)
                    }


                } else {
                    // Only a failed load-more is rolled back. From pageIndex 3 it returns to 2, so
                    // the next onLoadMore asks for page 3 again; a refresh stays on page 1.
                    if (!isRefresh) pageIndex -= 1
                    Toast.makeText(requireActivity(), it.message.inform, Toast.LENGTH_SHORT).show()
                }
            }, Consumer<Throwable> {
                recycler_view.stopLoad()
                // A failed request rolls back the same way as a non-200 reply, but shows no
                // message.
                if (!isRefresh) pageIndex -= 1
            })
    }


    override fun lazyLoad() {

    }

}

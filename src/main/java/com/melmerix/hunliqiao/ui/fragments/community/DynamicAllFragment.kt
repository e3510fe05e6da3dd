/*
 * Shows a paged, two-column staggered list of dynamics and lets the user like or unlike an item.
 * pageIndex and pageCount are shared by pull-to-refresh, load-more and the request: refresh resets
 * to page 1 and replaces the adapter data, load-more advances the page and appends. The stored
 * userId picks the id sent with the list request, and without it the fixed all-zero id is sent. A
 * like tap with no userId opens the login screen. mAdapter is assigned in initView before the
 * first request, since every callback writes to it.
 */
package com.melmerix.hunliqiao.ui.fragments.community

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvario.wx.library.base.BaseFragment
import com.fenvario.wx.library.utils.SpUtils
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.DynamicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.api.MainRetrofit
import com.melmerix.hunliqiao.ui.activities.community.DynamicActivity
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity

// 数据展示
class DynamicAllFragment:BaseFragment() {
    /**
     * Page to request next. For example, after pages 1 and 2 it is 2, load-more makes it 3, and a
     * failed load-more returns it to 2.
     */
    private var pageIndex = 1
    private var pageCount = 20
    private lateinit var mAdapter: DynamicAdapter

    override fun initView(view: View) {
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setStaggeredGridLayout(2)
        (requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setLoadChangeListener(object : MyLoadRecyclerView.OnLoadChangeListener{
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                pageIndex++
                if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
                    getData("00000000-0000-0000-0000-000000000000",pageIndex,pageCount,false)
                }else {
                    getData(SpUtils.getString(context, "userId", ""),pageIndex,pageCount,false)
                }
            }
        })
        val adapterDynamic  = DynamicAdapter()
        adapterDynamic.setOnItemChildClickListener { _, view, position ->
                if(view.id == R.id.iv_like){
                    // The new state and count are the inverse of the current ones: state 0 with
                    // givethumbCount 5 sends state 1 and count 6, while state 1 with count 6 sends
                    // state 0 and count 5.
                    addAndRemoveLikeData( if(adapterDynamic.data[position].state==0) 1 else 0,if(adapterDynamic.data[position].state==0) adapterDynamic.data[position].givethumbCount+1 else adapterDynamic.data[position].givethumbCount-1,position,adapterDynamic.data[position].dynamicID.toString())
                }
        }
        adapterDynamic.setOnItemClickListener{_, _, position ->
            requireActivity().startActivity<DynamicActivity>(
                "type" to adapterDynamic.data[position].fileType,
                "data" to adapterDynamic.data[position]
            )
        }

        mAdapter = adapterDynamic
        requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setAdapter(mAdapter)
        // The first page loads as soon as the view is set up, not in lazyLoad.
        refresh()
    }
   private fun refresh(){
        pageIndex = 1
        pageCount = 20
       if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
        getData("00000000-0000-0000-0000-000000000000",pageIndex,pageCount,true)
       }else {
        getData(SpUtils.getString(context, "userId", ""),pageIndex,pageCount,true)
       }

   }


    /**
     *  获取数据
     */
    private fun getData(userID :String, indexPage:Int, pageCount:Int, isRefresh:Boolean) {
        // 优先复用已缓存的接口实例
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        service
            .getDynamicList(
                userID,
                "00000000-0000-0000-0000-000000000000",
                "0",
                indexPage, pageCount
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // Loading stops before the code check, so a non-200 reply also ends the spinner;
                // it then changes neither the list nor pageIndex.
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                if(it.message.code == "200"){
                    requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).setTotalCount(it.totalCount)
                    if(isRefresh){
                        // A refresh replaces the adapter data, while a load-more appends the new
                        // page after the rows already shown.
                        mAdapter.setNewData(it.data)
                    }else{
                        mAdapter.addData(it.data)
                    }
                }
            }, Consumer<Throwable> {
                // A request error stops the loading too. A refresh error empties the list; a
                // load-more error keeps the pages shown and steps the page back, so the next
                // load-more asks for the same page.
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                if (isRefresh) mAdapter.setNewData(null) else pageIndex--
            })
    }

    /*
      添加点赞或取消
     */
    fun addAndRemoveLikeData(state:Int,num:Int,pos:Int, objectId:String){
        // Without a stored userId no request is sent and the item keeps its old state.
        if (TextUtils.isEmpty(SpUtils.getString(context, "userId", ""))) {
            startActivity(Intent(context, LoginCodeActivity::class.java))
            return
        }
        // 优先复用已缓存的接口实例
        val service = MainRetrofit.mApiMap[ApiService::class] as? ApiService
            ?: MainRetrofit.retrofit.create(ApiService::class.java).also { MainRetrofit.mApiMap[ApiService::class] = it }
        // Only the item id and user id go to the server; the toggled state and count from the
        // click are applied to the row at pos only after a "200" reply.
        service.addLike(objectId, SpUtils.getString(context, "userId", ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                requireView().findViewById<MyLoadRecyclerView>(R.id.recycler_view).stopLoad()
                if(it.message.code == "200"){
                    mAdapter.refreshItem(pos,state,num)
                }
            }, Consumer<Throwable> {
            })
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_dynamic_all
    }

    override fun lazyLoad() {

    }
}

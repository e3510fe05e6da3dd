/*
 * Lists images for the category id given in the arguments, in a paged RecyclerView that supports
 * pull-to-refresh. refresh and onLoadMore both go through getImgData, which asks the API for one
 * page and then either replaces or appends the adapter data. pageIndex is the state the two paths
 * share. Tapping an item opens GiftDetailActivity with that item's id.
 */
package com.melmerix.hunliqiao.ui.fragments.free;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvario.wx.library.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.adapter.ImgAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.ui.activities.income.GiftDetailActivity;
import com.melmerix.hunliqiao.widget.MyLoadRecyclerView;

public class ImgFragment extends BaseFragment {

    private ImgAdapter mAdapter;
    private MyLoadRecyclerView recyclerView;
    /**
     * Page numbers start at 1. refresh resets the number to 1 and each load-more moves it one page
     * ahead.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    private String Id = "";

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if(bundle!= null){
            // Bundle.getString returns null when the key is absent, so Id keeps "" only when there
            // are no arguments at all.
            Id = bundle.getString("id");
        }
        recyclerView = view.findViewById(R.id.rv);
        mAdapter = new ImgAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadChangeListener(new MyLoadRecyclerView.OnLoadChangeListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The index moves forward before the request is sent, for example from 1 to 2 for
                // the second load. A failed request does not move it back.
                pageIndex++;
                getImgData(Id,"1740",pageIndex,pageCount,false);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current list, so it refers to whatever the last
                // refresh or append left there.
                GiftDetailActivity.start(getContext(), mAdapter.getData().get(position).getId());
            }
        });

        refresh();
    }

    public static ImgFragment newInstance(String id){
        ImgFragment imgFragment = new ImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        imgFragment.setArguments(bundle);
        return imgFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_img;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refresh() {
        pageIndex = 1;
        pageCount = 20;
        getImgData(Id,"1740",pageIndex,pageCount,true);
    }

    /**
     * categoryId carries the fragment's id, and the area is always "1740" here. isRefresh true
     * replaces the adapter data, false appends to it.
     */
    private void getImgData(String categoryId,String areaId,int index,int count,boolean isRefresh){
        ApiService.Companion.request(this, client -> client.getFreeImg(categoryId, areaId, index, count), (success,bean)->{
            if(success){
                // Loading is stopped and the total count is set as soon as the call succeeds, even
                // when the server code is not 200, so the list's loading state ends on every
                // successful reply.
                recyclerView.stopLoad();
                recyclerView.setTotalCount(bean.getTotalCount());
                if(bean.getMessage().getCode() == 200){
                    if(isRefresh){
                        if(mAdapter != null){
                            mAdapter.setNewData(bean.getData());
                        }
                    }else {
                        if(mAdapter != null){
                            mAdapter.addData(bean.getData());
                        }
                    }

                }else {
                    Toast.makeText(getContext(), bean.getMessage().getInform(),Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getContext(), "网络请求错误",Toast.LENGTH_SHORT).show();
            }
            // The callback is declared to return a value, so null is returned on every path.
            return null;
        });
    }
}
